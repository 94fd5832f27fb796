/*
 * Two static helpers: one returns the app's cache directory through AppContext, the other tests a
 * path.
 */
package com.elbevio.core.utils.file;

import android.text.TextUtils;

import com.elbevio.core.utils.AppContext;

import java.io.File;

/**
 * File helpers; the base directory for the app's own files is its cache directory.
 */
public class FileUtils {

    public static File getBaseDir() {
        return AppContext.getContext().getCacheDir();
    }

    public static boolean isFileExists(String path) {
        // Null or empty paths give false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
