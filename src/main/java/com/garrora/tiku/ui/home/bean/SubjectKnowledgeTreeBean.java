/*
 * A recursive holder: each node lists nodes of its own type in childList.
 */
package com.garrora.tiku.ui.home.bean;

import java.util.List;

/**
 * A node of the knowledge-point tree.
 */
public class SubjectKnowledgeTreeBean {

    public String id;
    public String name;
    public String lkcId;
    public List<SubjectKnowledgeTreeBean> childList;
}
