/*
 * Holds the single request path for the home page carousel advertisements.
 */
package com.nortara.sya.business.api;

public class AdvertisingMentApi {
    //轮播广告
    public static final String ADVERTISINGMENT_DETAIS="/msg/indexAdvertise";

}
