/*
 * Connects SetPaswordActivity's fields to views found under a source view and sends clicks on the
 * set-password button to the activity's onClick, while unbind reverses this. The constructor fails
 * at once if any required id is missing, and keeps the button so its listener can be removed
 * later.
 */
package com.garrora.tiku.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.tiku.module.widget.PasswordLinearLayout;

public class SetPaswordActivity_ViewBinding implements Unbinder {
  private SetPaswordActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View setPwdBtView;

  @UiThread
  public SetPaswordActivity_ViewBinding(SetPaswordActivity target, View source) {
    this.target = target;

    View view;
    target.passwordLinearLayout = Utils.findRequiredViewAsType(source, 2131165567, "field 'passwordLinearLayout'", PasswordLinearLayout.class);
    target.passwordLinearLayoutsure = Utils.findRequiredViewAsType(source, 2131165568, "field 'passwordLinearLayoutsure'", PasswordLinearLayout.class);
    // Looked up once as a plain View so the same reference serves the field cast, the stored copy
    // and the listener.
    view = Utils.findRequiredView(source, 2131165516, "field 'set_pwd_bt' and method 'onClick'");
    target.set_pwd_bt = Utils.castView(view, 2131165516, "field 'set_pwd_bt'", Button.class);
    setPwdBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_container = Utils.findRequiredViewAsType(source, 2131165482, "field 'll_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPaswordActivity target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordLinearLayout = null;
    target.passwordLinearLayoutsure = null;
    target.set_pwd_bt = null;
    target.ll_container = null;

    setPwdBtView.setOnClickListener(null);
    setPwdBtView = null;
  }
}
