/*
 * Filter condition decoded from JSON text: PagerHeadAdapter parses each PagerTypeBean's condition
 * string into this class with fastjson. Every id is kept as a String, including the is_filter and
 * is_grade flags, so callers compare text rather than numbers or booleans.
 */
package com.garrora.tiku.ui.pager.bean;

import java.io.Serializable;
import java.util.List;

public class ConditionBean  implements Serializable {

    private String area_id;
    private String city_id;
    private String grade_id;
    /**
     * Flag values are Strings, not booleans, so a check must compare against whatever text the
     * source JSON uses.
     */
    private String is_filter;
    private String is_grade;
    private String level_id;
    private String province_id;
    private String subject_id;
    private String type_id;
    /**
     * A list of ScoolsBean entries. It stays null unless it is set.
     */
    private List<ScoolsBean> schools;

    public String getArea_id() {
        return area_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getIs_filter() {
        return is_filter;
    }

    public String getIs_grade() {
        return is_grade;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public List<ScoolsBean> getSchools() {
        return schools;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setIs_filter(String is_filter) {
        this.is_filter = is_filter;
    }

    public void setIs_grade(String is_grade) {
        this.is_grade = is_grade;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setSchools(List<ScoolsBean> schools) {
        this.schools = schools;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
