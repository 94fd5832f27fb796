/*
 * Binds SettingActivity's view fields to views found under a source view and sends clicks on seven
 * of them to the activity's onClick. Each clickable view is looked up once, cast into its field,
 * stored in a private field here and given a debouncing listener. unbind nulls the activity's
 * twelve fields, removes the seven listeners and drops the stored views. Only one unbind is
 * allowed per instance.
 */
package com.garrora.tiku.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevio.core.ui.actionbar.ActionBarSuper;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * These seven references exist only so unbind can clear their click listeners.
   */
  private View rrCacheView;

  private View rrAboutsView;

  private View rlPwdView;

  private View rlLoginOutView;

  private View ivRightLoginOutView;

  private View loginBtView;

  private View rlNewVersionView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tv_cache = Utils.findRequiredViewAsType(source, 2131165714, "field 'tv_cache'", TextView.class);
    view = Utils.findRequiredView(source, 2131165582, "field 'rr_cache' and method 'onClick'");
    target.rr_cache = Utils.castView(view, 2131165582, "field 'rr_cache'", RelativeLayout.class);
    rrCacheView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach
    // SettingActivity.onClick, which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131165575, "field 'rr_abouts' and method 'onClick'");
    target.rr_abouts = Utils.castView(view, 2131165575, "field 'rr_abouts'", RelativeLayout.class);
    rrAboutsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131165594, "field 'rl_pwd' and method 'onClick'");
    target.rl_pwd = Utils.castView(view, 2131165594, "field 'rl_pwd'", RelativeLayout.class);
    rlPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_pas and abc are bound without listeners; SettingActivity writes the password label into
    // tv_pas.
    target.tv_pas = Utils.findRequiredViewAsType(source, 2131165766, "field 'tv_pas'", TextView.class);
    target.abc = Utils.findRequiredViewAsType(source, 2131165199, "field 'abc'", ActionBarSuper.class);
    view = Utils.findRequiredView(source, 2131165591, "field 'rl_login_out' and method 'onClick'");
    target.rl_login_out = Utils.castView(view, 2131165591, "field 'rl_login_out'", RelativeLayout.class);
    rlLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_login_out = Utils.findRequiredViewAsType(source, 2131165749, "field 'tv_login_out'", TextView.class);
    view = Utils.findRequiredView(source, 2131165456, "field 'iv_right_login_out' and method 'onClick'");
    target.iv_right_login_out = Utils.castView(view, 2131165456, "field 'iv_right_login_out'", ImageView.class);
    ivRightLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound to the same id that SetPaswordActivity_ViewBinding uses for its button, here under the
    // name login_bt.
    view = Utils.findRequiredView(source, 2131165516, "field 'login_bt' and method 'onClick'");
    target.login_bt = Utils.castView(view, 2131165516, "field 'login_bt'", Button.class);
    loginBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNewVersion = Utils.findRequiredViewAsType(source, 2131165755, "field 'tvNewVersion'", TextView.class);
    view = Utils.findRequiredView(source, 2131165592, "field 'rlNewVersion' and method 'onClick'");
    target.rlNewVersion = Utils.castView(view, 2131165592, "field 'rlNewVersion'", RelativeLayout.class);
    rlNewVersionView = view;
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
    SettingActivity target = this.target;
    // Calling unbind twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the views from the activity, so SettingActivity must not use
    // them after this.
    target.tv_cache = null;
    target.rr_cache = null;
    target.rr_abouts = null;
    target.rl_pwd = null;
    target.tv_pas = null;
    target.abc = null;
    target.rl_login_out = null;
    target.tv_login_out = null;
    target.iv_right_login_out = null;
    target.login_bt = null;
    target.tvNewVersion = null;
    target.rlNewVersion = null;

    // Removing each listener breaks the reference from the view back to the activity through the
    // captured target.
    rrCacheView.setOnClickListener(null);
    rrCacheView = null;
    rrAboutsView.setOnClickListener(null);
    rrAboutsView = null;
    rlPwdView.setOnClickListener(null);
    rlPwdView = null;
    rlLoginOutView.setOnClickListener(null);
    rlLoginOutView = null;
    ivRightLoginOutView.setOnClickListener(null);
    ivRightLoginOutView = null;
    loginBtView.setOnClickListener(null);
    loginBtView = null;
    rlNewVersionView.setOnClickListener(null);
    rlNewVersionView = null;
  }
}
