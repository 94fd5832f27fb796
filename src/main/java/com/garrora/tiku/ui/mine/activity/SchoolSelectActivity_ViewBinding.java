/*
 * Looks up SchoolSelectActivity's views by id in the source view and stores them in the activity's
 * fields, failing at once if one is missing. The ic_down, tv_sub_type and search views forward
 * their clicks to target.onClick through debouncing listeners. unbind clears those fields,
 * detaches the listeners, and may run only once.
 */
package com.garrora.tiku.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elbevio.core.ui.actionbar.ActionBarSuper;

import me.zhanghai.android.materialprogressbar.R;

public class SchoolSelectActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private SchoolSelectActivity target;

  /**
   * Click views are kept so that unbind can remove their listeners.
   */
  private View viewIcDown;

  private View viewTvSubType;

  private View viewSearch;

  @UiThread
  public SchoolSelectActivity_ViewBinding(final SchoolSelectActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired helpers throw an exception naming the field when the id is
    // absent or the view has the wrong type.
    target.rv = Utils.findRequiredViewAsType(source, com.garrora.tiku.R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.garrora.tiku.R.id.ic_down, "field 'ic_down' and method 'onClick'");
    target.ic_down = Utils.castView(view, com.garrora.tiku.R.id.ic_down, "field 'ic_down'", ImageView.class);
    viewIcDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.garrora.tiku.R.id.tv_sub_type, "field 'tv_sub_type' and method 'onClick'");
    target.tv_sub_type = Utils.castView(view, com.garrora.tiku.R.id.tv_sub_type, "field 'tv_sub_type'", TextView.class);
    viewTvSubType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.abc = Utils.findRequiredViewAsType(source, com.garrora.tiku.R.id.abc, "field 'abc'", ActionBarSuper.class);
    // The edit_query id comes from the R class imported above, not from com.garrora.tiku.R like the
    // other ids.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_query, "field 'mEditText'", EditText.class);
    target.msv = Utils.findRequiredViewAsType(source, com.garrora.tiku.R.id.msv, "field 'msv'", MultiStateView.class);
    target.srl = Utils.findRequiredViewAsType(source, com.garrora.tiku.R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    // The search view has no field; it is bound only for its click listener.
    view = Utils.findRequiredView(source, com.garrora.tiku.R.id.search, "method 'onClick'");
    viewSearch = view;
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
    SchoolSelectActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.ic_down = null;
    target.tv_sub_type = null;
    target.abc = null;
    target.mEditText = null;
    target.msv = null;
    target.srl = null;

    viewIcDown.setOnClickListener(null);
    viewIcDown = null;
    viewTvSubType.setOnClickListener(null);
    viewTvSubType = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
