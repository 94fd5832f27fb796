/*
 * A presenter fills each panel through its own method, always with a list of KnowledgeBean, except
 * the error message and the user's grade name, which are plain strings.
 */
package com.garrora.tiku.mvp;

import com.elbevio.core.base.BaseView;
import com.garrora.tiku.ui.pager.bean.KnowledgeBean;

import java.util.List;

/**
 * View of the paper list screen's filter panels: grades, paper types and the combined filters.
 */
public interface KnowledgeView extends BaseView {

    void showGradesError(String error);

    void showGradeFilters(List<KnowledgeBean> kbList);

    void showUserGradeName(String gradeName);

    void showCombinedFilters(List<KnowledgeBean> kbList);

    void showTestTypeFilters(List<KnowledgeBean> kbList);
}
