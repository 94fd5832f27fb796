/*
 * A PickerViewItem shown by its alias. It is also Serializable, so it can be passed whole wherever
 * a Serializable is accepted, such as an Intent extra.
 */
package com.garrora.tiku.ui.home.bean;

import com.elbevio.core.ui.widget.picker.model.PickerViewItem;

import java.io.Serializable;

/**
 * A textbook version of a subject. jy_id is the version id of the home recommendations,
 * jy_grade_version_id the chapter-tree id of the subject detail.
 */
public class HomeTeachingBean implements PickerViewItem, Serializable {

    public String alias;
    public String jy_id;
    public String jy_grade_version_id;

    @Override
    public String getPickerViewText() {
        return alias;
    }
}
