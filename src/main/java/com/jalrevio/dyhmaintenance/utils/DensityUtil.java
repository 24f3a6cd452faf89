/*
 * Converts dp to whole pixels with the display density. Adding 0.5 before truncation rounds, so
 * 10dp at density 2.75 gives 28.
 */
package com.jalrevio.dyhmaintenance.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
