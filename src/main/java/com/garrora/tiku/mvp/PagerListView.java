/*
 * A presenter calls showPagerList with a loaded page, or showEmpty when there is nothing to list.
 */
package com.garrora.tiku.mvp;

import com.elbevio.core.base.BaseView;
import com.garrora.tiku.ui.pager.bean.PagerListBean;

/**
 * View of one category's paper list.
 */
public interface PagerListView extends BaseView {

    void showPagerList(PagerListBean bean);

    void showEmpty();
}
