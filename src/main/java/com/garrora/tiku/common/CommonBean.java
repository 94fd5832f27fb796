/*
 * A plain Serializable holder of private fields, each with a getter and a setter; nothing is
 * checked or derived. ActivityNavigator puts it into an Intent under "ACTIVITY_DATA", so the whole
 * object, with its list and nested beans, is serialized for the next screen. Fields the sender
 * never set stay null, so readers must expect null for any value.
 */
package com.garrora.tiku.common;

import com.garrora.tiku.ui.home.bean.HomeTeachingBean;
import com.garrora.tiku.ui.pager.bean.PagerTypeBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What one screen hands the next (under "ACTIVITY_DATA" or "COMMON_KEY"), and the envelope of the
 * encrypted answers, whose data holds only content.
 */
public class CommonBean implements Serializable {

    /**
     * A Class value serializes by its name, so the receiver gets the same class back; any class
     * can be stored, with no check that it is an activity.
     */
    private Class<?> aClass;
    private String webUrl;
    private String content;
    private String type;
    private String phone;
    private String commonData;
    private String province;
    private String provinceName;
    /**
     * Every id is held as a string and nothing here parses it, so "" and null stay distinct
     * values.
     */
    private String provinceId;
    private String city;
    private String cityId;
    private String schoolId;
    private String schoolName;
    private String gradeId;
    private String stageId;
    private String id;
    private String name;
    private String teachingKnowledgeId;
    private String teachingName;
    /**
     * ArrayList is Serializable, but its items and pagerTypeBean below must be serializable too,
     * or writing the bean into an Intent fails.
     */
    private ArrayList<HomeTeachingBean> versions;
    private PagerTypeBean pagerTypeBean;

    public Class<?> getaClass() {
        return aClass;
    }

    /**
     * No check is made, and null clears the stored class.
     */
    public void setaClass(Class<?> aClass) {
        this.aClass = aClass;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCommonData() {
        return commonData;
    }

    public void setCommonData(String commonData) {
        this.commonData = commonData;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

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

    public String getTeachingKnowledgeId() {
        return teachingKnowledgeId;
    }

    public void setTeachingKnowledgeId(String teachingKnowledgeId) {
        this.teachingKnowledgeId = teachingKnowledgeId;
    }

    public String getTeachingName() {
        return teachingName;
    }

    public void setTeachingName(String teachingName) {
        this.teachingName = teachingName;
    }

    /**
     * Returns the list itself, so a caller that changes it also changes this bean's list.
     */
    public ArrayList<HomeTeachingBean> getVersions() {
        return versions;
    }

    /**
     * Keeps the caller's list rather than a copy, and accepts null.
     */
    public void setVersions(ArrayList<HomeTeachingBean> versions) {
        this.versions = versions;
    }

    public PagerTypeBean getPagerTypeBean() {
        return pagerTypeBean;
    }

    public void setPagerTypeBean(PagerTypeBean pagerTypeBean) {
        this.pagerTypeBean = pagerTypeBean;
    }
}
