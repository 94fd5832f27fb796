/*
 * A presenter fills the tab through two calls: one bean for the recommended papers and a list of
 * category beans.
 */
package com.garrora.tiku.mvp;

import com.elbevio.core.base.BaseView;
import com.garrora.tiku.ui.pager.bean.PagerRecommendBean;
import com.garrora.tiku.ui.pager.bean.PagerTypeBean;

import java.util.List;

/**
 * View of the papers tab: paper categories and recommended papers.
 */
public interface PagerHomeView extends BaseView {

    void showRecommend(PagerRecommendBean bean);

    void showPagerTypes(List<PagerTypeBean> data);
}
