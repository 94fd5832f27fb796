/*
 * Loads the home screen's data: the grade list, the subjects for a grade, the teaching categories
 * for a subject, and a paged list of recommendations. Each request builds a HashMap with a
 * timestamp in seconds and sends it, with SignatureUtils' signed form, through AppManagers'
 * request manager. Every callback reaches HomeView only while the view is attached. The grade list
 * is read from the preference key "param_grade_list" when that holds a usable list, and is fetched
 * and cached there otherwise. Recommendation paging uses PagingPresenter's page state:
 * setQueryAndLoad stores the query and the page, and loadMoreRecommend repeats that query at the
 * current page number.
 */
package com.garrora.tiku.ui.home.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.home.contract.HomeView;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.AES.AesUtil;
import com.garrora.tiku.module.utils.SignatureUtils;
import com.garrora.tiku.ui.account.bean.ProvinceBean;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.home.bean.HomeRecommendListBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectTeachingBean;
import com.garrora.tiku.ui.pager.bean.GradeBean;
import com.elbevio.core.base.PagingPresenter;
import com.elbevio.core.preference.PreferenceHelper;
import com.elbevio.core.utils.JsonUtil;
import com.elbevio.core.utils.NetworkUtil;
import com.elbevio.core.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class HomePresenter extends PagingPresenter<HomeView> {

    /**
     * Last query passed to setQueryAndLoad, which loadMoreRecommend reads back. They stay null
     * until then, so an earlier loadMoreRecommend sends an empty grade_id and omits the other
     * query keys.
     */
    private String versionId, gradeId, subjectId, term;

    /**
     * Shared by the cached and the network grade paths: each GradeBean becomes a ProvinceBean
     * carrying grade id, name, stage id and term, in the same order.
     */
    private void showGradeList(List<GradeBean> grades) {
        ArrayList<ProvinceBean> gradeItems = new ArrayList<>();
        for (GradeBean g : grades) {
            ProvinceBean bean = new ProvinceBean(g.getGrade_id(), g.getName(), g.getStage_id());
            bean.term = g.getTerm();
            gradeItems.add(bean);
        }
        if (isAttached()) {
            getView().showGrades(gradeItems);
        }
    }

    /**
     * Builds the recommend query, adding the logged-in user's school, province and city ids only
     * when non-empty. It picks the endpoint path from the login state and posts the request.
     * Results and failures go to the view along with the current paging flags.
     */
    private void requestRecommendList(String versionId, String gradeId, String subjectId, String term, int pageNumber, int pageSize) {

        UserBean userBean = AppManagers.getLoginMgr().getUserInfo();
        HashMap<String, Object> params = new HashMap<>(12);
        params.put("page", pageNumber);
        params.put("page_size", pageSize);
        // Seconds, not milliseconds: for example, 1700000000123 ms is sent as 1700000000.
        params.put("timestamp", System.currentTimeMillis() / 1000);
        if (!TextUtils.isEmpty(term)) {
            params.put("term", term);
        }
        if (!TextUtils.isEmpty(versionId)) {
            params.put("version_id", versionId);
        }
        // grade_id is always sent, a null one as empty (the request maps take no null). The other
        // query keys are sent only when non-empty.
        params.put("grade_id", Objects.toString(gradeId, ""));
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subject_id", subjectId);
        }
        if (userBean != null) {
            if (userBean.getSchool_id() != null && !TextUtils.isEmpty(userBean.getSchool_id())) {
                params.put("school_id", userBean.getSchool_id());
            }

            if (userBean.getProvince_id() != null && !TextUtils.isEmpty(userBean.getProvince_id())) {
                params.put("province_id", userBean.getProvince_id());
            }

            if (userBean.getCity_id() != null && !TextUtils.isEmpty(userBean.getCity_id())) {
                params.put("city_id", userBean.getCity_id());
            }
        }
        if (AppManagers.getLoginMgr().isLogin()) {
            // Sets the path on UrlParam.reqTestPagerRecommend right before the post, so that each
            // call uses the path that matches the current login state.
            UrlParam.reqTestPagerRecommend.resetSpliceUrl("/jy/packets/recommend");
        } else {
            UrlParam.reqTestPagerRecommend.resetSpliceUrl("/jy/packets/recommend/tmp");
        }
        AppManagers.getHttpRequestManager().post(context, UrlParam.reqTestPagerRecommend, SignatureUtils.getInstance().buildSignedParams(params), params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {

                // A reply that does not parse as CommonBean takes the same path as a failed
                // request.
                CommonBean commonBean = JsonUtil.parseObject(response.getResponseString(), CommonBean.class);
                if (commonBean == null) {
                    onRequestError(response);
                    return;
                }
                // the recommend content is delivered AES-encrypted
                String content = AesUtil.decryptFromEntity(com.garrora.tiku.common.ApiConfig.aesKey, commonBean.getContent());
                LogUtils.log("TtSy", "aeSResponse:" + content);
                HomeRecommendListBean recommendListBean = JsonUtil.parseObject(content,
                        HomeRecommendListBean.class);
                // An empty page also counts as a failure, so asking past the last page shows
                // showRecommendFailed, not an empty list, and the page number does not advance.
                if (recommendListBean == null || recommendListBean.list == null || recommendListBean.list.isEmpty()) {
                    onRequestError(response);
                    return;
                }
                if (isAttached()) {
                    getView().hideLoading();
                    getView().showRecommendations(recommendListBean.list, isFirstPage());
                    // isLastPage compares the current page with the server's total to decide
                    // whether the view shows that no more results follow.
                    getView().showNoMore(isLastPage(recommendListBean.total));
                    // The page advances only after a non-empty page reaches an attached view. If
                    // the view was detached, the page number stays, and loadMoreRecommend fetches
                    // the same page again.
                    nextPage();
                }
            }

            @Override
            public void onRequestError(HttpResponse response) {
                if (isAttached()) {
                    getView().hideLoading();
                    // isFirstPage lets the view tell a failed first load from a failed load-more.
                    getView().showRecommendFailed("", isFirstPage());
                }
            }
        });
    }

    /**
     * Success caches the list as JSON before it shows it, so later calls to loadGradeList find the
     * cache. Failure is only logged, and the view gets no callback.
     */
    private void requestGradeList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("timestamp", System.currentTimeMillis() / 1000);
        AppManagers.getHttpRequestManager().get(context, UrlParam.reqGrade, SignatureUtils.getInstance().buildSignedParams(params), params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                List<GradeBean> list = JSON.parseArray(response.getResponseString(), GradeBean.class);

                if (list == null || list.isEmpty()) {
                    onRequestError(response);
                    return;
                }
                PreferenceHelper.getInstance().put("param_grade_list", JsonUtil.toJsonString(list));
                showGradeList(list);
            }

            @Override
            public void onRequestError(HttpResponse response) {
                LogUtils.error("get grade list error");
            }
        });
    }

    /**
     * subject_id is put exactly as given. stage_id and grade_id are added only when non-empty. A
     * non-empty result is shown tagged with subjectId, and an empty or unparsable one calls
     * showSubjectsEmpty(false).
     */
    public void loadTeachingCateList(final String subjectId, String gradeId, String stageId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", subjectId);
        if (!TextUtils.isEmpty(stageId))
            params.put("stage_id", stageId);
        if (!TextUtils.isEmpty(gradeId))
            params.put("grade_id", gradeId);
        params.put("timestamp", System.currentTimeMillis() / 1000);
        AppManagers.getHttpRequestManager().get(context, UrlParam.reqTeachingCateList, SignatureUtils.getInstance().buildSignedParams(params), params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                List<HomeSubjectTeachingBean> list = JsonUtil.parseArray(response.getResponseString(), HomeSubjectTeachingBean.class);
                // The reply is parsed before the attach check, so a detached view still costs the
                // parse but gets no callback.
                if (!isAttached())
                    return;
                if (list != null && !list.isEmpty())
                    getView().showTeachingSubjects(list, subjectId);
                else
                    getView().showSubjectsEmpty(false);
            }

            @Override
            public void onRequestError(HttpResponse response) {
                if (isAttached()) {
                    getView().showError("");
                }
            }
        });
    }

    /**
     * Paging state is set before the request, so the callback's isFirstPage and isLastPage see the
     * requested page.
     */
    public void setQueryAndLoad(String versionId, String gradeId, String subjectId, String term, int pageNumber, int pageSize) {
        // These fields are stored so that loadMoreRecommend can repeat the same query later.
        this.versionId = versionId;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        this.term = term;
        setPageNumber(pageNumber);
        setPageSize(pageSize);
        // The loading indicator is shown only while the view is attached. The request is made
        // either way.
        if (isAttached())
            getView().showLoading();
        requestRecommendList(versionId, gradeId, subjectId, term, pageNumber, pageSize);
    }

    /**
     * load grade subject.
     *
     * @param gradeId grade id.
     * @param clean   passed on to the view.
     */
    public void loadGradeSubjects(final String gradeId, final boolean clean) {
        // When offline, no request is made; the view only gets showOffline.
        if (!NetworkUtil.isNetworkConnected()) {
            if (isAttached()) {
                getView().showOffline();
            }
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // A null gradeId is sent as an empty grade_id rather than being left out.
        params.put("grade_id", Objects.toString(gradeId, ""));
        params.put("timestamp", System.currentTimeMillis() / 1000);
        AppManagers.getHttpRequestManager().get(context, UrlParam.reqHomeGradeSubject, SignatureUtils.getInstance().buildSignedParams(params), params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                List<HomeSubjectBean> subjectList = JsonUtil.parseArray(response.getResponseString(), HomeSubjectBean.class);
                if (!isAttached()) {
                    return;
                }
                if (subjectList != null && !subjectList.isEmpty()) {
                    getView().showHomeSubjects(subjectList, clean);
                } else {
                    // An empty or unparsable subject list only calls showSubjectsEmpty with the
                    // same clean flag.
                    getView().showSubjectsEmpty(clean);
                }
            }

            @Override
            public void onRequestError(HttpResponse response) {
                if (isAttached()) {
                    getView().showError("");
                }
            }
        });
    }

    /**
     * load grade list.
     */
    public void loadGradeList() {
        // Cache first: a stored list that parses and is non-empty is shown with no request. Once
        // such a list is cached, this method never refreshes it. An empty, unparsable or
        // empty-array cache falls through to the network.
        String previousParams = PreferenceHelper.getInstance().getString("param_grade_list", "");

        if (!TextUtils.isEmpty(previousParams)) {
            List<GradeBean> previousGrades = JsonUtil.parseArray(previousParams, GradeBean.class);
            if (previousGrades != null && !previousGrades.isEmpty()) {
                showGradeList(previousGrades);
                return;
            }
        }

        requestGradeList();
    }

    public void loadMoreRecommend() {
        // Uses the page number that nextPage advanced after the last page shown. If no page was
        // shown since setQueryAndLoad, it uses the page that call set.
        requestRecommendList(versionId, gradeId, subjectId, term, getPageNumber(), getPageSize());
    }
}
