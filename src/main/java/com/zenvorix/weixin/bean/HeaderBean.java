package com.zenvorix.weixin.bean;

/**
 * The "where you stopped last time" row at the top of ArticleListAdapter's list, told apart by
 * its class.
 */
public class HeaderBean {
}
