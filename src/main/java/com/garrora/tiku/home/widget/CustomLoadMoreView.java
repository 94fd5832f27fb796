/*
 * Supplies the layout and the three footer state view ids (loading, load failed, load ended) that
 * the adapter's load-more footer switches between, so each id must exist inside
 * view_common_load_more.
 */
package com.garrora.tiku.home.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 自定义加载更多
 */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return com.garrora.tiku.R.layout.view_common_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return com.garrora.tiku.R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return com.garrora.tiku.R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return com.garrora.tiku.R.id.load_more_load_end_view;
    }
}
