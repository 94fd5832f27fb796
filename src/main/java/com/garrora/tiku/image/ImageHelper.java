/*
 * Static helpers that turn relative image paths into full URLs under the current API address and
 * load a URL into an ImageView with disk caching.
 */
package com.garrora.tiku.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.garrora.tiku.common.ApiConfig;
import com.elbevio.core.image.ImageLoader;

/**
 * Image URL and loading helpers
 */
public class ImageHelper {

    // Relative paths get the current API address as prefix
    public static String resolveImageUrl(String url) {
        // Null or empty is returned as is, as is anything starting with "http" (https included);
        // "/a.png" becomes currentApiUrl + "/a.png".
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            return ApiConfig.currentApiUrl + url;
        }
        return url;
    }

    public static void loadImage(ImageView imageView, String url, int placeholderResId) {
        ImageLoader loader = ImageLoader.with(imageView.getContext());
        // The same resource serves as placeholder and error image.
        loader.setErrorRes(placeholderResId);
        loader.setPlaceholderRes(placeholderResId);
        loader.setUseDiskCache(true);
        loader.setUrl(url);
        loader.into(imageView);
    }
}
