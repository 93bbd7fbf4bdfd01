/*
 * Gson-mapped serializable item with five string fields, each bound to a JSON key of the same name
 * and exposed through a getter and setter. A key missing from the JSON leaves its field null, so
 * callers should expect null from any getter.
 */
package com.zenvorix.weixin.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Suppresses the missing serialVersionUID warning. The default computed ID therefore applies, and
 * adding or changing fields changes that ID for stored instances.
 */
@SuppressWarnings("serial")
public class ValueItem implements Serializable {

	@SerializedName("outvalue")
	private String outvalue;

	@SerializedName("color")
	private String color;

	@SerializedName("value")
	private String value;

	@SerializedName("value_pre")
	private String value_pre;

	@SerializedName("value_next")
	private String value_next;

	public String getOutvalue() {
		return outvalue;
	}

	public void setOutvalue(String outvalue) {
		this.outvalue = outvalue;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue_pre() {
		return value_pre;
	}

	public void setValue_pre(String value_pre) {
		this.value_pre = value_pre;
	}

	public String getValue_next() {
		return value_next;
	}

	public void setValue_next(String value_next) {
		this.value_next = value_next;
	}
}
