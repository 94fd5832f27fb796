package com.elbevio.core.ui.widget.picker.model;

/**
 * An option that a picker shows by its text.
 */
public interface PickerViewItem {
    String getPickerViewText();
}
