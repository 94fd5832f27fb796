/*
 * show picks a context and drops empty text, then either shows the toast or reposts itself to the
 * main looper; showToast is another name for show.
 */
package com.elbevio.core.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elbevio.core.utils.AppContext;

/**
 * Short toasts on the main thread with the context given to init (before init, the one from
 * AppContext); empty texts are not shown.
 */
public class ToastUtils {

    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context appContext) {
        // The application context is kept, so this static field never holds an activity alive.
        context = appContext.getApplicationContext();
    }

    public static void show(final String text) {
        Context target = context != null ? context : AppContext.getContext();
        if (target == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(target, text, Toast.LENGTH_SHORT).show();
        } else {
            // The repost runs show again on the main thread, where the context and text checks
            // repeat before the toast is made.
            handler.post(() -> show(text));
        }
    }

    public static void showToast(String text) {
        show(text);
    }
}
