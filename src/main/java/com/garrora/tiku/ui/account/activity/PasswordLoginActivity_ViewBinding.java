/*
 * Binds the layout to PasswordLoginActivity: the constructor looks up each required view in
 * sourceView, assigns it to the activity's matching field, and wires six clickable views to
 * activity.onClick through debounced listeners. Each clickable view is kept in its own field so
 * unbind can detach its listener later. unbind clears the target, every assigned activity field
 * and every listener, and a second call throws.
 */
package com.garrora.tiku.ui.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.tiku.R;
import com.garrora.tiku.module.widget.BaseInputLinearLayout;
import com.garrora.tiku.module.widget.PasswordLinearLayout;

public class PasswordLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks this field to detect a repeated call.
     */
    private PasswordLoginActivity target;

    /**
     * Kept only so unbind can remove their listeners; btn_back has no activity field, so
     * viewBtnBack is its only reference here.
     */
    private View viewTvLogin;
    private View viewTvForgetPwd;
    private View viewLoginBt;
    private View viewTvSecreate;
    private View viewTvAppral;
    private View viewBtnBack;

    @UiThread
    public PasswordLoginActivity_ViewBinding(PasswordLoginActivity activity, View sourceView) {
        this.target = activity;

        View view;
        // findRequiredView throws if the id is missing, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(sourceView, R.id.tv_login, "field 'tv_login' and method 'onClick'");
        activity.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
        viewTvLogin = view;
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // handled, so one quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                activity.onClick(p1);
            }
        });
        view = Utils.findRequiredView(sourceView, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'onClick'");
        activity.tv_forget_pwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);
        viewTvForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                activity.onClick(p1);
            }
        });
        // Lookup and cast in one call for views that only need a field and no click listener.
        activity.bll_et_phone = Utils.findRequiredViewAsType(sourceView, R.id.bll_et_phone, "field 'bll_et_phone'", BaseInputLinearLayout.class);
        activity.register_pw_cus_ll = Utils.findRequiredViewAsType(sourceView, R.id.register_pw_cus_ll, "field 'register_pw_cus_ll'", PasswordLinearLayout.class);
        activity.loginLL = Utils.findRequiredViewAsType(sourceView, R.id.LoginLL, "field 'loginLL'", LinearLayout.class);
        activity.ll_pwd = Utils.findRequiredViewAsType(sourceView, R.id.ll_pwd, "field 'll_pwd'", LinearLayout.class);
        view = Utils.findRequiredView(sourceView, R.id.login_bt, "field 'login_bt' and method 'onClick'");
        activity.login_bt = Utils.castView(view, R.id.login_bt, "field 'login_bt'", Button.class);
        viewLoginBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                activity.onClick(p1);
            }
        });
        activity.ll_container = Utils.findRequiredViewAsType(sourceView, R.id.ll_container, "field 'll_container'", LinearLayout.class);
        activity.ll_cancel = Utils.findRequiredViewAsType(sourceView, R.id.ll_cancel, "field 'll_cancel'", LinearLayout.class);
        view = Utils.findRequiredView(sourceView, R.id.tv_secreate, "field 'tv_secreate' and method 'onClick'");
        activity.tv_secreate = Utils.castView(view, R.id.tv_secreate, "field 'tv_secreate'", TextView.class);
        viewTvSecreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                activity.onClick(p1);
            }
        });
        view = Utils.findRequiredView(sourceView, R.id.tv_appral, "field 'tv_appral' and method 'onClick'");
        activity.tv_appral = Utils.castView(view, R.id.tv_appral, "field 'tv_appral'", TextView.class);
        viewTvAppral = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                activity.onClick(p1);
            }
        });
        // Only the listener is wired; handleClick matches R.id.btn_back and closes the screen.
        view = Utils.findRequiredView(sourceView, R.id.btn_back, "method 'onClick'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                activity.onClick(p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordLoginActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first, so any later unbind reaches the exception above.
            this.target = null;
            // Nulls every field the constructor assigned, so the activity keeps no references to
            // views from the bound layout.
            activity.tv_login = null;
            activity.tv_forget_pwd = null;
            activity.bll_et_phone = null;
            activity.register_pw_cus_ll = null;
            activity.loginLL = null;
            activity.ll_pwd = null;
            activity.login_bt = null;
            activity.ll_container = null;
            activity.ll_cancel = null;
            activity.tv_secreate = null;
            activity.tv_appral = null;

            // Each anonymous listener captures the activity, so removing it keeps the views from
            // holding the activity reachable.
            viewTvLogin.setOnClickListener(null);
            viewTvLogin = null;

            viewTvForgetPwd.setOnClickListener(null);
            viewTvForgetPwd = null;

            viewLoginBt.setOnClickListener(null);
            viewLoginBt = null;

            viewTvSecreate.setOnClickListener(null);
            viewTvSecreate = null;

            viewTvAppral.setOnClickListener(null);
            viewTvAppral = null;

            viewBtnBack.setOnClickListener(null);
            viewBtnBack = null;
        }
    }
}
