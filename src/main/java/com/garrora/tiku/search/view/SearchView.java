/*
 * Exactly two callbacks: showPackages with the parsed list, which an implementation must accept as
 * null, or showSearchError with a message.
 */
package com.garrora.tiku.search.view;

import com.elbevio.core.base.BaseView;
import com.garrora.tiku.ui.search.bean.PagerPackageBean;

import java.util.ArrayList;

/**
 * The search screen as SearchPresenter sees it: results (null when none could be read) or an error.
 */
public interface SearchView extends BaseView {

    void showPackages(ArrayList<PagerPackageBean> packages);

    void showSearchError(String errmsg);
}
