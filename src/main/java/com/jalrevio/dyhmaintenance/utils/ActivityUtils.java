/*
 * Single helper for starting screens, which only forwards the intent to the given context.
 */
package com.jalrevio.dyhmaintenance.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转
 */
public class ActivityUtils {

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
