package com.zenvorix.weixin.bean;

import java.io.Serializable;

/*
 *   刷新首页，底部菜单
 */
public class RefreshEvent implements Serializable {
}
