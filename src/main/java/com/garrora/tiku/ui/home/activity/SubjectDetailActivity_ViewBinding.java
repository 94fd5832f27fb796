/*
 * Connects the activity's view fields to views in the inflated layout, and routes taps on the two
 * tab views and the version switcher to the activity's onClick. Each lookup fails at once if the
 * view is missing or of the wrong type, with the message naming the field. unbind reverses this:
 * it clears the activity's fields and the three click listeners, and a second call throws. The
 * three clickable views are kept here so unbind can still reach them after the activity fields are
 * nulled.
 */
package com.garrora.tiku.ui.home.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.tiku.R;
import com.elbevio.core.ui.actionbar.ActionBarSuper;

public class SubjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private SubjectDetailActivity target;

  private View viewRlSubjectSync;

  private View viewRlCover;

  private View viewLlSubjectChange;

  @UiThread
  public SubjectDetailActivity_ViewBinding(final SubjectDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rv_subdetail = Utils.findRequiredViewAsType(source, R.id.rv_subdetail, "field 'rv_subdetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_subject_sync, "field 'rlSubjectSync' and method 'onClick'");
    target.rlSubjectSync = Utils.castView(view, R.id.rl_subject_sync, "field 'rlSubjectSync'", RelativeLayout.class);
    viewRlSubjectSync = view;
    // The debouncing listener drops a tap that comes right after another, so a quick double tap on
    // a tab calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCover, "field 'rlCover' and method 'onClick'");
    target.rlCover = Utils.castView(view, R.id.rlCover, "field 'rlCover'", RelativeLayout.class);
    viewRlCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_sync = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'tv_sync'", TextView.class);
    target.tv_cover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tv_cover'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", ActionBarSuper.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.llSubjectLabel = Utils.findRequiredViewAsType(source, R.id.llSubjectLabel, "field 'llSubjectLabel'", LinearLayout.class);
    target.llSubjectChange = Utils.findRequiredViewAsType(source, R.id.llSubjectChange, "field 'llSubjectChange'", LinearLayout.class);
    target.tvKnowledgeTitle = Utils.findRequiredViewAsType(source, R.id.tvKnowledgeTitle, "field 'tvKnowledgeTitle'", TextView.class);
    target.llSubjectKnowledge = Utils.findRequiredViewAsType(source, R.id.llSubjectKnowledge, "field 'llSubjectKnowledge'", LinearLayout.class);
    target.tv_subject_type = Utils.findRequiredViewAsType(source, R.id.tv_subject_type, "field 'tv_subject_type'", TextView.class);
    // The version switcher has no field in the activity, only a click route, so its view is looked
    // up without a cast.
    view = Utils.findRequiredView(source, R.id.ll_subject_change, "method 'onClick'");
    viewLlSubjectChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_subdetail = null;
    target.rlSubjectSync = null;
    target.rlCover = null;
    target.tv_sync = null;
    target.tv_cover = null;
    target.titleBar = null;
    target.tvSubject = null;
    target.llSubjectLabel = null;
    target.llSubjectChange = null;
    target.tvKnowledgeTitle = null;
    target.llSubjectKnowledge = null;
    target.tv_subject_type = null;

    // Listeners are removed through the views held here, since the activity's fields are already
    // null.
    viewRlSubjectSync.setOnClickListener(null);
    viewRlSubjectSync = null;
    viewRlCover.setOnClickListener(null);
    viewRlCover = null;
    viewLlSubjectChange.setOnClickListener(null);
    viewLlSubjectChange = null;
  }
}
