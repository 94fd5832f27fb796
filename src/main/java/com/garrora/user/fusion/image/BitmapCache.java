/*
 * An LRU cache of bitmaps keyed by a hash of the URL, sized in kilobytes.
 */
package com.garrora.user.fusion.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.garrora.user.fusion.util.HashUtil;

/**
 * BitmapCache
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    public static int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * One eighth of the heap, fixed when the class loads: a 256 MB heap gives 32768 KB.
     */
    public static int cacheSizeKb = maxMemoryKb / 8;

    public BitmapCache() {
        super(cacheSizeKb);
    }

    private Bitmap getByKey(String key) {
        return get(key);
    }

    public Bitmap getBitmap(String url) {
        return getByKey(HashUtil.hash(url));
    }

    public void cacheBitmap(String url, Bitmap bitmap) {
        put(HashUtil.hash(url), bitmap);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Sizes in kilobytes to match the capacity's unit, so entries are evicted by memory use
        // rather than by count.
        return bitmap.getByteCount() / 1024;
    }
}
