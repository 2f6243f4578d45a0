/*
 * Null-tolerant wrappers around BigDecimal arithmetic: each argument passes through value, which
 * maps null to zero, before the plain BigDecimal operation runs.
 */
package com.nortara.sya.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确计算工具类
 * A null argument is treated as zero, so callers never get a NullPointerException from here.
 */
public class BigDecimalUtil {

    /**
     * 除法保留的小数位数
     */
    private static final int DEF_DIV_SCALE = 2;

    private BigDecimalUtil() {
    }

    /**
     * 加法
     */
    public static BigDecimal add(BigDecimal v1, BigDecimal v2) {
        // The result keeps BigDecimal's own scale and is never rounded: 1.10 plus 2.205 gives
        // 3.305, at scale 3.
        return value(v1).add(value(v2));
    }

    /**
     * 减法
     */
    public static BigDecimal sub(BigDecimal v1, BigDecimal v2) {
        return value(v1).subtract(value(v2));
    }

    /**
     * 乘法
     */
    public static BigDecimal mul(BigDecimal v1, BigDecimal v2) {
        return value(v1).multiply(value(v2));
    }

    /**
     * 除法，最多保留两位小数，四舍五入，并去掉末尾的 0。
     * For example 1234 / 1000 gives 1.23, 30 / 60 gives 0.5, 20 / 60 gives 0.33 and 1000 / 100
     * gives 10 (never "1E+1"). A zero divisor gives 0 instead of throwing.
     */
    public static BigDecimal div(BigDecimal v1, BigDecimal v2) {
        BigDecimal divisor = value(v2);
        // signum catches zero at any scale, so 0.00 counts as zero, which equals(BigDecimal.ZERO)
        // would miss.
        if (divisor.signum() == 0) {
            return BigDecimal.ZERO;
        }
        // HALF_UP rounds on the third decimal: 2 / 3 is 0.666… and becomes 0.67.
        BigDecimal result = value(v1).divide(divisor, DEF_DIV_SCALE, RoundingMode.HALF_UP).stripTrailingZeros();
        // stripTrailingZeros turns 10.00 into 1E+1; a scale of 0 keeps the plain form.
        if (result.scale() < 0) {
            result = result.setScale(0);
        }
        return result;
    }

    private static BigDecimal value(BigDecimal v) {
        return v == null ? BigDecimal.ZERO : v;
    }
}
