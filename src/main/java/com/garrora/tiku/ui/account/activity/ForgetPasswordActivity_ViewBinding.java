/*
 * Looks up ForgetPasswordActivity's views by id from the source view and stores them in its
 * package-visible fields. The required lookups fail when a view is missing or has the wrong type.
 * Only the submit button gets a click listener, a debouncing one that forwards to the activity's
 * onClick. unbind nulls every field and detaches that listener, and may run only once.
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

import com.garrora.tiku.module.widget.BaseInputLinearLayout;
import com.garrora.tiku.module.widget.VerifyCodeLinearLayout;
import com.elbevio.core.ui.actionbar.ActionBarCommon;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's login_bt field has been nulled.
   */
  private View loginBtView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mNameLL = Utils.findRequiredViewAsType(source, 2131165316, "field 'mNameLL'", BaseInputLinearLayout.class);
    target.loginLL = Utils.findRequiredViewAsType(source, 2131165487, "field 'loginLL'", LinearLayout.class);
    target.mVerifyCodeCusLL = Utils.findRequiredViewAsType(source, 2131165569, "field 'mVerifyCodeCusLL'", VerifyCodeLinearLayout.class);
    target.mVerifyCodeLL = Utils.findRequiredViewAsType(source, 2131165570, "field 'mVerifyCodeLL'", LinearLayout.class);
    // This id must stay equal to the submit case in the activity's handleClick, or clicks will not
    // be acted on.
    view = Utils.findRequiredView(source, 2131165516, "field 'login_bt' and method 'onClick'");
    target.login_bt = Utils.castView(view, 2131165516, "field 'login_bt'", Button.class);
    loginBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.abc = Utils.findRequiredViewAsType(source, 2131165199, "field 'abc'", ActionBarCommon.class);
    target.tv_code = Utils.findRequiredViewAsType(source, 2131165716, "field 'tv_code'", TextView.class);
    target.ll_container = Utils.findRequiredViewAsType(source, 2131165482, "field 'll_container'", LinearLayout.class);
    target.ll_cancel = Utils.findRequiredViewAsType(source, 2131165479, "field 'll_cancel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any second unbind call fails the check above.
    this.target = null;

    target.mNameLL = null;
    target.loginLL = null;
    target.mVerifyCodeCusLL = null;
    target.mVerifyCodeLL = null;
    target.login_bt = null;
    target.abc = null;
    target.tv_code = null;
    target.ll_container = null;
    target.ll_cancel = null;

    // Detached through the saved view because target.login_bt is already null here.
    loginBtView.setOnClickListener(null);
    loginBtView = null;
  }
}
