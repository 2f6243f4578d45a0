package com.nortara.sya.zfbapi;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果。
 * <p>
 * The SDK reports the result either as a map with the keys resultStatus, result and memo, or as
 * text of the form {@code resultStatus={9000};memo={...};result={...}}. resultStatus 9000 means
 * paid, 8000 still being processed, 4000 failed and 6001 cancelled by the user.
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
     * 解析 pay 返回的结果字符串，如 resultStatus={9000};memo={};result={...}
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith(KEY_RESULT_STATUS)) {
                resultStatus = gatValue(resultParam, KEY_RESULT_STATUS);
            } else if (resultParam.startsWith(KEY_RESULT)) {
                result = gatValue(resultParam, KEY_RESULT);
            } else if (resultParam.startsWith(KEY_MEMO)) {
                memo = gatValue(resultParam, KEY_MEMO);
            }
        }
    }

    /**
     * Takes the text between "key={" and the last "}".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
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
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
