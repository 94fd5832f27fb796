/*
 * Glide application module subclass that adds no configuration of its own.
 */
package com.elbevio.core.glide.progress;

import com.bumptech.glide.module.AppGlideModule;

public class ProgressAppGlideModule extends AppGlideModule {
}
