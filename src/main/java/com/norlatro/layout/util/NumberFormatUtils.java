/*
 * Formats an int with the default locale's grouping; for example, 1234567 becomes 1,234,567 in an
 * English locale.
 */
package com.norlatro.layout.util;

import java.text.NumberFormat;

/**
 * 数量显示, 千位分隔
 */
public class NumberFormatUtils {

    public static String format(int number) {
        return NumberFormat.getIntegerInstance().format(number);
    }
}
