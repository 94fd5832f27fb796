/*
 * Carries the filters for one paper-list screen: type, province, grade, stage, subject, year and a
 * condition string, plus the PagerTypeBean it was built from. PagerListFragment.newInstance stores
 * it in the fragment arguments as a Serializable under "DATA". initData reads it back and parses
 * getPagerTypeBean().getCondition() as JSON.
 */
package com.garrora.tiku.ui.pager.bean;

import java.io.Serializable;

public class PagerRefreshListBean implements Serializable {

    private String typeId;
    private String provinceId;    //地区
    private String gradeId;       //年级
    private String stageId;       //阶段id

    private String subjectId;     //科目id

    private String year;          //年份

    /**
     * This condition is separate from the one inside pagerTypeBean. PagerListFragment itself
     * parses only the type bean's condition.
     */
    private String condition;  //条件
    /**
     * When the list bean is non-null, PagerListFragment.initData calls getCondition on this
     * without checking it first. It must therefore be set before the bean is handed to
     * newInstance.
     */
    private PagerTypeBean pagerTypeBean;

    public String getCondition() {
        return condition;
    }

    public String getGrade_id() {
        return gradeId;
    }

    public PagerTypeBean getPagerTypeBean() {
        return pagerTypeBean;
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

    public String getType_id() {
        return typeId;
    }

    public String getYear() {
        return year;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setGrade_id(String grade_id) {
        this.gradeId = grade_id;
    }

    public void setPagerTypeBean(PagerTypeBean pagerTypeBean) {
        this.pagerTypeBean = pagerTypeBean;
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

    public void setType_id(String type_id) {
        this.typeId = type_id;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
