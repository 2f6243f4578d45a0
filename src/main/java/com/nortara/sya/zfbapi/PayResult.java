/*
 * Turns the map returned by the SDK's payV2 into three fields. The constructor scans the entries
 * once and keeps the values of the three known keys; any other key is ignored. The getters and
 * toString only read those fields back.
 */
package com.nortara.sya.zfbapi;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果。
 * <p>
 * The SDK's payV2 reports the result as a map with the keys resultStatus, result and memo.
 * resultStatus 9000 means paid, 8000 still being processed, 4000 failed and 6001 cancelled by the
 * user.
 */
public class PayResult {

    private static final String KEY_RESULT_STATUS = "resultStatus";
    private static final String KEY_RESULT = "result";
    private static final String KEY_MEMO = "memo";

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * 解析 payV2 返回的结果 Map；map 为空时各项均为 null
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            // TextUtils.equals accepts a null key without throwing.
            if (TextUtils.equals(key, KEY_RESULT_STATUS)) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, KEY_RESULT)) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, KEY_MEMO)) {
                memo = entry.getValue();
            }
        }
    }

    /**
     * @return the status code, such as "9000"; null when the result had none
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // memo has no getter and can only be seen in this text.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
