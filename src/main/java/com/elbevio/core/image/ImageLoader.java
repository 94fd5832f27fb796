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

import com.bumptech.glide.g;
import com.bumptech.glide.h;
import com.bumptech.glide.load.resource.bitmap.e;
import com.bumptech.glide.request.f;
import com.bumptech.glide.request.i.b_2;
import com.bumptech.glide.request.j.d;
import com.elbevio.core.utils.AppContext;

/**
 * Fluent one-shot loader. Each with() call returns a new instance, and its settings apply only to
 * that instance's into() call.
 */
public class ImageLoader {

    private final h requestManager;
    private g<Bitmap> requestBuilder;

    private boolean useDiskCache = true;
    private int placeholderRes = 0;
    private int errorRes = 0;
    private ProgressCallback progressCallback = null;
    private com.elbevio.core.glide.progress.ProgressListener progressTracker = null;
    private Handler handler = null;
    private e transformation = null;

    private ImageLoader(Context context) {
        // A null context falls back to the application context from AppContext.
        requestManager = com.bumptech.glide.c.e(resolveContext(context));
    }

    private Context resolveContext(Context context) {
        return context != null ? context : AppContext.getContext();
    }

    /**
     * Built once and then reused, so setUrl and into work on the same builder.
     */
    private g<Bitmap> getBitmapRequest() {
        if (requestBuilder == null) {
            requestBuilder = requestManager.d();
        }
        return requestBuilder;
    }

    @SuppressLint("CheckResult")
    private f buildRequestOptions() {
        f options = new f();
        // Zero is the default and means no placeholder, so only positive resource ids are applied.
        if (placeholderRes > 0) {
            options.b(placeholderRes);
        }
        // Same rule as the placeholder: an error resource of 0 is ignored.
        if (errorRes > 0) {
            options.a(errorRes);
        }
        // The disk cache flag selects between two option sets, and the false branch also sets an
        // extra flag.
        if (useDiskCache) {
            options.a(com.bumptech.glide.load.engine.h.a);
        } else {
            options.a(true).a(com.bumptech.glide.load.engine.h.b);
        }
        if (transformation != null) {
            options.a(transformation);
        }
        return options;
    }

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
        g<Bitmap> builder = getBitmapRequest();
        builder.a(url);
        requestBuilder = builder;
        return this;
    }

    public void into(ImageView imageView) {
        // A progress tracker is created only when both a callback and a url are set, so the
        // unregister and register calls below are skipped otherwise.
        if (progressCallback != null && url != null) {
            progressTracker = new com.elbevio.core.glide.progress.ProgressListener() {
            };
        }
        getBitmapRequest().a(buildRequestOptions()).a(new b_2(imageView) {
            @Override
            public void a(@Nullable Drawable errorDrawable) {
                super.a(errorDrawable);
                if (progressCallback != null) {
                    progressCallback.onProgress(-1f);
                }
                if (progressTracker != null) {
                    com.elbevio.core.glide.progress.ProgressInterceptor.unregister(progressTracker);
                }
            }

            @Override
            public void a(@NonNull Bitmap bitmap, @Nullable d<? super Bitmap> transition) {
                super.a(bitmap, transition);
                if (progressCallback != null) {
                    progressCallback.onProgress(1f);
                }
                if (progressTracker != null) {
                    com.elbevio.core.glide.progress.ProgressInterceptor.unregister(progressTracker);
                }
            }

            @Override
            public void b(@Nullable Drawable placeholder) {
                super.b(placeholder);
                if (progressCallback != null) {
                    progressCallback.onProgress(0);
                }
                if (progressTracker != null) {
                    com.elbevio.core.glide.progress.ProgressInterceptor.register(url, progressTracker);
                }
            }
        });
    }

}
