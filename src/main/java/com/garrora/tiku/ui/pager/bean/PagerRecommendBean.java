/*
 * Holds one page of recommended papers: a total count plus the items of the current page, each
 * item carrying nested area, grade, level and type objects. PagerFragment.showRecommend reads
 * getList to replace or append adapter data, then compares the adapter's accumulated size with
 * getTotal to decide when paging stops. Every class here implements Serializable, so instances can
 * be put into a Bundle or Intent. Fields are plain values set through setters and hold null or
 * zero until set.
 */
package com.garrora.tiku.ui.pager.bean;

import java.io.Serializable;
import java.util.List;

public class PagerRecommendBean implements Serializable {

    /**
     * Count of all recommended items across every page, not just this one. PagerFragment ends
     * load-more when its adapter holds exactly this many items. For example, with a total of 25
     * and pages of 10, paging ends once the third page brings the adapter to 25.
     */
    private int total;
    /**
     * Items of the requested page only. The fragment replaces its adapter data with them on page 1
     * and appends them on later pages.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One recommended paper: display fields plus the nested descriptors below. Those descriptors
     * are static classes, so they can be built and serialized without an outer instance.
     */
    public static class ListBean implements Serializable {

        private AreaBean area;
        private String note;
        private GradeBean grade;
        private PaperLevelBean paperLevel;
        private PaperTypeBean paperType;
        /**
         * quesCount and readSum are ints, so a value that is never set reads as 0 rather than
         * null.
         */
        private int quesCount;
        private int readSum;
        private String school;
        private String time;
        private String title;
        private String year;
        private String img;
        /**
         * The accessors for this field are named getH5_url and setH5_url. Under JavaBeans naming
         * the property is therefore h5_url, not h5Url.
         */
        private String h5Url;
        private String id;

        public AreaBean getArea() {
            return area;
        }

        public GradeBean getGrade() {
            return grade;
        }

        public String getH5_url() {
            return h5Url;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getNote() {
            return note;
        }

        public PaperLevelBean getPaperLevel() {
            return paperLevel;
        }

        public PaperTypeBean getPaperType() {
            return paperType;
        }

        public int getQuesCount() {
            return quesCount;
        }

        public int getReadSum() {
            return readSum;
        }

        public String getSchool() {
            return school;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getYear() {
            return year;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public void setGrade(GradeBean grade) {
            this.grade = grade;
        }

        public void setH5_url(String h5_url) {
            this.h5Url = h5_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPaperLevel(PaperLevelBean paperLevel) {
            this.paperLevel = paperLevel;
        }

        public void setPaperType(PaperTypeBean paperType) {
            this.paperType = paperType;
        }

        public void setQuesCount(int quesCount) {
            this.quesCount = quesCount;
        }

        public void setReadSum(int readSum) {
            this.readSum = readSum;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setYear(String year) {
            this.year = year;
        }

        /**
         * Region of a paper, given as a string id plus a display name.
         */
        public static class AreaBean implements Serializable {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Grade of a paper. stageId links the grade to a stage, and all three ids are strings.
         */
        public static class GradeBean implements Serializable {

            private String id;
            private String name;
            private String stageId;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getStageId() {
                return stageId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setStageId(String stageId) {
                this.stageId = stageId;
            }
        }

        /**
         * Unlike the other descriptors, the level id is an int, so a missing id reads as 0.
         */
        public static class PaperLevelBean implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Category of a paper as a string id and name, kept apart from PagerTypeBean, which
         * describes home-screen categories.
         */
        public static class PaperTypeBean implements Serializable {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
