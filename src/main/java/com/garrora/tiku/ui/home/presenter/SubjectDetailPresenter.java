/*
 * Loads, for a subject, a category tree, a label bean, and a knowledge-point tree, and hands them
 * to SubjectCateView while it is attached. The requests go through AppManagers' request manager
 * with a LinkedHashMap of ids and null in the argument where HomePresenter passes signed params.
 * Two recursive builders turn the nested server beans into SubjectDetailItemBean nodes, capped at
 * three levels. A top-level call with a null parent returns the list of roots. Nested calls attach
 * their nodes to the parent with addSubItem and return null.
 */
package com.garrora.tiku.ui.home.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.home.contract.SubjectCateView;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.ui.home.bean.SubjectCateAndKnowledgeBean;
import com.garrora.tiku.ui.home.bean.SubjectCateListBean;
import com.garrora.tiku.ui.home.bean.SubjectDetailItemBean;
import com.garrora.tiku.ui.home.bean.SubjectKnowledgeListBean;
import com.garrora.tiku.ui.home.bean.SubjectKnowledgeTreeBean;
import com.elbevio.core.base.BasePresenter;
import com.elbevio.core.utils.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * @des 科目知识点
 */
public class SubjectDetailPresenter extends BasePresenter<SubjectCateView> {

    /**
     * 返回等级是否是最大层级 限制三级
     */
    private boolean isMaxLevel(int depth) {
        // depth 0 gives false, 1 gives false, and 2 gives true, so nodes exist only at depths 0 to
        // 2.
        return (depth + 1) >= 3;
    }

    /**
     * Returns null for null or empty input. Only the top call (parent null) returns a list, and a
     * recursive call's return value is ignored.
     */
    private List<MultiItemEntity> buildCateTree(List<SubjectCateListBean> list,
                                                SubjectDetailItemBean parent) {
        if (list == null || list.isEmpty())
            return null;

        List<MultiItemEntity> returnList = null;
        if (parent == null) {
            returnList = new ArrayList<>();
        }
        //层级
        int depth = parent == null ? 0 : (parent.depth + 1);
        // depth is the same for every sibling: 0 for roots, and parent.depth + 1 below.
        for (SubjectCateListBean bean : list) {
            SubjectDetailItemBean item = new SubjectDetailItemBean(bean.name, bean.id);
            if (parent != null) {
                parent.addSubItem(item);
            }
            item.depth = depth;
            // last marks a leaf. It is set at the maximum depth here, and also below for nodes
            // with no children.
            item.last = isMaxLevel(depth);

            //find the knowledge ids
            List<SubjectKnowledgeListBean> knows = bean.knowList;
            if (knows != null && !knows.isEmpty()) {
                // Only the first knowledge entry supplies the lkc and lk ids. A category
                // without entries gets none.
                item.setKnowledgeIds(bean.knowList.get(0).lkcId, bean.knowList.get(0).lkId);
            }

            // Nodes at depth 2 are not descended into. For a chain A→B→C→D, A, B and C are built
            // (C with last = true), and D is dropped.
            if (isMaxLevel(depth)) {
                continue;
            }

            List<SubjectCateListBean> subList = bean.childList;
            if (subList != null && !subList.isEmpty()) {
                // This call adds the children to item through addSubItem. Its returned value
                // (null) is discarded.
                buildCateTree(bean.childList, item);
            } else {
                item.last = true;
            }

            // Only roots go into the returned list. Deeper nodes are reached only through their
            // parent's sub items.
            if (parent == null) {
                returnList.add(item);
            }
        }
        return returnList;
    }

    /**
     * Same shape and depth cap as buildCateTree, but every node takes its knowledge ids from its
     * own bean.
     */
    private List<MultiItemEntity> buildKnowledgeTree(List<SubjectKnowledgeTreeBean> list,
                                                     SubjectDetailItemBean parent) {
        if (list == null || list.isEmpty())
            return null;
        List<MultiItemEntity> returnList = null;
        if (parent == null) {
            returnList = new ArrayList<>();
        }
        //层级
        int depth = parent == null ? 0 : (parent.depth + 1);
        for (SubjectKnowledgeTreeBean bean : list) {
            SubjectDetailItemBean item = new SubjectDetailItemBean(bean.name, bean.id);
            if (parent != null) {
                parent.addSubItem(item);
            }
            item.depth = depth;
            item.last = isMaxLevel(depth);

            //find the knowledge ids
            item.setKnowledgeIds(bean.lkcId, bean.id);

            if (isMaxLevel(depth)) {
                continue;
            }
            List<SubjectKnowledgeTreeBean> subList = bean.childList;
            if (subList != null && !subList.isEmpty()) {
                buildKnowledgeTree(bean.childList, item);
            } else {
                item.last = true;
            }

            if (parent == null) {
                returnList.add(item);
            }
        }
        return returnList;
    }

