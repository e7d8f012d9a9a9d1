/*
 * Divides with BigDecimal and rounds half up to two places; for example, 2/3 gives 0.67. A b of 0
 * throws ArithmeticException.
 */
package com.norlatro.layout.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    /** a / b, 保留两位小数 */
    public static double divide(double a, double b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 2, RoundingMode.HALF_UP).doubleValue();
    }
}
