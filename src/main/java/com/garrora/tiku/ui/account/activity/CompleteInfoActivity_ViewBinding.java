/*
 * Binds CompleteInfoActivity's views with ButterKnife and wires the clickable ones to its onClick.
 * The constructor looks up each required view in source and casts it into the matching activity
 * field. For the seven clickable views it also installs a debouncing listener and keeps a
 * reference for cleanup. unbind reverses this once: it clears the activity fields and detaches
 * every listener, and a second call throws.
 */
package com.garrora.tiku.ui.account.activity;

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

import com.garrora.tiku.R;
import com.elbevio.core.ui.actionbar.ActionBarCommon;

public class CompleteInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
     */
    private CompleteInfoActivity target;

    /**
     * Each clickable view is kept here so unbind can detach its listener after the activity fields
     * are nulled.
     */
    private View btnExperenceView;
    private View imgRegionsView;
    private View imgGradeView;
    private View imgSchooView;
    private View rrSchoolView;
    private View rrGradeView;
    private View rrAreaView;

    @UiThread
    public CompleteInfoActivity_ViewBinding(final CompleteInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails, naming the field and method in its message, if the id is missing
        // from the layout; castView then checks that the view is the declared type.
        view = Utils.findRequiredView(source, R.id.img_regions, "field 'img_regions' and method 'onClick'");
        target.img_regions = Utils.castView(view, R.id.img_regions, "field 'img_regions'", ImageView.class);
        imgRegionsView = view;
        // The debouncing listener filters rapid repeat clicks and forwards each accepted click to
        // the activity's onClick; the same pattern repeats for every clickable view below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_grade, "field 'img_grade' and method 'onClick'");
        target.img_grade = Utils.castView(view, R.id.img_grade, "field 'img_grade'", ImageView.class);
        imgGradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_schoo, "field 'img_schoo' and method 'onClick'");
        target.img_schoo = Utils.castView(view, R.id.img_schoo, "field 'img_schoo'", ImageView.class);
        imgSchooView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rr_school, "field 'rr_school' and method 'onClick'");
        target.rr_school = Utils.castView(view, R.id.rr_school, "field 'rr_school'", RelativeLayout.class);
        rrSchoolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rr_grade, "field 'rr_grade' and method 'onClick'");
        target.rr_grade = Utils.castView(view, R.id.rr_grade, "field 'rr_grade'", RelativeLayout.class);
        rrGradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rr_area, "field 'rr_area' and method 'onClick'");
        target.rr_area = Utils.castView(view, R.id.rr_area, "field 'rr_area'", RelativeLayout.class);
        rrAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views are bound without listeners, so unbind has no listeners to detach for
        // them.
        target.tv_grade_real = Utils.findRequiredViewAsType(source, R.id.tv_grade_real, "field 'tv_grade_real'", TextView.class);
        target.tv_regions_real = Utils.findRequiredViewAsType(source, R.id.tv_regions_real, "field 'tv_regions_real'", TextView.class);
        target.tv_school_real = Utils.findRequiredViewAsType(source, R.id.tv_school_real, "field 'tv_school_real'", TextView.class);
        target.abc = Utils.findRequiredViewAsType(source, R.id.abc, "field 'abc'", ActionBarCommon.class);
        // The continue button is bound last, with the same forwarding listener.
        view = Utils.findRequiredView(source, R.id.btn_experence, "field 'btn_experence' and method 'onClick'");
        target.btn_experence = Utils.castView(view, R.id.btn_experence, "field 'btn_experence'", Button.class);
        btnExperenceView = view;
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
        CompleteInfoActivity target = this.target;
        // target is checked and cleared first, so a repeated unbind throws instead of touching
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_regions = null;
        target.img_grade = null;
        target.img_schoo = null;
        target.rr_school = null;
        target.rr_grade = null;
        target.rr_area = null;
        target.tv_grade_real = null;
        target.tv_regions_real = null;
        target.tv_school_real = null;
        target.abc = null;
        target.btn_experence = null;

        // Removing the listeners drops the anonymous listeners, which hold the activity, from the
        // views.
        imgRegionsView.setOnClickListener(null);
        imgRegionsView = null;
        imgGradeView.setOnClickListener(null);
        imgGradeView = null;
        imgSchooView.setOnClickListener(null);
        imgSchooView = null;
        rrSchoolView.setOnClickListener(null);
        rrSchoolView = null;
        rrGradeView.setOnClickListener(null);
        rrGradeView = null;
        rrAreaView.setOnClickListener(null);
        rrAreaView = null;
        btnExperenceView.setOnClickListener(null);
        btnExperenceView = null;
    }
}
