/*
 * Carries a user's profile as strings: identity, contact numbers, school, grade, stage, region
 * names and ids, and creation and update times. Accessors follow each field's snake_case spelling,
 * so bean property names match the fields. LoginPresenter fills a UserBean from the user-info
 * response and stores it with the login manager. It then reads back the region, grade, school and
 * term values to build the profile update request.
 */
package com.garrora.tiku.ui.account.bean;

import com.elbevio.core.base.BaseBean;

import java.io.Serializable;

public class UserBean extends BaseBean implements Serializable {

    private String id;
    /**
     * updateUserProfile sends term when it is non-empty, but mergeCachedUser never copies term
     * from the cache.
     */
    private String term;
    private String stu_no;
    /**
     * The field is camelCase while its accessors are getTal_id and setTal_id, so bean-based
     * mapping sees this property as tal_id.
     */
    private String talId;
    private String grade_name;
    private String province_name;
    /**
     * grade_id, province_id and city_id steer navigation after login. Null in any of them leads to
     * the complete-info screen, and "0" in any of them leads to a merge with the cached profile.
     */
    private String grade_id;
    private String real_name;
    /**
     * phone is replaced by the login number whenever one is given. mobile is left as the server
     * sent it.
     */
    private String phone;
    private String mobile;
    private String school_name;
    private String area_name;
    private String city_name;
    private String height;
    /**
     * combArea is the one field with camelCase accessors, so its property name stays combArea.
     */
    private String combArea;

    private String exp_grade_id;
    private String city_id;
    private String province_id;
    /**
     * navigateToMain in LoginPresenter sets a null stage_id to "2" before saving the bean.
     */
    private String stage_id;
    private String school_id;
    private String xkw_school_id;
    private String area_id;
    /**
     * The jy_ ids form a second set of region ids, separate from city_id, province_id and area_id.
     * No code here links the two sets.
     */
    private String jy_city_id;
    private String jy_province_id;
    private String jy_area_id;
    /**
     * Both timestamps stay as the raw strings received; nothing here parses them.
     */
    private String created_at;
    private String updated_at;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCombArea() {
        return combArea;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getExp_grade_id() {
        return exp_grade_id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getJy_area_id() {
        return jy_area_id;
    }

    public String getJy_city_id() {
        return jy_city_id;
    }

    public String getJy_province_id() {
        return jy_province_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getStage_id() {
        return stage_id;
    }

    public String getStu_no() {
        return stu_no;
    }

    public String getTal_id() {
        return talId;
    }

    public String getTerm() {
        return term;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getXkw_school_id() {
        return xkw_school_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCombArea(String combArea) {
        this.combArea = combArea;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setExp_grade_id(String exp_grade_id) {
        this.exp_grade_id = exp_grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJy_area_id(String jy_area_id) {
        this.jy_area_id = jy_area_id;
    }

    public void setJy_city_id(String jy_city_id) {
        this.jy_city_id = jy_city_id;
    }

    public void setJy_province_id(String jy_province_id) {
        this.jy_province_id = jy_province_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }

    public void setStu_no(String stu_no) {
        this.stu_no = stu_no;
    }

    public void setTal_id(String talId) {
        this.talId = talId;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setXkw_school_id(String xkw_school_id) {
        this.xkw_school_id = xkw_school_id;
    }
}
