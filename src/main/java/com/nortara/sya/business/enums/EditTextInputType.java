/*
 * Each constant overrides the abstract getValue() in its own body and returns a pattern string.
 * The enum holds no compiled Pattern, so whoever uses it compiles or matches the string itself.
 */
package com.nortara.sya.business.enums;

/**
 * Describe: 输入框校验规则
 * Each constant carries a regular expression. ValidatorUtli matches whole strings against all of
 * them except TEXT, which lists the characters an ordinary input box rejects (any match blocks the
 * typed chunk).
 */
public enum EditTextInputType {

    /**
     * 数字
     */
    NUMBER {
        public String getValue() {
            return "^[0-9]+$";
        }
    },
    /**
     * 字母、数字及常用特殊字符（密码）
     */
    CHART_SPECIAL {
        public String getValue() {
            // There is no space in the set, so "abc 123" fails. The hyphen and brackets are
            // escaped, so they count as literal characters.
            return "^[A-Za-z0-9~!@#$%^&*()_+\\-=\\[\\]{}|;:',.<>/?`]+$";
        }
    },
    /**
     * 手机号码
     */
    MOBILE {
        public String getValue() {
            // Matches eleven digits that start with 1 and have a second digit from 3 to 9.
            // "13812345678" matches, while "12812345678" fails at the second digit.
            return "^1[3-9][0-9]{9}$";
        }
    },
    /**
     * 固定电话
     */
    TELEPHONE {
        public String getValue() {
            // Accepts an optional area code (0 plus two or three digits, optional hyphen), then
            // seven or eight digits, then an optional hyphen and one to six extension digits.
            // "010-12345678-123" and "12345678" both match.
            return "^(0[0-9]{2,3}-?)?[0-9]{7,8}(-[0-9]{1,6})?$";
        }
    },
    /**
     * 邮箱
     */
    EMAIL {
        public String getValue() {
            return "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$";
        }
    },
    /**
     * 汉字
     */
    CHINESE {
        public String getValue() {
            return "^[\\u4e00-\\u9fa5]+$";
        }
    },
    /**
     * 身份证号（15位或18位）
     */
    IDCARD {
        public String getValue() {
            // Accepts 15 digits, or 17 digits followed by a digit or X/x. A 16-digit string fails
            // both branches.
            return "^([0-9]{15}|[0-9]{17}[0-9Xx])$";
        }
    },
    /**
     * 网址
     */
    URL {
        public String getValue() {
            return "^(https?|ftp)://[^\\s/$.?#].[^\\s]*$";
        }
    },
    /**
     * IPv4 地址
     */
    REGEX_IP_ADDR {
        public String getValue() {
            return "^((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])$";
        }
    },
    /**
     * 表情符号（整串都是表情）
     */
    EMOJI {
        public String getValue() {
            return "^[\\ud83c\\udc00-\\ud83c\\udfff\\ud83d\\udc00-\\ud83d\\udfff\\ud83e\\udd00-\\ud83e\\uddff\\u2600-\\u27ff]+$";
        }
    },
    /**
     * 普通输入框：要拦截的特殊字符（不是允许的字符）
     */
    TEXT {
        public String getValue() {
            // The pattern has no anchors, so one forbidden character anywhere is enough for a
            // find. The backslash is in the set, but the ASCII hyphen and underscore are not, so
            // "a-b_c" contains no match.
            return "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\]";
        }
    };

    /**
     * This method is abstract, so every constant must supply a body; a new constant without one
     * does not compile.
     */
    public abstract String getValue();
}
