/*
 * Node of a filter tree that PagerSelectAdapter renders. A parent bean supplies the group title
 * through name, and its children list supplies the selectable labels. The check flag is the
 * selection state: the adapter's click handler sets it on the tapped child and clears it on that
 * child's siblings, and rendering reads it to choose the label style. The remaining fields are
 * plain values with accessors.
 */
package com.garrora.tiku.ui.pager.bean;

import com.elbevio.core.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class KnowledgeBean extends BaseBean implements Serializable  {

    private String exp_grade_id;
    private String grade_id;
    private String id;
    private String name;
    private String stage_id;
    private String value_id;
    /**
     * type and oldType are ints, so they read 0 until set.
     */
    private int type;
    private int oldType;
    private String term;
    /**
     * subjectId and subJectId are two separate fields with their own accessors. Setting one leaves
     * the other unchanged.
     */
    private String subjectId;
    private String provinceId;

    private boolean gradeOriginal;
    /**
     * This field is reached through getExp_value_id and setExp_value_id, so the accessor names
     * differ from the field name. The same holds for gradeName, reached through getGrade_name and
     * setGrade_name.
     */
    private String expValueId;
    private String subJectId;
    /**
     * A list of the same type, so nodes nest. PagerSelectAdapter calls size() on it without a null
     * check.
     */
    private List<KnowledgeBean> children;
    /**
     * False by default. PagerSelectAdapter flips it on click, and the new state stays in the bean
     * across rebinds.
     */
    private boolean check;
    private String code_name;
    private String gradeName;
    private boolean showTitle;
    private String yearId;
    /**
     * These three flags are false until set.
     */
    private boolean singleAll;
    private boolean singleGradle;
    private boolean singleTest;

    public List<KnowledgeBean> getChildren() {
        return children;
    }

    public String getCode_name() {
        return code_name;
    }

    public String getExp_grade_id() {
        return exp_grade_id;
    }

    public String getExp_value_id() {
        return expValueId;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return gradeName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOldType() {
        return oldType;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getStage_id() {
        return stage_id;
    }

    public String getSubJectId() {
        return subJectId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTerm() {
        return term;
    }

    public int getType() {
        return type;
    }

    public String getValue_id() {
        return value_id;
    }

    public String getYearId() {
        return yearId;
    }

    /**
     * Read by PagerSelectAdapter when it picks a label's background and text color.
     */
    public boolean isCheck() {
        return check;
    }

    public boolean isGradeOriginal() {
        return gradeOriginal;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isSingleAll() {
        return singleAll;
    }

    public boolean isSingleGradle() {
        return singleGradle;
    }

    public boolean isSingleTest() {
        return singleTest;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setChildren(List<KnowledgeBean> children) {
        this.children = children;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public void setExp_grade_id(String exp_grade_id) {
        this.exp_grade_id = exp_grade_id;
    }

    public void setExp_value_id(String exp_value_id) {
        this.expValueId = exp_value_id;
    }

    public void setGradeOriginal(boolean gradeOriginal) {
        this.gradeOriginal = gradeOriginal;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setGrade_name(String grade_name) {
        this.gradeName = grade_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOldType(int oldType) {
        this.oldType = oldType;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setSingleAll(boolean singleAll) {
        this.singleAll = singleAll;
    }

    public void setSingleGradle(boolean singleGradle) {
        this.singleGradle = singleGradle;
    }

    public void setSingleTest(boolean singleTest) {
        this.singleTest = singleTest;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }

    public void setSubJectId(String subJectId) {
        this.subJectId = subJectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue_id(String value_id) {
        this.value_id = value_id;
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }
}
