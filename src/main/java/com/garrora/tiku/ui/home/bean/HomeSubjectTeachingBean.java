/*
 * As a PickerViewItem it shows its name in the picker column; versions holds the subject's
 * HomeTeachingBean entries.
 */
package com.garrora.tiku.ui.home.bean;

import com.elbevio.core.ui.widget.picker.model.PickerViewItem;

import java.util.ArrayList;

/**
 * A subject with its textbook versions; first level of the textbook picker.
 */
public class HomeSubjectTeachingBean implements PickerViewItem {

    public String id;
    public String name;
    public ArrayList<HomeTeachingBean> versions;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
