/*
 * Fetches paper-filter data from three endpoints and reshapes each response into KnowledgeBean
 * trees that the attached KnowledgeView shows as filter lists. Each load method follows the same
 * path. It collects parameters into a map, adds a timestamp in seconds and signs the map before
 * sending it. The callback then parses the JSON, wraps the items as child nodes under one or more
 * group roots, and hands the list to the view only if the view is still attached. The type and
 * grade lists use a single root with an empty name, while the combined filters use up to three
 * named roots. The grade list also pre-checks the node that matches the logged-in user's grade.
 */
package com.garrora.tiku.ui.pager.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.SignatureUtils;
import com.garrora.tiku.mvp.KnowledgeView;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.pager.bean.AllselecteBean;
import com.garrora.tiku.ui.pager.bean.ConditionBean;
import com.garrora.tiku.ui.pager.bean.GradeBean;
import com.garrora.tiku.ui.pager.bean.KnowledgeBean;
import com.elbevio.core.base.BasePresenter;
import com.elbevio.core.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagerActivityPresenter extends BasePresenter<KnowledgeView> {


    /**
     * Checks knowledgeBean and sends the grade name to the view when the user's grade_id equals
     * this grade's grade_id. A null user or an empty user grade id leaves the node unchecked. It
     * runs once per grade in loadGrades, so if several grades carry the user's id, each is checked
     * and showUserGradeName is called once per match.
     */
    private void checkGradeSelected(UserBean userBean, GradeBean bean, KnowledgeBean knowledgeBean) {
        if (userBean == null) {
            return;
        }

        if (userBean.getGrade_id() == null || TextUtils.isEmpty(userBean.getGrade_id())) {
            return;
        }
        // equals is called on the user's id, so a null grade_id on bean fails to match instead of
        // throwing.
        if (userBean.getGrade_id().equals(bean.getGrade_id())) {
            if (isAttached()) {
                getView().showUserGradeName(bean.getGrade_name());
            }
            knowledgeBean.setCheck(true);
        }
    }

    /**
     * Requests the paper types and gives the view a one-element list. That element is an unnamed
     * root whose children are the types, in response order.
     */
    public void loadTestTypes(ConditionBean conditionBean) {
        HashMap<String, Object> params = new HashMap<>();
        UserBean userBean = AppManagers.getLoginMgr().getUserInfo();
        // stage_id is sent only when the logged-in user has a non-empty one; without it the
        // request carries just the optional filter flag and the timestamp.
        if (userBean != null && !TextUtils.isEmpty(userBean.getStage_id())) {
            params.put("stage_id", AppManagers.getLoginMgr().getUserInfo().getStage_id());
        }
        if (conditionBean != null && conditionBean.getIs_filter() != null && !TextUtils.isEmpty(conditionBean.getIs_filter())) {
            params.put("is_filter", conditionBean.getIs_filter());
        }
        // The value is in seconds, not milliseconds: 1,234,567 ms becomes 1234 after integer
        // division. It has to be in the map before buildSignedParams runs, so that it is among the
        // values passed for signing.
        params.put("timestamp", System.currentTimeMillis() / 1000);
        AppManagers.getHttpRequestManager().request(context, UrlParam.reqPagerType, SignatureUtils.getInstance().buildSignedParams(params), params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {
                LogUtils.log("=====main===" + httpResponse.getResponseString());

                // Items become children in response order, and only the fields copied below reach
                // the view.
                List<GradeBean> data = JSON.parseArray(httpResponse.getResponseString(), GradeBean.class);
                List<KnowledgeBean> nodes = new ArrayList<>();
                KnowledgeBean rootNode = new KnowledgeBean();
                rootNode.setName("");
                List<KnowledgeBean> nodeList = new ArrayList<>();
                for (GradeBean bean : data) {
                    KnowledgeBean node = new KnowledgeBean();
                    node.setName(bean.getName());
                    // Nodes in this list carry the single-test flag, while loadGrades sets
                    // setSingleGradle and loadSelectFilters sets setSingleAll, so each list's
                    // nodes carry a different flag.
                    node.setSingleTest(true);
                    node.setId(bean.getId());
                    node.setGrade_id(bean.getGrade_id());
                    node.setTerm(bean.getTerm());
                    node.setExp_grade_id(bean.getExp_grade_id());
                    node.setStage_id(bean.getGrade_id());
                    node.setGrade_name(bean.getGrade_name());
                    nodeList.add(node);
                }
                rootNode.setChildren(nodeList);
                nodes.add(rootNode);
                // The view may have detached while the request was in flight; in that case the
                // tree is built but dropped.
                if (isAttached()) {
                    getView().showTestTypeFilters(nodes);
                }
            }

            @Override
            public void onRequestError(HttpResponse httpResponse) {
                isAttached();
            }
        });
    }

    /**
     * Builds up to three filter groups (subject, year, province) from one response. subjectId must
     * be non-null, since equals is called on it.
     */
    public void loadSelectFilters(String subjectId) {
        HashMap<String, Object> params = new HashMap<>();
        // One request covers all three groups, with the code names joined by commas.
        params.put("code_name", "province,subject,year");
        params.put("timestamp", System.currentTimeMillis() / 1000);
        AppManagers.getHttpRequestManager().request(context, UrlParam.reqData, SignatureUtils.getInstance().buildSignedParams(params), params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {
                AllselecteBean selectedResp = JSON.parseObject(httpResponse.getResponseString(), AllselecteBean.class);

                List<KnowledgeBean> knowledgeBeans = new ArrayList<>();
                // A group is added only when its list is present in the response, so the result
                // holds zero to three roots, always in subject, year, province order.
                if (selectedResp.getSubject() != null) {
                    List<AllselecteBean.SubjectBean> subject = selectedResp.getSubject();
                    KnowledgeBean subjRootNode = new KnowledgeBean();
                    subjRootNode.setName("考试学科");
                    List<KnowledgeBean> subjList = new ArrayList<>();
                    for (AllselecteBean.SubjectBean bean : subject) {
                        KnowledgeBean node = new KnowledgeBean();

                        // Only the subject group gets a pre-checked entry. It is the subject whose
                        // value_id equals subjectId. If none match, nothing is checked.
                        if (subjectId.equals(bean.getValue_id())) {
                            node.setCheck(true);
                        }
                        node.setName(bean.getName());
                        node.setSingleAll(true);
                        node.setValue_id(bean.getValue_id());
                        node.setCode_name(bean.getCode_name());
                        node.setExp_value_id(bean.getExp_value_id());
                        subjList.add(node);
                    }
                    subjRootNode.setChildren(subjList);
                    knowledgeBeans.add(subjRootNode);
                }
                // Year and province nodes are built like subject nodes but are never pre-checked.
                if (selectedResp.getYear() != null) {
                    List<AllselecteBean.YearBean> year = selectedResp.getYear();
                    KnowledgeBean yearRootNode = new KnowledgeBean();
                    yearRootNode.setName("题目年份");
                    List<KnowledgeBean> yearList = new ArrayList<>();
                    for (AllselecteBean.YearBean bean : year) {
                        KnowledgeBean node = new KnowledgeBean();
                        node.setName(bean.getName());
                        node.setValue_id(bean.getValue_id());
                        node.setSingleAll(true);
                        node.setCode_name(bean.getCode_name());
                        node.setExp_value_id(bean.getExp_value_id());
                        yearList.add(node);
                    }
                    yearRootNode.setChildren(yearList);
                    knowledgeBeans.add(yearRootNode);
                }
                if (selectedResp.getProvince() != null) {
                    KnowledgeBean provinceRootNode = new KnowledgeBean();
                    provinceRootNode.setName("来源地区");
                    List<AllselecteBean.ProvinceBean> province = selectedResp.getProvince();
                    List<KnowledgeBean> provinceList = new ArrayList<>();
                    for (AllselecteBean.ProvinceBean bean : province) {
                        KnowledgeBean node = new KnowledgeBean();
                        node.setName(bean.getName());
                        node.setValue_id(bean.getValue_id());
                        node.setCode_name(bean.getCode_name());
                        node.setSingleAll(true);
                        node.setExp_value_id(bean.getExp_value_id());
                        provinceList.add(node);
                    }
                    provinceRootNode.setChildren(provinceList);
                    knowledgeBeans.add(provinceRootNode);
                }
                if (isAttached()) {
                    // The view gets the list even when it is empty, which happens when the
                    // response has none of the three groups.
                    getView().showCombinedFilters(knowledgeBeans);
                }

            }

            @Override
            public void onRequestError(HttpResponse httpResponse) {
                isAttached();
            }
        });
    }

    public void loadGrades() {
        HashMap<String, Object> params = new HashMap<>();
        // This is captured as final, so the callback compares grades against the user read when
        // the request was sent, not the user at the time the response arrives.
        final UserBean userBean = AppManagers.getLoginMgr().getUserInfo();

        params.put("stage_id", AppManagers.getLoginMgr().getUserInfo().getStage_id());
        params.put("timestamp", System.currentTimeMillis() / 1000);
        AppManagers.getHttpRequestManager().request(context, UrlParam.reqGradeReal, SignatureUtils.getInstance().buildSignedParams(params),params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {

                // The parsing matches loadTestTypes, but each node's name comes from grade_name
                // instead of name.
                List<GradeBean> data = JSON.parseArray(httpResponse.getResponseString(), GradeBean.class);
                List<KnowledgeBean> nodes = new ArrayList<>();
                KnowledgeBean rootNode = new KnowledgeBean();
                rootNode.setName("");
                List<KnowledgeBean> nodeList = new ArrayList<>();
                for (GradeBean bean : data) {
                    KnowledgeBean node = new KnowledgeBean();
                    node.setSingleGradle(true);
                    // The check mark comes from comparing the raw GradeBean, so it does not depend
                    // on the setters that follow.
                    checkGradeSelected(userBean, bean, node);
                    node.setName(bean.getGrade_name());
                    node.setId(bean.getId());
                    node.setGrade_id(bean.getGrade_id());
                    node.setTerm(bean.getTerm());
                    node.setExp_grade_id(bean.getExp_grade_id());
                    node.setStage_id(bean.getGrade_id());
                    node.setGrade_name(bean.getGrade_name());
                    nodeList.add(node);
                }
                rootNode.setChildren(nodeList);
                nodes.add(rootNode);
                if (isAttached()) {
                    getView().showGradeFilters(nodes);
                }
            }

            @Override
            public void onRequestError(HttpResponse httpResponse) {
                // Grades are the only load in this class whose failure reaches the view, which
                // receives an empty message string.
                if (isAttached()) {

                    getView().showGradesError("");
                }

            }
        });
    }

}
