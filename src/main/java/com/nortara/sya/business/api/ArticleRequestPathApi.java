/*
 * Holds the single request path for fetching the article list.
 */
package com.nortara.sya.business.api;

public class ArticleRequestPathApi {
    //文章列表
    public static final String ACTICLE_LIST="article/list";
}
