/*
 * Describes one paper category shown in the home header list: its ids and filter fields, display
 * name, title, icon, a filter flag and a condition string. PagerFragment keeps the list of these
 * from showPagerTypes, picks one by clicked position and passes it to PagerActivity.
 * PagerListFragment parses its condition as JSON into a ConditionBean and sends its name to
 * EventTracker when an item is clicked.
 */
package com.garrora.tiku.ui.pager.bean;

import java.io.Serializable;

public class PagerTypeBean implements Serializable {
    private String typeId;
    private String provinceId;
    private String stageId;
    private String subjectId;
    private String year;
    /**
     * JSON text parsed by PagerListFragment.initData. If parsing yields null, that list never
     * sends a request.
     */
    private String condition;
    private String icon;
    /**
     * Stored as text rather than a boolean, so any check has to compare string values.
     */
    private String isFilter;
    /**
     * name is reported when a paper inside this category is clicked.
     */
    private String name;
    private String title;
    /**
     * type is reported to EventTracker when the category itself is clicked in PagerFragment.
     */
    private String type;

    public String getCondition() {
        return condition;
    }

    public String getIcon() {
        return icon;
    }

    public String getIs_filter() {
        return isFilter;
    }

    public String getName() {
        return name;
    }

    public String getProvinceid() {
        return provinceId;
    }

    public String getStage_id() {
        return stageId;
    }

    public String getSubject_id() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return typeId;
    }

    public String getYear() {
        return year;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_filter(String is_filter) {
        this.isFilter = is_filter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceid(String provinceid) {
        this.provinceId = provinceid;
    }

    public void setStage_id(String stage_id) {
        this.stageId = stage_id;
    }

    public void setSubject_id(String subject_id) {
        this.subjectId = subject_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_id(String type_id) {
        this.typeId = type_id;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
