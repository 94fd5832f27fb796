package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe, not served by any registry
 * here): the last child is the surface, the first the bottom view; dragging the surface to the
 * left reveals the bottom view at the right edge, and a release snaps it open or closed.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {Middle, Open, Close}

    public enum DragEdge {Left, Top, Right, Bottom}

    private final ViewDragHelper dragHelper;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                // Only the distance dragged decides here, and fling velocity (xvel, yvel) is
                // ignored; in the library a fast enough fling opens or closes the layout whatever
                // the distance.
                boolean open = Math.abs(child.getLeft()) > getDragDistance() / 2;
                dragHelper.settleCapturedViewAt(open ? -getDragDistance() : 0, child.getTop());
                invalidate();
            }
        });
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The bottom view sits at the right edge. */
    public DragEdge getDragEdge() {
        // This is a fixed value in this stub, with no way to set another edge, unlike the library,
        // where the drag edge can be set.
        return DragEdge.Right;
    }

    /** How far the surface moves to open: the bottom view's width. */
    public int getDragDistance() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getMeasuredWidth();
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int offset = Math.abs(surface.getLeft() - getPaddingLeft());
        if (offset == 0) {
            return Status.Close;
        }
        return offset == getDragDistance() ? Status.Open : Status.Middle;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
