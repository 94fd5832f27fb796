/*
 * getLevel and getItemType both return depth, so the expandable adapter treats each depth as one
 * level and one item type. The sub-items are kept by AbstractExpandableItem.
 */
package com.garrora.tiku.ui.home.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the subject detail tree: title, id, depth from 0, and the knowledge ids a question
 * list is opened with (lkcId, lkId). A row that is not last opens and closes its sub-items.
 */
public class SubjectDetailItemBean extends AbstractExpandableItem<SubjectDetailItemBean> implements MultiItemEntity {

    public String title;
    public String id;
    public String lkcId;
    public String lkId;
    /**
     * 0 for a top row; the detail adapter indents each row by 16dp times depth plus one.
     */
    public int depth;
    public boolean last;
    /**
     * Only the title colour in the detail adapter depends on it.
     */
    public boolean checked;

    public SubjectDetailItemBean(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public void setKnowledgeIds(String lkcId, String lkId) {
        this.lkcId = lkcId;
        this.lkId = lkId;
    }

    @Override
    public int getLevel() {
        return depth;
    }

    @Override
    public int getItemType() {
        return depth;
    }
}
