package com.zenvorix.weixin.bean;

/**
 * A plain article row in ArticleListAdapter's mixed list, told apart by its class.
 */
public class ArticleBean {
}
