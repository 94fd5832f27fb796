/*
 * Lets a caller set up a dialog with chained setters instead of a subclass. The layout id is
 * returned to the base class, and view setup is handed to the listener.
 */
package com.elbevio.core.ui.dialog.dialog;

/**
 * Dialog whose layout and view setup are given by the caller.
 */
public class SimpleDialogFragment extends BaseDialogFragment {

    /**
     * Must be set before the view is created, because it is passed to inflate as is.
     */
    private int layoutId;
    private ViewConvertListener convertListener;

    public static SimpleDialogFragment newInstance() {
        return new SimpleDialogFragment();
    }

    public SimpleDialogFragment setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public SimpleDialogFragment setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {
        // Without a listener the layout shows just as inflated.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }
}
