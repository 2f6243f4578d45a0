package com.nortara.sya.base;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.nortara.sya.App;

import java.util.Locale;

/**
 * The app's settings (server addresses) and the values kept in the "qubukeji" preferences: the
 * logged-in member, the bound wristband and today's step, candy and sleep figures.
 */
public class BaseContent {

    /** Root of the app's server; a setting, pointed at this machine's server by runs and tests. */
    public static String baseUrl = "http://127.0.0.1:8090";
    /** Root of the feedback (problem) server; a setting like baseUrl. */
    public static String problemUrl = "http://127.0.0.1:8090";
    /** Prefix of picture paths the server gives without a host. */
    public static String picturePrefix = baseUrl + "/";

    public static final String[] LOCATIONGPS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /** The manifest's signature permission that the app's own broadcast receivers ask of senders. */
    public static final String RECEIVER_PERMISSION = "com.nortara.sya.permission.RECEIVER";

    /** Set once the session-expired logout has run, so it runs only once. */
    public static boolean isShow = false;
    public static boolean is_Tokem_Invalid = false;
    /** Passed by the splash ad to the page it opens, which then goes back to the main screen. */
    public static boolean isFristAdvertising = true;
    public static String token = "";
    public static String idCode = "";
    public static String userId = "";

    /** A metre per step is 0.7 (stride); a step burns 0.04 kcal. */
    private static final double STRIDE_METRE = 0.7;
    private static final double KCAL_PER_STEP = 0.04;

    public static SharedPreferences getSp() {
        return App.getInstance().getSharedPreferences("qubukeji", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return getSp().getString(key, "");
    }

    private static void put(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    public static String getMemberid() {
        return get("user_id");
    }

    public static String getIdCode() {
        return get("user_idcode");
    }

    public static String getToken() {
        return get("token");
    }

    public static String getIsbind() {
        return get("isbind");
    }

    public static String getBraceletid() {
        return get("braceletid");
    }

    public static boolean getIsShowExchange() {
        return "1".equals(get("unhindtrade"));
    }

    public static void setIsShowExchange(String unhindtrade) {
        put("unhindtrade", unhindtrade == null ? "" : unhindtrade);
    }

    public static long getApplyProgressShopId() {
        return getSp().getLong("applyProgressShopId", 0);
    }

    public static void setApplyProgressShopId(long shopId) {
        getSp().edit().putLong("applyProgressShopId", shopId).commit();
    }

    public static String getCompletePicturePrefix() {
        return picturePrefix;
    }

    public static String getBraceletDeviceMac() {
        return get("braceletDeviceMac");
    }

    public static void setBraceletDeviceMac(String mac) {
        put("braceletDeviceMac", mac);
    }

    public static void setBraceletDeviceBraceletid(String braceletid) {
        put("braceletid", braceletid);
    }

    public static void setBraceletDeviceIsBind(String isbind) {
        put("isbind", isbind);
    }

    public static String getBraceletDeviceBraceletStepData() {
        String steps = get("braceletStepData");
        return steps.isEmpty() ? "0" : steps;
    }

    public static void setBraceletDeviceBraceletStepData(String steps) {
        put("braceletStepData", steps);
    }

    public static void setBraceletDeviceBraceletDistanceData(String distance) {
        put("braceletDistanceData", distance);
    }

    public static String getServiceBaseMoblieCurrencyToDay() {
        return get("serviceBaseMoblieCurrencyToDay");
    }

    public static void setServiceBaseMoblieCurrencyToDay(String value) {
        put("serviceBaseMoblieCurrencyToDay", value);
    }

    public static String getServiceBaseBraceletCurrencyToDay() {
        return get("serviceBaseBraceletCurrencyToDay");
    }

    public static void setServiceBaseBraceletCurrencyToDay(String value) {
        put("serviceBaseBraceletCurrencyToDay", value);
    }

    public static String getServiceBaseCurDateToDay() {
        return get("serviceBaseCurDateToDay");
    }

    public static void setServiceBaseCurDateToDay(String value) {
        put("serviceBaseCurDateToDay", value);
    }

    /** Today's candy total; "0" until one is kept, as callers feed it to new BigDecimal. */
    public static String getCointotalToDay() {
        String total = get("cointotalToDay");
        return total.isEmpty() ? "0" : total;
    }

    public static void setCointotalToDay(String value) {
        put("cointotalToDay", value);
    }

    public static String getSleelLevelToDay() {
        return get("sleelLevelToDay");
    }

    public static void setSleelLevelToDay(String value) {
        put("sleelLevelToDay", value);
    }

    public static String getAwakeTotalToDay() {
        return get("awakeTotalToDay");
    }

    public static void setAwakeTotalToDay(String value) {
        put("awakeTotalToDay", value);
    }

    public static String getLightTotalToDay() {
        return get("lightTotalToDay");
    }

    public static void setLightTotalToDay(String value) {
        put("lightTotalToDay", value);
    }

    public static String getDeepTotalToDay() {
        return get("deepTotalToDay");
    }

    public static void setDeepTotalToDay(String value) {
        put("deepTotalToDay", value);
    }

    public static String getSumTotalToDay() {
        return get("sumTotalToDay");
    }

    public static void setSumTotalToDay(String value) {
        put("sumTotalToDay", value);
    }

    /** Distance walked in metres. */
    public static String getDistanceByStepToM(long steps) {
        return String.valueOf(Math.round(steps * STRIDE_METRE));
    }

    /** Distance walked in kilometres, two decimals. */
    public static String getDistanceByStep(long steps) {
        return String.format(Locale.US, "%.2f", steps * STRIDE_METRE / 1000);
    }

    /** Calories burnt in kcal, one decimal. */
    public static String getCalorieByStep(long steps) {
        return String.format(Locale.US, "%.1f", steps * KCAL_PER_STEP);
    }
}
