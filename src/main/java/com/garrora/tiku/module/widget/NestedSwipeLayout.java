/*
 * Exposes the SwipeLayout's open state through the View scroll queries, so parent scrolling code
 * can tell whether the swipe layout can still move. A Left or Right drag edge answers the
 * horizontal queries, and a Top or Bottom edge answers the vertical ones. For the other axis it
 * reports no scroll. The offset is 0 when the layout is closed and the drag distance otherwise,
 * negative for Left and Top. The range is the view size plus the drag distance.
 */
package com.garrora.tiku.module.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ScrollingView;

import com.daimajia.swipe.SwipeLayout;

public class NestedSwipeLayout extends SwipeLayout implements ScrollingView {

    public NestedSwipeLayout(Context context) {
        super(context);
    }

    public NestedSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Example with the Left edge: when closed, direction -1 gives false and +1 gives true; when
     * open, -1 gives true and +1 gives false. A status that is neither Open nor Close gives true
     * in both directions, and direction 0 falls through to false.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        Status status = getOpenStatus();
        DragEdge dragEdge = getDragEdge();
        switch (dragEdge) {
            case Left:
                if (direction < 0) {
                    return status != Status.Close;
                } else if (direction > 0) {
                    return status != Status.Open;
                }
                break;
            // Right mirrors Left: moving toward negative direction is blocked once Open, positive
            // once Close.
            case Right:
                if (direction < 0) {
                    return  status != Status.Open;
                } else if (direction > 0) {
                    return status != Status.Close;
                }
                break;
            case Top:
            case Bottom:
                break;
        }
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        Status status = getOpenStatus();
        DragEdge dragEdge = getDragEdge();
        switch (dragEdge) {
            case Left:
            case Right:
                break;
            case Top:
                if (direction < 0) {
                    return status != Status.Close;
                } else if (direction > 0) {
                    return status != Status.Open;
                }
                break;
            case Bottom:
                if (direction < 0) {
                    return  status != Status.Open;
                } else if (direction > 0) {
                    return status != Status.Close;
                }
                break;
        }
        return false;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    /**
     * Example with drag distance 200: the Right edge when not closed gives 200, and the Left edge
     * gives -200. Both give 0 when closed.
     */
    @Override
    public int computeHorizontalScrollOffset() {
        Status status = getOpenStatus();
        DragEdge dragEdge = getDragEdge();
        switch (dragEdge) {
            case Left:
                if (status == Status.Close) {
                    return 0;
                } else {
                    return -getDragDistance();
                }
            case Right:
                if (status == Status.Close) {
                    return 0;
                } else {
                    return getDragDistance();
                }
            case Top:
            case Bottom:
                break;
        }
        return 0;
    }

    @Override
    public int computeHorizontalScrollRange() {
        // Example: width 1080 and drag distance 200 give range 1280, with extent 1080.
        return computeHorizontalScrollExtent() + getDragDistance();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    /**
     * Same rule as the horizontal offset, applied to the Top and Bottom edges; Top gives the
     * negative drag distance.
     */
    @Override
    public int computeVerticalScrollOffset() {
        Status status = getOpenStatus();
        DragEdge dragEdge = getDragEdge();
        switch (dragEdge) {
            case Left:
            case Right:
                break;
            case Top:
                if (status == Status.Close) {
                    return 0;
                } else {
                    return -getDragDistance();
                }
            case Bottom:
                if (status == Status.Close) {
                    return 0;
                } else {
                    return getDragDistance();
                }
        }
        return 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        // Example: height 300 and drag distance 120 give range 420.
        return computeVerticalScrollExtent() + getDragDistance();
    }

}
