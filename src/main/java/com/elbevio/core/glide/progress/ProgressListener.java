/*
 * Listener type kept by ProgressInterceptor's registry; it declares no methods.
 */
package com.elbevio.core.glide.progress;

public interface ProgressListener {
}
