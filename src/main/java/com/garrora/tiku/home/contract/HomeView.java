package com.garrora.tiku.home.contract;

import com.garrora.tiku.ui.account.bean.ProvinceBean;
import com.garrora.tiku.ui.home.bean.HomeRecommendBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectTeachingBean;
import com.elbevio.core.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page view: subjects, teaching subjects, recommendations and grades, plus loading,
 * refreshing and error state.
 */
public interface HomeView extends BaseView {

    /**
     * Reports a failed recommendation page; clearData is true when it was the first page.
     */
    void showRecommendFailed(String message, boolean clearData);

    void showTeachingSubjects(List<HomeSubjectTeachingBean> data, String subjectId);

    void showRecommendations(List<HomeRecommendBean> list, boolean isRefresh);

    void showNoMore(boolean noMore);

    void showSubjectsEmpty(boolean clean);

    void showError(String msg);

    void showOffline();

    void showHomeSubjects(List<HomeSubjectBean> listSubjectBean, boolean isRefresh);

    void showGrades(ArrayList<ProvinceBean> grades);
}
