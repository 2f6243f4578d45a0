/*
 * Holds the wristband steps-by-time statistics path.
 */
package com.nortara.sya.business.api;

public class SportsStatisticsApi {
    public static final String  BRACELET_STEPBYTIME="/bracelet/stepbytime";
}
