package com.garrora.tiku.ui.home.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the subject detail tree: title, id (desc), depth from 0, and the ids a question list
 * is opened with (tag, detail). A row that is not last opens and closes its sub-items.
 */
public class SubjectDetailItemBean extends AbstractExpandableItem<SubjectDetailItemBean> implements MultiItemEntity {

    public String title;
    public String desc;
    public String tag;
    public String detail;
    public int depth;
    public boolean last;
    public boolean checked;

    public SubjectDetailItemBean(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public void setTagAndDetail(String tag, String detail) {
        this.tag = tag;
        this.detail = detail;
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
