/*
 * Shows a dialog built from the layout given by getLayoutId. When the base fragment binds its
 * views, convertView finds an image and a text label by numeric resource id, sets a fixed label
 * text, sets the backdrop dim to 0.2 and attaches the loading_rotate animation to the image.
 */
package com.garrora.tiku.module.dialog;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrora.tiku.R;

import com.elbevio.core.ui.dialog.dialog.BaseDialogFragment;
import com.elbevio.core.ui.dialog.dialog.ViewHolder;

public class ConfirmDialog extends BaseDialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Without arguments, onCreate stops after the base setup.
        if (arguments == null) {
            return;
        }

        arguments.getString("type");
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {

        ImageView loadingView = (ImageView) holder.getView(2131165511);
        TextView textView = (TextView) holder.getView(2131165515);
        textView.setText("正在加载");
        this.setDimAmount(0.2F);
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.loading_rotate);
        loadingView.setAnimation(animation);
    }

    @Override
    public int getLayoutId() {
        return 2131361850;
    }
}
