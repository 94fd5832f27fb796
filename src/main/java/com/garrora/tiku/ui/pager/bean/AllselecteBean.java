/*
 * Groups three option lists: provinces, years and subjects. Each item is a nested bean with the
 * same five values: a display name, value_id, code_name, exp_value_id and an untyped condition.
 * Every class here implements Serializable, so an instance can be passed whole through Java
 * serialization.
 */
package com.garrora.tiku.ui.pager.bean;

import java.io.Serializable;
import java.util.List;

public class AllselecteBean implements Serializable{

    /**
     * The fields are plural, but their accessors are singular (getProvince, setSubject, getYear
     * and so on), so callers reach them as province, subject and year.
     */
    private List<ProvinceBean> provinces;
    private List<YearBean> years;
    private List<SubjectBean> subjects;

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it show up here
     * too.
     */
    public List<ProvinceBean> getProvince() {
        return provinces;
    }

    public List<SubjectBean> getSubject() {
        return subjects;
    }

    public List<YearBean> getYear() {
        return years;
    }

    /**
     * Stores the given list reference as is. Passing null clears the field.
     */
    public void setProvince(List<ProvinceBean> province) {
        this.provinces = province;
    }

    public void setSubject(List<SubjectBean> subject) {
        this.subjects = subject;
    }

    public void setYear(List<YearBean> year) {
        this.years = year;
    }

    /**
     * ProvinceBean, YearBean and SubjectBean have identical fields and accessors but are distinct
     * types, so a list of one cannot be assigned where another is expected.
     */
    public static class ProvinceBean implements Serializable{
        private String name;
        private String value_id;
        private String code_name;
        /**
         * condition is typed Object and can hold any value. Callers must check its runtime type
         * before casting.
         */
        private Object condition;
        private String exp_value_id;

        public String getCode_name() {
            return code_name;
        }

        public Object getCondition() {
            return condition;
        }

        public String getExp_value_id() {
            return exp_value_id;
        }

        public String getName() {
            return name;
        }

        public String getValue_id() {
            return value_id;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }

        public void setCondition(Object condition) {
            this.condition = condition;
        }

        public void setExp_value_id(String exp_value_id) {
            this.exp_value_id = exp_value_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue_id(String value_id) {
            this.value_id = value_id;
        }
    }

    /**
     * Same shape as ProvinceBean: a name, three string ids and an Object condition.
     */
    public static class YearBean implements Serializable{
        private String name;
        private String value_id;
        private String code_name;
        private Object condition;
        private String exp_value_id;

        public String getCode_name() {
            return code_name;
        }

        public Object getCondition() {
            return condition;
        }

        public String getExp_value_id() {
            return exp_value_id;
        }

        public String getName() {
            return name;
        }

        public String getValue_id() {
            return value_id;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }

        public void setCondition(Object condition) {
            this.condition = condition;
        }

        public void setExp_value_id(String exp_value_id) {
            this.exp_value_id = exp_value_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue_id(String value_id) {
            this.value_id = value_id;
        }
    }

    /**
     * Same five fields again, held for the subject list.
     */
    public static class SubjectBean implements Serializable{

        private String name;
        private String value_id;
        private String code_name;
        private Object condition;
        private String exp_value_id;

        public String getCode_name() {
            return code_name;
        }

        public Object getCondition() {
            return condition;
        }

        public String getExp_value_id() {
            return exp_value_id;
        }

        public String getName() {
            return name;
        }

        public String getValue_id() {
            return value_id;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }

        public void setCondition(Object condition) {
            this.condition = condition;
        }

        public void setExp_value_id(String exp_value_id) {
            this.exp_value_id = exp_value_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue_id(String value_id) {
            this.value_id = value_id;
        }
    }

}
