/*
 * Shows two NumberPicker columns in a bottom dialog. setPicker fills the first column and, through
 * showSubOptions, fills the second from the list at the first column's index. Turning the first
 * column refills the second and resets it to its first entry. Confirm dismisses first and then
 * reports both column values.
 */
package com.elbevio.core.ui.widget.picker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.elbevio.core.ui.widget.picker.model.PickerViewItem;
import com.garrora.tiku.R;

import java.util.List;

/**
 * Picker of one option, or of an option and one of its sub-options (the second column follows
 * the first). Confirming reports the chosen indexes and closes the picker; cancelling only closes
 * it. Options are shown by getPickerViewText when they are PickerViewItems, otherwise by toString.
 */
public class OptionsPicker extends PickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2);
    }

    private final NumberPicker column1;
    private final NumberPicker column2;
    /**
     * Indexed by the first column's value; null means there is only one column.
     */
    private List<? extends List<?>> subOptions;

    public OptionsPicker(Context context, OnOptionsSelectListener listener) {
        super(context, LayoutInflater.from(context).inflate(R.layout.core_picker_options, null));
        // The columns live in the inflated layout given to the dialog, so they are found through
        // the dialog.
        column1 = dialog.findViewById(R.id.core_picker_options1);
        column2 = dialog.findViewById(R.id.core_picker_options2);
        column1.setOnValueChangedListener((picker, oldValue, newValue) -> showSubOptions(newValue));
        dialog.findViewById(R.id.core_picker_cancel).setOnClickListener(v -> dismiss());
        dialog.findViewById(R.id.core_picker_submit).setOnClickListener(v -> {
            dismiss();
            // A hidden second column is reported as 0.
            int options2 = column2.getVisibility() == View.VISIBLE ? column2.getValue() : 0;
            listener.onOptionsSelect(column1.getValue(), options2);
        });
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        subOptions = options2;
        fill(column1, options1);
        showSubOptions(column1.getValue());
    }

    public void setSelectOptions(int options1) {
        // setValue does not call the change listener, so the second column is refilled here by
        // hand.
        column1.setValue(options1);
        showSubOptions(column1.getValue());
    }

    private void showSubOptions(int options1) {
        // A first-column index past the sub-option list hides the second column; for example,
        // index 3 with three sub-lists does.
        boolean hasSub = subOptions != null && options1 < subOptions.size();
        column2.setVisibility(hasSub ? View.VISIBLE : View.GONE);
        if (hasSub) {
            fill(column2, subOptions.get(options1));
        }
    }

    private static void fill(NumberPicker column, List<?> options) {
        int count = options == null ? 0 : options.size();
        // An empty or null list still gets one blank entry, because setMaxValue rejects -1.
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            Object option = options.get(i);
            texts[i] = option instanceof PickerViewItem ? ((PickerViewItem) option).getPickerViewText() : String.valueOf(option);
        }
        // Clearing the old texts first means the old array is not used against the new range while
        // min and max change.
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(texts.length - 1);
        column.setDisplayedValues(texts);
        // Each fill starts at the first entry, and with wrapping off the wheel stops at both ends.
        column.setValue(0);
        column.setWrapSelectorWheel(false);
    }
}
