package com.garrora.tiku.home.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garrora.tiku.ui.home.bean.SubjectCateAndKnowledgeBean;
import com.elbevio.core.base.BaseView;

import java.util.List;

public interface SubjectCateView extends BaseView {

    void showSubjectCate(SubjectCateAndKnowledgeBean bean);

    /**
     * showKnowledgeList shows the knowledge-point tree, showCateList the chapter tree; items are
     * multi-item entities so rows can differ in type.
     */
    void showKnowledgeList(List<MultiItemEntity> result);

    void showCateList(List<MultiItemEntity> result);

    void showEmpty();

    void hideEmpty();

    void hideSubjectLabel();
}
