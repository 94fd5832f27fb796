package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrora.tiku.R;

/**
 * Stand-in for MultiStateView 1.x (com.kennyc, not served by any registry here): a FrameLayout
 * that shows one of its content, loading, error and empty views. The state views come from the
 * msv_loadingView / msv_errorView / msv_emptyView layout attributes or setViewForState; the first
 * other child (the one given in the layout) is the content view. A state other than content shows
 * only its own view; further children a screen adds are left to the screen in the content state.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View mContentView;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        int loadingViewResId = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0);
        if (loadingViewResId != 0) {
            mLoadingView = inflater.inflate(loadingViewResId, this, false);
            addView(mLoadingView, mLoadingView.getLayoutParams());
        }
        int emptyViewResId = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0);
        if (emptyViewResId != 0) {
            mEmptyView = inflater.inflate(emptyViewResId, this, false);
            addView(mEmptyView, mEmptyView.getLayoutParams());
        }
        int errorViewResId = a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0);
        if (errorViewResId != 0) {
            mErrorView = inflater.inflate(errorViewResId, this, false);
            addView(mErrorView, mErrorView.getLayoutParams());
        }
        mViewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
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
            case VIEW_STATE_LOADING:
                return mLoadingView;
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

    public void setViewForState(View view, int state, boolean switchToState) {
        View old = getView(state);
        if (old != null) {
            removeView(old);
        }
        switch (state) {
            case VIEW_STATE_LOADING:
                mLoadingView = view;
                break;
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
        if (switchToState) {
            setViewState(state);
        }
    }

    public void setViewForState(View view, int state) {
        setViewForState(view, state, false);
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
        return view != mLoadingView && view != mErrorView && view != mEmptyView;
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
