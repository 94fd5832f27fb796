/*
 * Loads images into views. load builds an ImageRequest, and into hands it to the lazily built
 * singleton, which serves a cached bitmap at once or shows the placeholder and downloads on a
 * thread pool. The view's tag is set to the requested URL on every call. When the download
 * returns, DisplayTask on the main looper applies the bitmap only if the tag still matches, so a
 * view reused for another URL ignores stale results. Downloaded bitmaps are cached and scaled to
 * the request size when one is given.
 */
package com.garrora.user.fusion.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ImageLoader
 */
public class ImageLoader {

    private static ImageLoader instance;
    private ExecutorService executor;
    BitmapCache cache;

    private ImageLoader() {
        cache = new BitmapCache();
        // No core threads; idle workers end after 10 seconds, and queued tasks wait in an
        // unbounded deque.
        executor = new ThreadPoolExecutor(0, 10, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }

    public static ImageRequest load(String url) {
        return new ImageRequest(url);
    }

    final void setBitmap(ImageView view, int width, int height, Bitmap bitmap) {
        // Scales only when both sides are set; a zero in either keeps the bitmap's own size.
        if (width != 0 && height != 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }
        view.setImageBitmap(bitmap);
    }

    private static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    void display(ImageView view, ImageRequest request) {
        Bitmap bitmap = cache.getBitmap(request.url);
        if (bitmap != null) {
            // Tagging on a cache hit too makes any download still pending for an earlier URL on
            // this view discard its result.
            view.setTag(request.url);
            setBitmap(view, request.width, request.height, bitmap);
            return;
        }

        if (request.placeholderRes != 0) {
            view.setImageResource(request.placeholderRes);
        }
        view.setTag(request.url);

        executor.submit(new ImageLoadTask(this, request, view));
    }

    public static class ImageRequest {
        public String url;
        int width;
        int height;
        int placeholderRes;
        int errorRes;

        ImageRequest(String url) {
            this.url = url;
        }

        public void into(final ImageView view) {
            getInstance().display(view, this);
        }
    }


    class ImageLoadTask implements Runnable {
        ImageRequest request;
        ImageView view;
        ImageLoader loader;

        ImageLoadTask(ImageLoader loader, ImageRequest request, ImageView view) {
            this.loader = loader;
            this.request = request;
            this.view = view;
        }

        @Override
        public void run() {
            Handler handler = new Handler(Looper.getMainLooper());
            Bitmap bitmap = ImageDownloader.download(request.url);
            handler.post(new DisplayTask(bitmap));
        }

        class DisplayTask implements Runnable {
            ImageLoadTask task;
            Bitmap bitmap;

            DisplayTask(Bitmap bitmap) {
                this.task = ImageLoadTask.this;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // A bitmap for a view now tagged with another URL is neither shown nor cached.
                if (!task.request.url.equals(task.view.getTag())) {
                    return;
                }
                if (bitmap != null) {
                    task.loader.cache.cacheBitmap(task.request.url, bitmap);
                    task.loader.setBitmap(task.view, task.request.width, task.request.height, bitmap);
                } else if (task.request.errorRes != 0) {
                    task.view.setImageResource(task.request.errorRes);
                }
            }
        }
    }
}
