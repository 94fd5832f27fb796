/*
 * Loading dialog whose message travels in the fragment arguments and is read back in convertView
 * when the view is built. The rotation animation starts each time the view is created.
 */
package com.elbevio.core.ui.dialog.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garrora.tiku.R;

/**
 * Loading dialog: a turning image and a caption. An empty message keeps the layout's caption.
 */
public class LogingDialogFragment extends BaseDialogFragment {

    private static final String KEY_MESSAGE = "message";

    public static LogingDialogFragment newInstance(String message) {
        LogingDialogFragment fragment = new LogingDialogFragment();
        Bundle arguments = new Bundle();
        // Arguments survive fragment recreation, unlike plain fields.
        arguments.putString(KEY_MESSAGE, message);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {
        // Null when the fragment was built without newInstance, which keeps the layout's caption.
        String message = getArguments() == null ? null : getArguments().getString(KEY_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            ((TextView) holder.getView(R.id.tv_loading)).setText(message);
        }
        holder.getView(R.id.iv_loading).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate));
    }
}
