/*
 * Gson-mapped response whose "ret" and "datas" values are both kept as raw strings and are
 * read-only.
 */
package com.zenvorix.weixin.bean;

import com.google.gson.annotations.SerializedName;

public class ApiResult{

	@SerializedName("ret")
	private String ret;

	@SerializedName("datas")
	private String datas;

	public String getRet() {
		return ret;
	}

	public String getDatas() {
		return datas;
	}

}
