/*
 * A recursive holder: childList nests chapters of the same type, to any depth.
 */
package com.garrora.tiku.ui.home.bean;

import java.util.List;

/**
 * A chapter of a textbook version, with its knowledge links and sub-chapters.
 */
public class SubjectCateListBean {

    public String id;
    public String name;
    public List<SubjectKnowledgeListBean> knowList;
    public List<SubjectCateListBean> childList;
}
