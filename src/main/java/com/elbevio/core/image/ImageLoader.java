/*
 * Fluent wrapper over Glide that loads a URL as a Bitmap into an ImageView, with optional
 * placeholder, error image, disk caching and transformation. Each with call makes a fresh loader
 * tied to the given context, or to AppContext when it is null. Setters store options, setUrl loads
 * the URL into the bitmap request, and into builds RequestOptions and starts the load. The target
 * reports progress 0 at start, 1 on success and -1 on failure, and while loading it keeps a
 * progress listener registered with ProgressInterceptor for the URL.
 */
package com.elbevio.core.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elbevio.core.glide.progress.ProgressInterceptor;
import com.elbevio.core.glide.progress.ProgressListener;
import com.elbevio.core.utils.AppContext;

public class ImageLoader {

    private final RequestManager requestManager;
    /**
     * Starts null; getBitmapRequest creates the bitmap builder, and setUrl replaces it with the
     * builder holding the URL, which into then uses.
     */
    private RequestBuilder<Bitmap> requestBuilder;

    private boolean useDiskCache = true;
    private int placeholderRes = 0;
    private int errorRes = 0;
    private ProgressCallback progressCallback = null;
    private ProgressListener progressTracker = null;
    private Handler handler = null;
    private BitmapTransformation transformation = null;

    private ImageLoader(Context context) {
        // Glide ties requests to the lifecycle of the context it receives; falling back to
        // AppContext keeps a null argument usable.
        requestManager = Glide.with(resolveContext(context));
    }

    private Context resolveContext(Context context) {
        return context != null ? context : AppContext.getContext();
    }

    private RequestBuilder<Bitmap> getBitmapRequest() {
        if (requestBuilder == null) {
            requestBuilder = requestManager.asBitmap();
        }
        return requestBuilder;
    }

    @SuppressLint("CheckResult")
    private RequestOptions buildRequestOptions() {
        RequestOptions options = new RequestOptions();
        // Zero means no image, so only resource ids greater than zero are applied; the same holds
        // for errorRes below.
        if (placeholderRes > 0) {
            options.placeholder(placeholderRes);
        }
        if (errorRes > 0) {
            options.error(errorRes);
        }
        // With caching on, DiskCacheStrategy.ALL keeps both source and transformed data on disk.
        // With it off, the memory cache is skipped too, so each load fetches again.
        if (useDiskCache) {
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (transformation != null) {
            options.transform(transformation);
        }
        return options;
    }

    /**
     * Each call returns a new instance, so settings never carry over between loads.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    private String url;

    public ImageLoader setUseDiskCache(boolean useDiskCache) {
        this.useDiskCache = useDiskCache;
        return this;
    }

    public ImageLoader setPlaceholderRes(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public ImageLoader setErrorRes(@DrawableRes int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    public interface ProgressCallback {
        void onProgress(float progress);
    }

    public ImageLoader setUrl(String url) {
        this.url = url;
        // The builder returned by load is kept, so the options applied in into attach to this
        // URL's request.
        requestBuilder = getBitmapRequest().load(url);
        return this;
    }

    public void into(ImageView imageView) {
        // The tracker is created only when both a callback and a URL are present. It is registered
        // in onLoadStarted and unregistered on success or failure.
        if (progressCallback != null && url != null) {
            progressTracker = new ProgressListener() {
            };
        }
        // Options are built at this moment, so setters called after into do not affect this load.
        getBitmapRequest().apply(buildRequestOptions()).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (progressCallback != null) {
                    // -1 marks failure, kept distinct from 0 for a start and 1 for completion.
                    progressCallback.onProgress(-1f);
                }
                if (progressTracker != null) {
                    ProgressInterceptor.unregister(progressTracker);
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(bitmap, transition);
                if (progressCallback != null) {
                    progressCallback.onProgress(1f);
                }
                if (progressTracker != null) {
                    ProgressInterceptor.unregister(progressTracker);
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (progressCallback != null) {
                    progressCallback.onProgress(0);
                }
                if (progressTracker != null) {
                    // Keyed by url, the same value the request loads.
                    ProgressInterceptor.register(url, progressTracker);
                }
            }
        });
    }

}
