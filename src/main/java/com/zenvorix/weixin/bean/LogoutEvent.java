package com.zenvorix.weixin.bean;

import java.io.Serializable;

/*
 *   弹出登录界面
 */
public final class LogoutEvent implements Serializable{
}
