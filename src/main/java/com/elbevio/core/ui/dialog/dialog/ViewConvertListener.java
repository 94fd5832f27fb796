/*
 * Gets the holder of the inflated layout and the dialog itself, for example to dismiss it from a
 * button.
 */
package com.elbevio.core.ui.dialog.dialog;

/**
 * Fills in the views of a SimpleDialogFragment once its layout is inflated.
 */
public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseDialogFragment dialog);
}
