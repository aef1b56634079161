package com.ixlaria.zgs.mylibrary.utils;

/**
 * Describe: 格式校验
 */
public class RegulationUtils {

    /**
     * 11 digits starting with 1
     */
    public static boolean isPhoneNumber(String phone) {
        return phone.matches("1\\d{10}");
    }
}
