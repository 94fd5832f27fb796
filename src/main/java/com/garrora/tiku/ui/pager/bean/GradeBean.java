/*
 * Plain Serializable record of a grade with seven String fields: exp_grade_id, grade_id, id,
 * stage_id, name, grade_name and term. It is a separate type from the nested
 * PagerListBean.ListBean.GradeBean, which holds only id, name and a camelCase stageId.
 */
package com.garrora.tiku.ui.pager.bean;

import java.io.Serializable;

public class GradeBean  implements Serializable {

    private String exp_grade_id;
    private String grade_id;
    private String name;
    private String term;
    private String grade_name;
    private String id;
    private String stage_id;

    /**
     * Each accessor returns its field unchanged. Unset fields read as null.
     */
    public String getExp_grade_id() {
        return exp_grade_id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStage_id() {
        return stage_id;
    }

    public String getTerm() {
        return term;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
