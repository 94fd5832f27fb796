/*
 * A plain holder: knowledge_point is a nested object with its own id and name, while the two other
 * labels are bare strings.
 */
package com.garrora.tiku.ui.home.bean;

/**
 * The tab labels of a subject: the textbook tab, the knowledge-point tab and a second label.
 */
public class SubjectCateAndKnowledgeBean {

    public String version_sync;
    public KnowledgePoint knowledge_point;
    public String another;

    public String getAnother() {
        return another;
    }

    public static class KnowledgePoint {
        public String id;
        public String name;
    }
}
