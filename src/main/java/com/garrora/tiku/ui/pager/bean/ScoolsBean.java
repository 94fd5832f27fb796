/*
 * Holds one school record: display and alias names, area and province ids, two code ids, stage and
 * status, all as strings. The accessors use snake_case names such as getArea_id while the fields
 * are camelCase. JavaBeans-based mapping therefore reads and writes properties named area_id,
 * code_id and school_name. The class implements Serializable and has no behavior beyond its
 * getters and setters.
 */
package com.garrora.tiku.ui.pager.bean;

import java.io.Serializable;

public class ScoolsBean implements Serializable {

    private String alias;        //别名
    private String areaId;      //地区id
    /**
     * codeId and expCodeId are two separate opaque strings. Nothing here checks their format.
     */
    private String codeId;
    private String expCodeId;
    /**
     * name and schoolName are distinct fields, and no setter copies one into the other.
     */
    private String name;
    private String provinceId;  //省份
    private String schoolName;  //学校
    /**
     * stage and status are free strings, so no range or set of values is enforced here.
     */
    private String stage;
    private String status;

    public String getAlias() {
        return alias;
    }

    public String getArea_id() {
        return areaId;
    }

    public String getCode_id() {
        return codeId;
    }

    public String getExp_code_id() {
        return expCodeId;
    }

    public String getName() {
        return name;
    }

    public String getProvince_id() {
        return provinceId;
    }

    public String getSchool_name() {
        return schoolName;
    }

    public String getStage() {
        return stage;
    }

    public String getStatus() {
        return status;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setArea_id(String area_id) {
        this.areaId = area_id;
    }

    public void setCode_id(String code_id) {
        this.codeId = code_id;
    }

    public void setExp_code_id(String exp_code_id) {
        this.expCodeId = exp_code_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince_id(String province_id) {
        this.provinceId = province_id;
    }

    public void setSchool_name(String school_name) {
        this.schoolName = school_name;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
