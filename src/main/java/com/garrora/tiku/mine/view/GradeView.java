/*
 * One callback beyond BaseView, which receives the size already formatted as text.
 */
package com.garrora.tiku.mine.view;

import com.elbevio.core.base.BaseView;

/**
 * View of ClearCachePresenter: receives the cache size text.
 */
public interface GradeView extends BaseView {

    void showCacheSize(String cacheSize);
}
