/*
 * Walks both cache directories recursively. getTotalCacheSize sums file lengths and formats the
 * total, and clearAllCache deletes each directory's children depth-first.
 */
package com.elbevio.core.utils.file;

import android.content.Context;

import com.elbevio.core.utils.AppContext;

import java.io.File;
import java.util.Locale;

/**
 * Size and removal of the app's cache: the internal and, when present, the external cache
 * directory. The directories themselves stay.
 */
public class CacheFileUtils {

    private static File[] cacheDirs() {
        Context context = AppContext.getContext();
        // getExternalCacheDir can return null, and both walks skip a null entry.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    public static String getTotalCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    public static void clearAllCache() {
        for (File dir : cacheDirs()) {
            // listFiles returns null for a missing or unreadable directory, which is then left
            // untouched.
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    /**
     * Missing files and directories that cannot be listed count as 0 bytes.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Children are deleted first, because a directory can be deleted only when it is empty.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * For example 0 gives "0K", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    static String formatSize(long size) {
        if (size <= 0) {
            return "0K";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB; for example, 1023 gives
        // "1023B" and 5 TB gives "5120.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot on every device.
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
