/*
 * Adds or subtracts numbers given as text exactly in BigDecimal, converting only the result to
 * double.
 */
package com.ixlaria.zgs.mylibrary.utils;

import java.math.BigDecimal;

/**
 * Describe: 精确加减, numbers given as text
 */
public class Arith {

    /**
     * "0.1" plus "0.2" gives 0.3 rather than 0.30000000000000004; text that is not a number throws
     * NumberFormatException.
     */
    public static double add(String v1, String v2) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).doubleValue();
    }

    public static double sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).doubleValue();
    }
}
