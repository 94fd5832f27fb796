/*
 * Frame that watches every touch routed to its children to spot double taps, and always passes the
 * event on to normal dispatch so children still get it. An ACTION_DOWN records position and time,
 * and an ACTION_UP that is close in both counts as a tap. A tap that comes soon after, and near,
 * the previous tap fires the listener. The stored down point is re-centred after a tap, on cancel
 * and on resize.
 */
package com.garrora.tiku.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WebContainer extends FrameLayout {
    /**
     * 作用于所有子View. 记录ACTION_DOWN时间与位置。用于判断点击操作。
     * - Tap
     */
    private long lastDownTime = 0;
    private float downX = 0;
    private float downY = 0;
    /**
     * 记录前一次点击的时间与位置。用于判断点击操作。
     * - Double Tap
     */
    private float lastTapX = 0;
    private float lastTapY = 0;
    private long lastTapTime = 0;
    private DoubleClickListener doubleClickListener = null;

    private final float touchSlop = ViewConfiguration.getTouchSlop();
    private final long tapTimeout = ViewConfiguration.getTapTimeout();
    private final long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();


    public interface DoubleClickListener {
        void onDoubleClick(float x, float y);
    }


    public WebContainer(@NonNull Context context) {
        this(context, null);
    }

    public WebContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction() is compared whole, so secondary-pointer actions, which carry pointer index
        // bits, match no case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                long time = System.currentTimeMillis();

                // A tap needs movement under touchSlop and duration under tapTimeout, timed by the
                // wall clock.
                boolean tapped = distance(downX, downY, upX, upY) < touchSlop && time - lastDownTime < tapTimeout;
                if (tapped) {
                    // 检测Double Tap
                    if (time - lastTapTime < doubleTapTimeout && distance(downX, downY, lastTapX, lastTapY) < touchSlop * 5) {
                        dispatchDoubleClick(downX, downY);
                    }
                    lastTapX = downX;
                    lastTapY = downY;
                    lastTapTime = time;
                    // Re-centring drops this tap's position from the down point; only
                    // lastTapX/lastTapY keep it.
                    downX = getWidth() / 2;
                    downY = getHeight() / 2;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = getWidth() / 2;
                downY = getHeight() / 2;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private double distance(double a, double b, double x, double y) {
        // Euclidean distance; for example, (0,0) to (3,4) gives 5.
        return Math.sqrt(Math.pow(Math.abs(x - a), 2) + Math.pow(Math.abs(y - b), 2));
    }

    private void dispatchDoubleClick(float x, float y) {
        if (doubleClickListener != null) {
            // Receives the second tap's down point; with no listener set, the double tap is
            // dropped.
            doubleClickListener.onDoubleClick(x, y);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: a width of 1081 gives 540.
        downX = getWidth() / 2;
        downY = getHeight() / 2;
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }
}
