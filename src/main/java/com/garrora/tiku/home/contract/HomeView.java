package com.garrora.tiku.home.contract;

import com.garrora.tiku.ui.account.bean.ProvinceBean;
import com.garrora.tiku.ui.home.bean.HomeRecommendBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectTeachingBean;
import com.elbevio.core.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page view: subjects, teaching subjects, recommendations and provinces, plus loading,
 * refreshing and error state.
 */
public interface HomeView extends BaseView {

    /**
     * Reports for the given subject id whether its request succeeded.
     */
    void showSubjectStatus(String subject_id, boolean ok);

    void showTeachingSubjects(List<HomeSubjectTeachingBean> data, String grade_name);

    void showRecommendations(List<HomeRecommendBean> list, boolean isRefresh);

    void showLoading(boolean show);

    void showRefreshing(boolean refreshing);

    void showError(String msg);

    void onLoadComplete();

    void showHomeSubjects(List<HomeSubjectBean> listSubjectBean, boolean isRefresh);

    void showProvinces(ArrayList<ProvinceBean> provinces);
}
