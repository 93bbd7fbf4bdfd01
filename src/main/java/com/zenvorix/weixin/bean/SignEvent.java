package com.zenvorix.weixin.bean;

import java.io.Serializable;

/*
    签到事件通知
 */
public class SignEvent implements Serializable {
}
