/*
 * A toggle view built on RevealLayout that swaps between a checked and an unchecked circle layout
 * with a 500 ms reveal. It listens to its own touches. While the user is logged in, lifting the
 * finger calls the CollectListener and the event goes on to the view's own handling. While logged
 * out, the listener consumes every touch, so the view's onTouchEvent never runs.
 */
package com.garrora.tiku.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garrora.tiku.R;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.elbevio.core.ui.widget.RevealLayout;

public class CollectView extends RevealLayout implements View.OnTouchListener {

    private CollectListener listener = null;

    public CollectView(Context context) {
        this(context, null);
    }

    public CollectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        setCheckWithExpand(true);
        setUncheckWithExpand(false);
        setCheckedLayoutId(R.layout.layout_circle_checked);
        setUncheckedLayoutId(R.layout.layout_circle_unchecked);
        setAnimDuration(500);
        setAllowRevert(true);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (AppManagers.getLoginMgr().isLoggedIn()){
                    if (null != listener) {
                        listener.onCollect(this);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true consumes the event, so View.onTouchEvent is skipped only while logged
        // out.
        return !AppManagers.getLoginMgr().isLoggedIn();
    }

    /**
     * Despite its name, this only stores the CollectListener; the View click listener is left
     * unchanged.
     */
    public void setOnClickListener(CollectListener listener) {
        this.listener = listener;
    }

    public interface CollectListener {
        void onCollect(CollectView v);
    }
}
