/*
 * Shows a short toast. Call it on the main thread, as UserInfoActivity does through runOnUiThread.
 */
package com.jalrevio.dyhmaintenance.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
