/*
 * Holds two inflated child layouts and one checked flag, and showState makes only the layout for
 * the current state visible. A tap goes from onTouchEvent through performClick to setChecked,
 * which runs a circular reveal centred on the view and calls showState when it ends. Settings and
 * layouts come through setters, since initAttrs reads nothing here.
 */
package com.elbevio.core.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

/**
 * Shows its checked or its unchecked layout and toggles between them on a tap. The change is
 * animated as a circle that grows over the new layout (expand) or shrinks the old one away.
 * Without allowRevert a checked layout stays checked.
 */
public class RevealLayout extends FrameLayout {

    /**
     * Starts false, so the unchecked layout shows first.
     */
    private boolean checked;
    private boolean checkWithExpand;
    private boolean uncheckWithExpand;
    private boolean allowRevert;
    /**
     * In ms; 0 until set.
     */
    private int animDuration;
    private View checkedView;
    private View uncheckedView;

    /**
     * initAttrs is a hook for subclasses and is called from the constructor, before subclass
     * fields are initialized.
     */
    public RevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    protected void initAttrs(AttributeSet attrs) {
    }

    public void setCheckWithExpand(boolean checkWithExpand) {
        this.checkWithExpand = checkWithExpand;
    }

    public void setUncheckWithExpand(boolean uncheckWithExpand) {
        this.uncheckWithExpand = uncheckWithExpand;
    }

    public void setAllowRevert(boolean allowRevert) {
        this.allowRevert = allowRevert;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * Each setter swaps the old view for a freshly inflated one and reapplies visibility for the
     * current state.
     */
    public void setCheckedLayoutId(int layoutId) {
        checkedView = replaceView(checkedView, layoutId);
        showState();
    }

    public void setUncheckedLayoutId(int layoutId) {
        uncheckedView = replaceView(uncheckedView, layoutId);
        showState();
    }

    private View replaceView(View old, int layoutId) {
        if (old != null) {
            removeView(old);
        }
        // Inflated against this for its layout params but not attached, so addView adds it exactly
        // once.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        return view;
    }

    private void showState() {
        if (checkedView != null) {
            checkedView.setVisibility(checked ? VISIBLE : GONE);
        }
        if (uncheckedView != null) {
            uncheckedView.setVisibility(checked ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming here;
        // the click fires on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // When the layout is checked and allowRevert is false the state stays, but click listeners
        // still run through super.
        if (!checked || allowRevert) {
            setChecked(!checked);
        }
        return super.performClick();
    }

    private void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        final View shown = checked ? checkedView : uncheckedView;
        final View hidden = checked ? uncheckedView : checkedView;
        // With no window, or with either layout missing, the state switches at once without
        // animation.
        if (!isAttachedToWindow() || shown == null || hidden == null) {
            showState();
            return;
        }
        // The diagonal, for example 500 for a 300x400 view; the farthest corner is only 250 from
        // the centre, so the circle covers the whole view.
        float radius = (float) Math.hypot(getWidth(), getHeight());
        boolean expand = checked ? checkWithExpand : uncheckWithExpand;
        // The new layout must be visible before the reveal; the old one stays visible until
        // showState runs at the end.
        shown.setVisibility(VISIBLE);
        // Expanding grows the new layout over the old one; otherwise the old one shrinks away.
        View target = expand ? shown : hidden;
        target.bringToFront();
        Animator animator = ViewAnimationUtils.createCircularReveal(target, getWidth() / 2, getHeight() / 2,
                expand ? 0 : radius, expand ? radius : 0);
        animator.setDuration(animDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the old layout once the circle has fully grown or shrunk.
                showState();
            }
        });
        animator.start();
    }
}
