/*
 * Provides static regex checks and a factory for EditText input filters. Each isXxx method matches
 * the whole string against a pattern from EditTextInputType using Pattern.matches, which compiles
 * the pattern again on every call. The filter from inputFilter works the other way round: it
 * rejects any inserted text that contains a match. So its pattern must describe the characters to
 * block, not the ones to allow. replaceInconformity strips matches from text that is already in a
 * field.
 */
package com.nortara.sya.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.nortara.sya.business.enums.EditTextInputType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 验证工具类
 */
public class ValidatorUtli {
    private ValidatorUtli() {}

    public static boolean isNumber(String str) {
        return Pattern.matches(EditTextInputType.NUMBER.getValue(), str);
    }

    public static boolean isChar(String str) {
        return Pattern.matches(EditTextInputType.CHART_SPECIAL.getValue(), str);
    }

    public static boolean isPassword(String str) {
        return Pattern.matches(EditTextInputType.CHART_SPECIAL.getValue(), str);
    }

    public static boolean isMobile(String str) {
        return Pattern.matches(EditTextInputType.MOBILE.getValue(), str);
    }

    public static boolean isEmail(String str) {
        return Pattern.matches(EditTextInputType.EMAIL.getValue(), str);
    }

    public static boolean isChinese(String str) {
        return Pattern.matches(EditTextInputType.CHINESE.getValue(), str);
    }

    public static boolean isIDCard(String str) {
        return Pattern.matches(EditTextInputType.IDCARD.getValue(), str);
    }

    public static boolean isUrl(String str) {
        return Pattern.matches(EditTextInputType.URL.getValue(), str);
    }

    public static boolean isIPAddress(String str) {
        return Pattern.matches(EditTextInputType.REGEX_IP_ADDR.getValue(), str);
    }

    public static boolean isTelePhone(String str) {
        return Pattern.matches(EditTextInputType.TELEPHONE.getValue(), str);
    }

    public static boolean isMobileTelePhone(String str) {
        // True when either the mobile pattern or the telephone pattern matches the whole string.
        return Pattern.matches(EditTextInputType.MOBILE.getValue(), str)
                || Pattern.matches(EditTextInputType.TELEPHONE.getValue(), str);
    }

    public static boolean isEmoji(String str) {
        return Pattern.matches(EditTextInputType.EMOJI.getValue(), str);
    }

    /**
     * @param regex
     *            正则表达式字符串
     * @param replaceStr
     *            要匹配的字符串
     * @param inputEdit
     *            输入窗体对象
     */
    private static void replaceInconformity(String regex, String replaceStr,
                                            EditText inputEdit) {

        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        // replaceAll removes every match. trim then also removes surrounding whitespace, even
        // where the pattern matched nothing.
        Matcher matcher = pattern.matcher(replaceStr);
        // 去掉所有匹配的字符
        String rs = matcher.replaceAll("").trim();
        // The field is rewritten only when stripping changed the text, and the cursor is then
        // moved to the end.
        if (!replaceStr.equals(rs)) {
            inputEdit.setText(rs);
            inputEdit.setSelection(rs.length());
        }

    }
    /**
     * 输入效验，默认采用普通的输入框
     */
    public static InputFilter inputFilter() {
        // Uses the TEXT pattern as the set of content to block.
        return inputFilter(EditTextInputType.TEXT.getValue());
    }
    /**
     * 输入效验
     *
     * @param regEx
     *            正则表达式
     */
    public static InputFilter inputFilter(final String regEx) {

        return new InputFilter() {
            // Compiled once for each filter instance and reused on every edit.
            Pattern pattern = Pattern.compile(regEx);

            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(src);
                // Returning an empty string drops the whole inserted chunk, not just the matching
                // characters. For example, if "!" matches, pasting "ab!" inserts nothing.
                if (matcher.find())
                    return "";
                // Returning null keeps the inserted text exactly as typed.
                return null;
            }
        };

    }

}
