/*
 * The pattern of SchoolAreaView with a grade list added: four callbacks beyond BaseView, each
 * receiving parsed beans or the type tag of an update.
 */
package com.garrora.tiku.mine.view;

import com.garrora.tiku.ui.mine.bean.AreaBean;
import com.garrora.tiku.ui.mine.bean.SchoolBean;
import com.garrora.tiku.ui.pager.bean.GradeBean;
import com.elbevio.core.base.BaseView;

import java.util.List;

/**
 * Callbacks of the grade, area and school lists and of a profile update.
 */
public interface SchoolGradeView extends BaseView {

    void onGradeListLoaded(List<GradeBean> gradeList);

    void onAreaListLoaded(List<AreaBean> areaList);

    void onSchoolLoaded(SchoolBean schoolBean);

    void onUserInfoUpdated(String type);
}
