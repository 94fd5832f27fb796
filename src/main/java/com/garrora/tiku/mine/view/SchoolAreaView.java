/*
 * Adds three result callbacks to BaseView, each taking an already parsed bean or list, or the type
 * string of the update.
 */
package com.garrora.tiku.mine.view;

import com.garrora.tiku.ui.mine.bean.AreaBean;
import com.garrora.tiku.ui.mine.bean.SchoolBean;
import com.elbevio.core.base.BaseView;

import java.util.List;

/**
 * Callbacks of the school search, the area list and a profile update (the update's type tag comes
 * back through onUserInfoUpdated).
 */
public interface SchoolAreaView extends BaseView {

    void onSchoolLoaded(SchoolBean schoolBean);

    void onAreaListLoaded(List<AreaBean> areaList);

    void onUserInfoUpdated(String type);
}
