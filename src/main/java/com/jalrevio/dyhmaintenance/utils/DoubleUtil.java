package com.jalrevio.dyhmaintenance.utils;

/**
 * double 运算
 */
public class DoubleUtil {

    /**
     * Exact sum rounded to two decimals, by BigdecimalUtil.
     */
    public static double add(double v1, double v2) {
        return Double.parseDouble(BigdecimalUtil.add(v1, v2));
    }
}
