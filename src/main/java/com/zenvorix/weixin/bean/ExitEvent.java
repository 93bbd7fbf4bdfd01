package com.zenvorix.weixin.bean;

import java.io.Serializable;

/*
 * 退出事件通知
 */
public class ExitEvent implements Serializable {
}
