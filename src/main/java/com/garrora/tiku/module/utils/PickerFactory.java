/*
 * Every public method delegates to build and differs only in the column data it passes; the
 * single-column pickers pass null as the second column. Despite the show prefix, each returns the
 * configured OptionsPicker without displaying it. The factory keeps no state, so the one eager
 * instance serves all callers.
 */
package com.garrora.tiku.module.utils;

import android.content.Context;

import com.elbevio.core.ui.widget.picker.view.OptionsPicker;
import com.garrora.tiku.ui.account.bean.CommonSelectBean;
import com.garrora.tiku.ui.account.bean.ProvinceBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectTeachingBean;
import com.garrora.tiku.ui.home.bean.HomeTeachingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the app's option pickers; the caller shows them. A confirmed pick reaches the callback
 * as a CommonSelectBean holding the first and second column indexes.
 */
public final class PickerFactory {

    private static final PickerFactory INSTANCE = new PickerFactory();

    private PickerFactory() {
    }

    public static PickerFactory getInstance() {
        return INSTANCE;
    }

    public OptionsPicker showProvincePicker(Context context, ArrayList<ProvinceBean> items, ResultCallback<CommonSelectBean> callback) {
        return build(context, items, null, callback);
    }

    public OptionsPicker showProvinceCityPicker(Context context, ArrayList<ProvinceBean> provinces, ArrayList<ArrayList<String>> cities, ResultCallback<CommonSelectBean> callback) {
        return build(context, provinces, cities, callback);
    }

    public OptionsPicker showSubjectTeachingPicker(Context context, List<HomeSubjectTeachingBean> subjects, List<List<HomeTeachingBean>> versions, ResultCallback<CommonSelectBean> callback) {
        return build(context, subjects, versions, callback);
    }

    public OptionsPicker showTeachingPicker(Context context, ArrayList<HomeTeachingBean> versions, ResultCallback<CommonSelectBean> callback) {
        return build(context, versions, null, callback);
    }

    /**
     * options1 fills the first column. options2, when not null, is handed to the picker alongside
     * it as the nested second-column data, for example the city lists that go with the provinces.
     */
    private static OptionsPicker build(Context context, List<?> options1, List<? extends List<?>> options2, ResultCallback<CommonSelectBean> callback) {
        // On each confirm a new CommonSelectBean receives both column indexes and goes to
        // callback. callback must be non-null, since it is called without a check.
        OptionsPicker picker = new OptionsPicker(context, (option1, option2) -> {
            CommonSelectBean bean = new CommonSelectBean();
            bean.setOption1(option1);
            bean.setOption2(option2);
            callback.accept(bean);
        });
        picker.setPicker(options1, options2);
        return picker;
    }
}
