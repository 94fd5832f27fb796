/*
 * A plain holder of two id strings, lkcId and lkId.
 */
package com.garrora.tiku.ui.home.bean;

/**
 * Knowledge link of a chapter.
 */
public class SubjectKnowledgeListBean {

    public String lkcId;
    public String lkId;
}
