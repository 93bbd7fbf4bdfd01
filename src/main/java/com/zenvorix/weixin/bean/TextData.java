/*
 * Carries one string; the field is package-private with no accessors.
 */
package com.zenvorix.weixin.bean;

import java.io.Serializable;

/*
 fragment跳转回传数据
 */
public class TextData implements Serializable {
    String data = "";

    public TextData(String data) {
        this.data = data;
    }
}
