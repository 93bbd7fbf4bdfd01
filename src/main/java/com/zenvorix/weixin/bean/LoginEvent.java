package com.zenvorix.weixin.bean;

import java.io.Serializable;

/*
    登录成功
 */
public class LoginEvent implements Serializable {
}