    /**
     * 知识点
     *
     * @param cateId cate id.
     */
    public void loadCateList(String cateId) {
        // cate_id is put exactly as given, with no null replacement.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("cate_id", cateId);
        //显示loading view
        if (isAttached())
            getView().showLoading();

        AppManagers.getHttpRequestManager().get(context, UrlParam.reqSubjectCate, null, params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                List<SubjectCateListBean> dataList = JsonUtil.parseArray(response.getResponseString(), SubjectCateListBean.class);
                // The tree is built before the attach check, so a detached view still costs the
                // build.
                List<MultiItemEntity> returnList = buildCateTree(dataList, null);
                // A null, unparsable or empty tree calls showEmpty. hideLoading runs only while
                // the view is attached, because of the early returns.
                if (returnList == null || returnList.isEmpty()) {
                    if (!isAttached()) {
                        return;
                    }
                    getView().showEmpty();
                } else {
                    if (!isAttached()) {
                        return;
                    }
                    getView().showCateList(returnList);
                }
                // Reached only on the two attached paths, so hideLoading follows either showEmpty
                // or showCateList.
                getView().hideLoading();
            }

            @Override
            public void onRequestError(HttpResponse response) {
                if (isAttached()) {
                    getView().showEmpty();
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * subject label.
     *
     * @param subjectId subject id.
     * @param gradeId   grade id.
     * @param stageId   stage id.
     */
    public void loadCateLabel(String subjectId, String gradeId, String stageId) {
        // All three ids are sent, a null one as empty (the request maps take no null).
        // LinkedHashMap keeps them in insertion order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("subject_id", Objects.toString(subjectId, ""));
        params.put("grade_id", Objects.toString(gradeId, ""));
        params.put("stage_id", Objects.toString(stageId, ""));
        // No loading indicator is shown for this request, and the result only shows or hides the
        // label area.
        AppManagers.getHttpRequestManager().get(context, UrlParam.reqSubjectLabel, null, params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                SubjectCateAndKnowledgeBean cateAndKnowledgeBean = JsonUtil.parseObject(response.getResponseString(),
                        SubjectCateAndKnowledgeBean.class);
                // A reply that does not parse is handled the same as a failed request, with
                // hideSubjectLabel.
                if (cateAndKnowledgeBean == null) {
                    if (isAttached()) {
                        getView().hideSubjectLabel();
                    }
                    return;
                }

                if (isAttached()) {
                    // The whole parsed bean goes to the view. No field inside it is checked here.
                    getView().showSubjectCate(cateAndKnowledgeBean);
                }
            }

            @Override
            public void onRequestError(HttpResponse response) {
                if (isAttached())
                    getView().hideSubjectLabel();
            }
        });
    }

    /**
     * knowledge tree.
     *
     * @param lkcId lkc id.
     */
    public void loadKnowledgeList(String lkcId) {
        Map<String, Object> params = new LinkedHashMap<>();
        // lkc_id is put exactly as given, with no null replacement.
        params.put("lkc_id", lkcId);
        //显示loading view
        if (isAttached())
            getView().showLoading();

        AppManagers.getHttpRequestManager().get(context, UrlParam.reqSubjectKnowledgeList, null, params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                List<SubjectKnowledgeTreeBean> dataList = JsonUtil.parseArray(response.getResponseString(), SubjectKnowledgeTreeBean.class);
                // The tree is built before the attach check, just as in loadCateList.
                List<MultiItemEntity> returnList = buildKnowledgeTree(dataList, null);
                // A null, unparsable or empty tree calls showEmpty. hideLoading is reached only
                // while the view is attached.
                if (returnList == null || returnList.isEmpty()) {
                    if (!isAttached()) {
                        return;
                    }
                    getView().showEmpty();
                } else {
                    if (!isAttached()) {
                        return;
                    }
                    getView().showKnowledgeList(returnList);
                }
                // Runs after showEmpty or showKnowledgeList, and only on the attached paths.
                getView().hideLoading();
            }

            @Override
            public void onRequestError(HttpResponse response) {
                if (isAttached()) {
                    getView().showEmpty();
                    getView().hideLoading();
                }
            }
        });
    }
}
