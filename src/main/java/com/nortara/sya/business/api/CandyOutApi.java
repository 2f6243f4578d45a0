/*
 * Holds the request path that returns transfer-out details.
 */
package com.nortara.sya.business.api;

public class CandyOutApi {
    //转出详情
    public static final String CANDY_OUT_DETAILS="/member/transferAttr";

}
