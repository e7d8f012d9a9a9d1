/*
 * Formats epoch milliseconds as yyyy-MM-dd in the default time zone, creating a new formatter on
 * each call.
 */
package com.norlatro.layout.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示
 */
public class DateUtils {

    /** 毫秒时间 -> yyyy-MM-dd */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
