/*
 * Formats numbers for display with fixed decimal patterns, rounding half up and keeping a dot as
 * the separator whatever the device locale.
 */
package com.jalrevio.dyhmaintenance.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数字格式化
 */
public class FormatUtil {

    /**
     * Money with two decimals: 120.5 gives "120.50".
     */
    public static String formatMoney(double money) {
        return format("0.00", money);
    }

    /**
     * A discount with at most one decimal: 8.5 gives "8.5", 9.0 gives "9".
     */
    public static String formatSingleDiscount(double discount) {
        return format("0.#", discount);
    }

    private static String format(String pattern, double value) {
        // Locale.US symbols keep "120.50" from becoming "120,50" on devices that use a comma.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // Replaces DecimalFormat's default half-even rounding, so 8.25 with "0.#" gives "8.3", not
        // "8.2".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
