package com.dravitro.record.commmon.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleUtil {

    /** Rounds half up to the given number of decimals. */
    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Quotient rounded half up to two decimals, as shown on screen; 0 when the divisor is 0. */
    public static double divide(double dividend, double divisor) {
        if (divisor == 0) return 0;
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), 2, RoundingMode.HALF_UP).doubleValue();
    }
}
