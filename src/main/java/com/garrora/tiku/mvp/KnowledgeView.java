package com.garrora.tiku.mvp;

import com.elbevio.core.base.BaseView;
import com.garrora.tiku.ui.pager.bean.KnowledgeBean;

import java.util.List;

/**
 * View of the paper list screen's filter panels: grades, paper types and the combined filters.
 */
public interface KnowledgeView extends BaseView {

    void showTitleError(String error);

    void showKnowledgeTop(List<KnowledgeBean> kbList);

    void showKnowledgeError(String error);

    void showKnowledgeList(List<KnowledgeBean> kbList);

    void showKnowledgeTree(List<KnowledgeBean> kbList);
}
