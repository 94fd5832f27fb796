/*
 * Holds one search result, with its nested papers and question bags, as plain Serializable beans
 * that SearchPresenter fills from the JSON response and SearchAdapter reads for display. The outer
 * bean repeats the paper fields and adds a type and two nested lists. The nested classes implement
 * Serializable too, so a bean with filled lists can be serialized as a whole. Accessors use
 * underscore names such as getH5_url and getQuest_count, while the fields themselves are
 * camelCase.
 */
package com.garrora.tiku.ui.search.bean;

import java.io.Serializable;
import java.util.List;

public class PagerPackageBean implements Serializable{

    private String id;

    private String title;
    /**
     * Kept as a string. SearchAdapter treats null, empty and "0" alike as having no count to show.
     */
    private String questCount;
    /**
     * Read through getH5_url and handed to WebActivity when a row is tapped.
     */
    private String h5Url;
    private String grade;
    private String subject;
    /**
     * Compared with "TYPE_PAGER" to choose count visibility and the WebActivity launcher, and with
     * "1" to choose the list icon.
     */
    private String type;
    /**
     * Stays null unless setQuestion_bag or the JSON parser assigns it.
     */
    private List<QuestionBagBean> questionBag;
    private List<PaperBean> paper;

    public String getGrade() {
        return grade;
    }

    public String getH5_url() {
        return h5Url;
    }

    public String getId() {
        return id;
    }

    public List<PaperBean> getPaper() {
        return paper;
    }

    public String getQuest_count() {
        return questCount;
    }

    public List<QuestionBagBean> getQuestion_bag() {
        return questionBag;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setH5_url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaper(List<PaperBean> paper) {
        this.paper = paper;
    }

    public void setQuest_count(String questCount) {
        this.questCount = questCount;
    }

    public void setQuestion_bag(List<QuestionBagBean> questionBag) {
        this.questionBag = questionBag;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A paper inside a result, carrying the same id, title, subject, grade, URL and count fields
     * as the outer bean but no type.
     */
    public static class PaperBean implements Serializable{

        private String id;
        private String title;
        private String subject;
        private String grade;
        private String h5Url;
        private String questCount;


        public String getGrade() {
            return grade;
        }

        public String getH5_url() {
            return h5Url;
        }

        public String getId() {
            return id;
        }

        public String getQuest_count() {
            return questCount;
        }

        public String getSubject() {
            return subject;
        }

        public String getTitle() {
            return title;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setH5_url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setQuest_count(String questCount) {
            this.questCount = questCount;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A question bag inside a result, holding only an id, title, count and URL.
     */
    public static class QuestionBagBean implements Serializable{

        private String id;
        private String title;
        private String questCount;
        private String h5Url;

        public String getH5_url() {
            return h5Url;
        }

        public String getId() {
            return id;
        }

        public String getQuest_count() {
            return questCount;
        }

        public String getTitle() {
            return title;
        }

        public void setH5_url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setQuest_count(String questCount) {
            this.questCount = questCount;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
