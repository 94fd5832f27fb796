/*
 * Passes each OkHttp request on unchanged and keeps a static registry of weakly held progress
 * listeners keyed by URL string, edited through register and unregister.
 */
package com.elbevio.core.glide.progress;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {
    /**
     * Weak references do not keep a registered listener alive.
     */
    private final static Map<String, WeakReference<ProgressListener>> listeners = Collections.synchronizedMap(new HashMap<>());

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static void unregister(final ProgressListener listener) {
        Iterator<Map.Entry<String, WeakReference<ProgressListener>>> it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            final ProgressListener registered = it.next().getValue().get();
            // An identity match removes every entry for that listener; null matches entries whose
            // listener was already collected.
            if (registered == listener) {
                it.remove();
            }
        }
    }

    public static void register(String url, ProgressListener listener) {
        if (listener == null) return;
        listeners.put(url, new WeakReference<>(listener));
    }
}
