/*
 * Null-or-empty test and two-decimal formatting of numeric text with BigDecimal, truncating rather
 * than rounding.
 */
package com.ixlaria.zgs.mylibrary.utils;

import java.math.BigDecimal;

/**
 * Describe: 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 保留两位小数, e.g. "75.0" gives "75.00".
     */
    public static String doubleDigit(String str) {
        // ROUND_DOWN truncates: "75.129" gives "75.12"; non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(str).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
    }

    /**
     * 分转元, two decimals: "123450" or "123450.0" gives "1234.50".
     */
    public static String stringDoubleDigit(String str) {
        // Division by 100 always terminates, so no scale is needed for it; "12345.6" gives
        // 123.456, truncated to "123.45".
        return new BigDecimal(str).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
    }
}
