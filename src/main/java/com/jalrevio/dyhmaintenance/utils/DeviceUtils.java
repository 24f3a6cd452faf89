package com.jalrevio.dyhmaintenance.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    private static final String KEY_DEVICE_ID = "deviceId";

    private static String deviceId;

    /**
     * The device id sent as the "deviceId" header: ANDROID_ID when the system has one, else a
     * random UUID made once and kept in the preferences. Never null or empty.
     */
    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = PreferencesUtils.getValueOfSharedPreferences(context, KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                PreferencesUtils.addToSharedPreferences(context, KEY_DEVICE_ID, id);
            }
        }
        deviceId = id;
        return deviceId;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
