package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for MultiStateView 1.x (com.kennyc, not served by any registry here): a FrameLayout
 * that shows one of its content, error and empty views. The state views come from
 * setViewForState; the first other child (the one given in the layout) is the content view. A
 * state other than content shows only its own view; further children a screen adds are left to
 * the screen in the content state.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;

    private View mContentView;
    private View mErrorView;
    private View mEmptyView;
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setView();
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        if (state != mViewState) {
            mViewState = state;
            setView();
        }
    }

    /** The view shown for this state, or null when there is none. */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_CONTENT:
                return mContentView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            case VIEW_STATE_ERROR:
                return mErrorView;
            default:
                return null;
        }
    }

    public void setViewForState(View view, int state) {
        View old = getView(state);
        if (old != null) {
            removeView(old);
        }
        switch (state) {
            case VIEW_STATE_EMPTY:
                mEmptyView = view;
                break;
            case VIEW_STATE_ERROR:
                mErrorView = view;
                break;
            case VIEW_STATE_CONTENT:
                mContentView = view;
                break;
            default:
                break;
        }
        addView(view);
        setView();
    }

    private void setView() {
        View shown = getView(mViewState) != null ? getView(mViewState) : mContentView;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == shown) {
                child.setVisibility(View.VISIBLE);
            } else if (mViewState != VIEW_STATE_CONTENT || child == mContentView || !isValidContentView(child)) {
                child.setVisibility(View.GONE);
            }
        }
    }

    private boolean isValidContentView(View view) {
        return view != mErrorView && view != mEmptyView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mContentView == null && isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child, index, params);
        setView();
    }
}
