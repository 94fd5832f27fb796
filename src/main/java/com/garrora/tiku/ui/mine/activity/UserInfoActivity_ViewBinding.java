/*
 * Binds the views of UserInfoActivity from an inflated layout into the activity's fields, and
 * sends clicks on six of them to the activity's single onClick(View) method. The constructor looks
 * up each view by id in source, casts it and stores it on the target. The views that take clicks
 * are also kept in private fields here, so that unbind can detach their listeners. unbind undoes
 * the constructor once: it clears the activity's view fields and every listener, and a second call
 * fails.
 */
package com.garrora.tiku.ui.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.tiku.R;
import com.elbevio.core.ui.actionbar.ActionBarSuper;

public class UserInfoActivity_ViewBinding implements Unbinder {
	/**
	 * Becomes null after unbind, and unbind checks for this null to detect a repeated call.
	 */
	private UserInfoActivity target;

	/**
	 * Kept only so unbind can remove this view's click listener; the activity holds its own typed
	 * reference.
	 */
	private View viewTvArea;
	private View viewTvGrade;
	private View viewTvSchool;
	private View viewRlSchool;
	private View viewRlGrade;
	private View viewRlArea;

	@UiThread
	public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
		this.target = target;

		View view;
		// The lookup is required: if the layout lacks this id, or the view has another type,
		// binding throws instead of leaving the field null.
		target.abc = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'abc'", ActionBarSuper.class);
		view = Utils.findRequiredView(source, R.id.tv_area, "field 'tv_area' and method 'onClick'");
		target.tv_area = Utils.castView(view, R.id.tv_area, "field 'tv_area'", TextView.class);
		viewTvArea = view;
		// Every clickable view shares target.onClick, so the activity must tell them apart by the
		// id of the view it receives. The debouncing listener filters out rapid repeated clicks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_grade, "field 'tv_grade' and method 'onClick'");
		target.tv_grade = Utils.castView(view, R.id.tv_grade, "field 'tv_grade'", TextView.class);
		viewTvGrade = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_school, "field 'tv_school' and method 'onClick'");
		target.tv_school = Utils.castView(view, R.id.tv_school, "field 'tv_school'", TextView.class);
		viewTvSchool = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_school, "field 'rl_school' and method 'onClick'");
		target.rl_school = Utils.castView(view, R.id.rl_school, "field 'rl_school'", RelativeLayout.class);
		viewRlSchool = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// rl_account is bound without a click listener, as are abc, tv_phone and tv_account.
		target.rl_account = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rl_account'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.rl_grade, "field 'rl_grade' and method 'onClick'");
		target.rl_grade = Utils.castView(view, R.id.rl_grade, "field 'rl_grade'", RelativeLayout.class);
		viewRlGrade = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_area, "field 'rl_area' and method 'onClick'");
		target.rl_area = Utils.castView(view, R.id.rl_area, "field 'rl_area'", RelativeLayout.class);
		viewRlArea = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
		target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UserInfoActivity target = this.target;
		// A second call to unbind is treated as an error rather than ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.abc = null;
		target.tv_area = null;
		target.tv_grade = null;
		target.tv_school = null;
		target.rl_school = null;
		target.rl_account = null;
		target.rl_grade = null;
		target.rl_area = null;
		target.tv_phone = null;
		target.tv_account = null;

		// Listeners are removed because each anonymous listener holds the activity, so a view that
		// outlived the activity would keep it reachable.
		viewTvArea.setOnClickListener(null);
		viewTvArea = null;
		viewTvGrade.setOnClickListener(null);
		viewTvGrade = null;
		viewTvSchool.setOnClickListener(null);
		viewTvSchool = null;
		viewRlSchool.setOnClickListener(null);
		viewRlSchool = null;
		viewRlGrade.setOnClickListener(null);
		viewRlGrade = null;
		viewRlArea.setOnClickListener(null);
		viewRlArea = null;
	}
}
