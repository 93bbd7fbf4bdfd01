/*
 * Mutable holder for two sign-in counts, passed as one serializable value.
 */
package com.zenvorix.weixin.bean;

import java.io.Serializable;

/*
    签到数量统计holder
 */
public class SignCountHolder implements Serializable {

    /**
     * Holds the value exposed as getSucNum and setSucNum; the field name differs from the accessor
     * name.
     */
    private int sunNum = 0;
    private int trunNum = 0;

    public SignCountHolder(int sucNum, int trunNum) {
        this.sunNum = sucNum;
        this.trunNum = trunNum;
    }

    public int getSucNum() {
        return sunNum;
    }

    public int getTrunNum() {
        return trunNum;
    }

    public void setSucNum(int sucNum) {
        this.sunNum = sucNum;
    }

    public void setTrunNum(int trunNum) {
        this.trunNum = trunNum;
    }
}
