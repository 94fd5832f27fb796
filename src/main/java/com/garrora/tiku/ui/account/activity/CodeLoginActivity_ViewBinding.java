/*
 * Connects CodeLoginActivity to its layout. The constructor finds each view by id under the given
 * root, casts it into the activity's fields and sends clicks on five views to activity.onClick
 * through Butter Knife debouncing listeners. unbind undoes this by clearing those fields and
 * listeners, and it may run only once.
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
import com.garrora.tiku.module.widget.VerifyCodeLinearLayout;

public class CodeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; unbind sets it to null, which marks the bindings as cleared.
   */
  private CodeLoginActivity target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener.
   */
  private View tvGoLoginView;

  private View loginBtView;

  private View secreateView;

  private View appralView;

  private View extraClickView;

  @UiThread
  public CodeLoginActivity_ViewBinding(CodeLoginActivity activity, View view) {
    target = activity;
    // findRequiredView throws when the id is missing, and the text names the field and method in
    // that error.
    View goLoginView = Utils.findRequiredView(view, R.id.tv_go_login, "field 'tv_go_login' and method 'onClick'");
    activity.tv_go_login = Utils.castView(goLoginView, R.id.tv_go_login, "field 'tv_go_login'", TextView.class);
    tvGoLoginView = goLoginView;
    // The debouncing listener drops a click that comes right after an accepted one and then
    // delegates to activity.onClick.
    goLoginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // Views that only need a field use findRequiredViewAsType, which looks up and casts in one
    // step.
    activity.mNameLL = Utils.findRequiredViewAsType(view, R.id.id_et_phone, "field 'mNameLL'", BaseInputLinearLayout.class);
    activity.loginLL = Utils.findRequiredViewAsType(view, R.id.ll_phone, "field 'loginLL'", LinearLayout.class);
    activity.mVerifyCodeCusLL = Utils.findRequiredViewAsType(view, R.id.cus_login_ll_v_code, "field 'mVerifyCodeCusLL'", VerifyCodeLinearLayout.class);
    activity.mVerifyCodeLL = Utils.findRequiredViewAsType(view, R.id.sv_code, "field 'mVerifyCodeLL'", LinearLayout.class);
    View loginView = Utils.findRequiredView(view, R.id.login_bt, "field 'login_bt' and method 'onClick'");
    activity.login_bt = Utils.castView(loginView, R.id.login_bt, "field 'login_bt'", Button.class);
    loginBtView = loginView;
    loginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.ll_container = Utils.findRequiredViewAsType(view, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    View secreateTextView = Utils.findRequiredView(view, R.id.tv_secreate, "field 'tv_secreate' and method 'onClick'");
    activity.tv_secreate = Utils.castView(secreateTextView, R.id.tv_secreate, "field 'tv_secreate'", TextView.class);
    secreateView = secreateTextView;
    secreateTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    View appralTextView = Utils.findRequiredView(view, R.id.tv_appral, "field 'tv_appral' and method 'onClick'");
    activity.tv_appral = Utils.castView(appralTextView, R.id.tv_appral, "field 'tv_appral'", TextView.class);
    appralView = appralTextView;
    appralTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // ll_main gets only a click listener and no activity field.
    extraClickView = Utils.findRequiredView(view, R.id.ll_main, "method 'onClick'");
    extraClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeLoginActivity activity = target;
    // A second unbind throws here instead of reaching the already nulled view references.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    activity.tv_go_login = null;
    activity.mNameLL = null;
    activity.loginLL = null;
    activity.mVerifyCodeCusLL = null;
    activity.mVerifyCodeLL = null;
    activity.login_bt = null;
    activity.ll_container = null;
    activity.tv_secreate = null;
    activity.tv_appral = null;
    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    tvGoLoginView.setOnClickListener(null);
    tvGoLoginView = null;
    loginBtView.setOnClickListener(null);
    loginBtView = null;
    secreateView.setOnClickListener(null);
    secreateView = null;
    appralView.setOnClickListener(null);
    appralView = null;
    extraClickView.setOnClickListener(null);
    extraClickView = null;
  }
}
