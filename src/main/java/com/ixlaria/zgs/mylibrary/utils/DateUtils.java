/*
 * Formats millisecond timestamps as dates in the device's default time zone, building a new
 * SimpleDateFormat on each call.
 */
package com.ixlaria.zgs.mylibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Describe: 时间格式化, arguments are milliseconds
 */
public class DateUtils {

    /**
     * e.g. "2018-05-20"
     */
    public static String formatData(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * 理财到期日, e.g. "2018.05.20"
     */
    public static String formatDataLc(long time) {
        // The same date as formatData, with dots in place of dashes.
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
    }
}
