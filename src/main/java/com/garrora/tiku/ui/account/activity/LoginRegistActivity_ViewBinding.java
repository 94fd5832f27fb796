/*
 * Binds LoginRegistActivity's views by id from the source view into its package-visible fields.
 * The required lookups fail when a view is missing or has the wrong type. Six views get a
 * debouncing click listener that forwards to the activity's onClick: both buttons, the appeal
 * container and the three text links. iv_back and ll_sure are only looked up. Each clickable view
 * is also saved privately so unbind can detach its listener after the activity's fields are
 * nulled. unbind may run only once, and a repeat call throws IllegalStateException.
 */
package com.garrora.tiku.ui.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginRegistActivity_ViewBinding implements Unbinder {
  private LoginRegistActivity target;

  /**
   * Each clickable view is saved here so its listener can be removed in unbind.
   */
  private View registerBtView;

  private View loginBtView;

  private View containerAppealView;

  private View secreateView;

  private View appralView;

  private View customModeView;

  @UiThread
  public LoginRegistActivity_ViewBinding(final LoginRegistActivity target, View source) {
    this.target = target;

    View view;
    // Each id bound with onClick must equal a case label in the activity's handleClick for the
    // click to do anything; 2131165327 here matches the register_bt case there.
    view = Utils.findRequiredView(source, 2131165327, "field 'register_bt' and method 'onClick'");
    target.register_bt = Utils.castView(view, 2131165327, "field 'register_bt'", Button.class);
    registerBtView = view;
    // The debouncing listener filters rapid repeat taps before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131165516, "field 'login_bt' and method 'onClick'");
    target.login_bt = Utils.castView(view, 2131165516, "field 'login_bt'", Button.class);
    loginBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The appeal container is bound with a listener like the buttons, so its clicks also reach the
    // activity's onClick.
    view = Utils.findRequiredView(source, 2131165483, "field 'll_container_appeal' and method 'onClick'");
    target.ll_container_appeal = Utils.castView(view, 2131165483, "field 'll_container_appeal'", LinearLayout.class);
    containerAppealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_back and ll_sure are only looked up; they get no listener and no saved view.
    target.iv_back = Utils.findRequiredViewAsType(source, 2131165425, "field 'iv_back'", ImageView.class);
    target.ll_sure = Utils.findRequiredViewAsType(source, 2131165501, "field 'll_sure'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131165779, "field 'tv_secreate' and method 'onClick'");
    target.tv_secreate = Utils.castView(view, 2131165779, "field 'tv_secreate'", TextView.class);
    secreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131165711, "field 'tv_appral' and method 'onClick'");
    target.tv_appral = Utils.castView(view, 2131165711, "field 'tv_appral'", TextView.class);
    appralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131165723, "field 'tv_custom_mode' and method 'onClick'");
    target.tv_custom_mode = Utils.castView(view, 2131165723, "field 'tv_custom_mode'", TextView.class);
    customModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any second unbind call fails the check above.
    this.target = null;

    target.register_bt = null;
    target.login_bt = null;
    target.ll_container_appeal = null;
    target.iv_back = null;
    target.ll_sure = null;
    target.tv_secreate = null;
    target.tv_appral = null;
    target.tv_custom_mode = null;

    // Listeners are removed through the saved views, because the matching target fields were
    // nulled just above.
    registerBtView.setOnClickListener(null);
    registerBtView = null;
    loginBtView.setOnClickListener(null);
    loginBtView = null;
    containerAppealView.setOnClickListener(null);
    containerAppealView = null;
    secreateView.setOnClickListener(null);
    secreateView = null;
    appralView.setOnClickListener(null);
    appralView = null;
    customModeView.setOnClickListener(null);
    customModeView = null;
  }
}
