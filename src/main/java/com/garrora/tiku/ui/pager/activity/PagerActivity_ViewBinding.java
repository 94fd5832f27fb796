/*
 * Connects PagerActivity to its inflated layout: each view is looked up by id into the activity's
 * package-private fields. Eight clickable views get debouncing listeners that forward to the
 * activity's onClick. unbind undoes this by nulling every field and detaching each listener. A
 * second unbind throws.
 */
package com.garrora.tiku.ui.pager.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.tiku.R;
import com.elbevio.core.ui.actionbar.ActionBarCommon;

public class PagerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private PagerActivity target;

  /**
   * The clickable views are kept separately so that unbind can still remove their listeners after
   * the activity's fields have been nulled.
   */
  private View viewRrAllSelect;

  private View viewRrAllGrade;

  private View viewRrAllTest;

  private View viewBtnCancel;

  private View viewBtnSure;

  private View viewTvRightSelect;

  private View viewIvBack;

  private View viewRlLeft;

  @UiThread
  public PagerActivity_ViewBinding(final PagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.rr_all_select, "field 'rr_all_select' and method 'onClick'");
    target.rr_all_select = Utils.castView(view, R.id.rr_all_select, "field 'rr_all_select'", RelativeLayout.class);
    viewRrAllSelect = view;
    // ButterKnife's debouncing listener drops a click that arrives before its internal reset, so
    // rapid double taps trigger the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes through the same target.onClick, which reports the click and
        // passes it to the base activity.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rr_all_grade, "field 'rr_all_grade' and method 'onClick'");
    target.rr_all_grade = Utils.castView(view, R.id.rr_all_grade, "field 'rr_all_grade'", RelativeLayout.class);
    viewRrAllGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rr_all_test, "field 'rr_all_test' and method 'onClick'");
    target.rr_all_test = Utils.castView(view, R.id.rr_all_test, "field 'rr_all_test'", RelativeLayout.class);
    viewRrAllTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are looked up and cast to their declared type in one call. A
    // missing id or wrong type throws.
    target.tv_alltest = Utils.findRequiredViewAsType(source, R.id.tv_alltest, "field 'tv_alltest'", TextView.class);
    target.tv_allgrade = Utils.findRequiredViewAsType(source, R.id.tv_allgrade, "field 'tv_allgrade'", TextView.class);
    target.tv_allselect = Utils.findRequiredViewAsType(source, R.id.tv_allselect, "field 'tv_allselect'", TextView.class);
    target.iv_test_down = Utils.findRequiredViewAsType(source, R.id.iv_test_down, "field 'iv_test_down'", ImageView.class);
    target.iv_grade_down = Utils.findRequiredViewAsType(source, R.id.iv_grade_down, "field 'iv_grade_down'", ImageView.class);
    target.iv_all_down = Utils.findRequiredViewAsType(source, R.id.iv_all_down, "field 'iv_all_down'", ImageView.class);
    target.rv_type_selecte = Utils.findRequiredViewAsType(source, R.id.rv_type_selecte, "field 'rv_type_selecte'", RecyclerView.class);
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    // This field is bound from the ll_select id even though its name differs, so layout changes
    // must keep that id.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'mNestedScrollView'", NestedScrollView.class);
    target.id_frame = Utils.findRequiredViewAsType(source, R.id.id_frame, "field 'id_frame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_select, "field 'tv_right_select' and method 'onClick'");
    target.tv_right_select = Utils.castView(view, R.id.tv_right_select, "field 'tv_right_select'", TextView.class);
    viewTvRightSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_right_back = Utils.findRequiredViewAsType(source, R.id.iv_right_back, "field 'iv_right_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.id_select_top = Utils.findRequiredViewAsType(source, R.id.id_select_top, "field 'id_select_top'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rl_left' and method 'onClick'");
    target.rl_left = Utils.castView(view, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    viewRlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The action bar is bound last. initView sets its title from the paper type's name.
    target.actionBarCommon = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBarCommon'", ActionBarCommon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before any field is touched, so a repeated call hits the exception
    // instead of nulling twice.
    PagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.rr_all_select = null;
    target.rr_all_grade = null;
    target.rr_all_test = null;
    target.tv_alltest = null;
    target.tv_allgrade = null;
    target.tv_allselect = null;
    target.iv_test_down = null;
    target.iv_grade_down = null;
    target.iv_all_down = null;
    target.rv_type_selecte = null;
    target.rl_container = null;
    target.mNestedScrollView = null;
    target.id_frame = null;
    target.btn_cancel = null;
    target.btn_sure = null;
    target.tv_right_select = null;
    target.iv_right_back = null;
    target.tv_title = null;
    target.iv_back = null;
    target.id_select_top = null;
    target.rl_left = null;
    target.actionBarCommon = null;

    // Removing the listeners stops the views from holding anonymous listeners that still reference
    // the activity.
    viewRrAllSelect.setOnClickListener(null);
    viewRrAllSelect = null;
    viewRrAllGrade.setOnClickListener(null);
    viewRrAllGrade = null;
    viewRrAllTest.setOnClickListener(null);
    viewRrAllTest = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    viewTvRightSelect.setOnClickListener(null);
    viewTvRightSelect = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
