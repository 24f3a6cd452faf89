/*
 * Measures Glide's disk cache by walking its folder recursively and formats the byte total in
 * 1024-based units. It also clears both the memory and the disk cache. A single eager instance is
 * shared, and it holds no state.
 */
package com.jalrevio.dyhmaintenance.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 图片缓存
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * Size of Glide's disk cache, e.g. "0KB", "12.5KB", "3.27MB".
     */
    public String getCacheSize(Context context) {
        return formatSize(getFolderSize(Glide.getPhotoCacheDir(context)));
    }

    /**
     * Clears Glide's memory cache and, on a background thread, its disk cache. Called on the main
     * thread.
     */
    public void clearImageAllCache(Context context) {
        Glide.get(context).clearMemory();
        // Glide's disk clearing must not run on the main thread, so it gets its own thread. A size
        // read right afterwards may still show the old value.
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    private long getFolderSize(File file) {
        // A missing cache folder counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when a directory cannot be read, and that folder then adds
        // nothing.
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private String formatSize(long bytes) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Always starts in KB and divides up while the value is at least 1024: 3,428,000 bytes is
        // 3347.66KB, then 3.27MB.
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // stripTrailingZeros drops zeros left by rounding, so 12.50 shows as "12.5KB".
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
