/*
 * One page of a paper list: a total count and a list of ListBean entries. PagerListAdapter renders
 * each ListBean by its title only, while the other values (time, year, question and read counts,
 * area, type, level, grade, note and H5 URL) travel along with it. Each nested bean holds an id
 * and a name, and the grade bean also holds a stage id. Every class implements Serializable.
 */
package com.garrora.tiku.ui.pager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷具体列表 实体类
 */

public class PagerListBean implements Serializable {

    /**
     * Stored independently of list. Nothing here keeps it equal to list.size().
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, and null when none was set.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String id;
        private String time;
        private String title;
        /**
         * year is held as a String, not a number.
         */
        private String year;
        /**
         * quesCount and readSum are ints, so they read 0 when never set, while the String and
         * object fields stay null.
         */
        private int quesCount;
        private int readSum;
        private AreaBean area;
        private PaperTypeBean paperType;
        private PaperLevelBean paperLevel;
        /**
         * Inside ListBean, GradeBean resolves to the nested ListBean.GradeBean, not to
         * com.garrora.tiku.ui.pager.bean.GradeBean.
         */
        private GradeBean grade;
        private String note;
        /**
         * The field is named h5Url, but its accessors are getH5_url and setH5_url.
         */
        private String h5Url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public int getQuesCount() {
            return quesCount;
        }

        public void setQuesCount(int quesCount) {
            this.quesCount = quesCount;
        }

        public int getReadSum() {
            return readSum;
        }

        public void setReadSum(int readSum) {
            this.readSum = readSum;
        }

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public PaperTypeBean getPaperType() {
            return paperType;
        }

        public void setPaperType(PaperTypeBean paperType) {
            this.paperType = paperType;
        }

        public PaperLevelBean getPaperLevel() {
            return paperLevel;
        }

        public void setPaperLevel(PaperLevelBean paperLevel) {
            this.paperLevel = paperLevel;
        }

        public GradeBean getGrade() {
            return grade;
        }

        public void setGrade(GradeBean grade) {
            this.grade = grade;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getH5_url() {
            return h5Url;
        }

        public void setH5_url(String h5Url) {
            this.h5Url = h5Url;
        }

        /**
         * An id and name pair for the paper's area.
         */
        public static class AreaBean implements Serializable {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }

        /**
         * Same id and name shape as AreaBean, but a distinct type.
         */
        public static class PaperTypeBean implements Serializable {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Another id and name pair. PaperTypeBean, AreaBean and this class cannot be used in place
         * of one another.
         */
        public static class PaperLevelBean implements Serializable {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Holds id, name and stageId. The camelCase stageId differs from stage_id in the top-level
         * grade record.
         */
        public static class GradeBean implements Serializable {

            private String id;
            private String name;
            private String stageId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStageId() {
                return stageId;
            }

            public void setStageId(String stageId) {
                this.stageId = stageId;
            }
        }
    }
}
