/*
 * Builds the bar by inflating the action_bar layout into itself, then reads the ab_title attribute
 * into the title view. Its height is 48dp unless the parent fixes one. The back icon's listener
 * can be replaced through getLeftIconView, and subclasses add views to rightLayout.
 */
package com.elbevio.core.ui.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.tiku.R;

/**
 * Title bar: a back icon on the left, the title in the middle and room for icons on the right.
 * The back icon closes the activity it sits in unless the screen sets its own listener.
 */
public class ActionBarCommon extends RelativeLayout {

    private final ImageView leftIcon;
    private final TextView title;
    /**
     * Protected so subclasses such as ActionBarSuper can append icons here.
     */
    protected final LinearLayout rightLayout;

    public ActionBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views directly, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.action_bar, this);
        // 48dp in pixels, for example 96 px at density 2.0; onMeasure uses it as the height.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        leftIcon = findViewById(R.id.ab_left_icon);
        title = findViewById(R.id.ab_title);
        rightLayout = findViewById(R.id.ab_right);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ActionBarCommon);
        title.setText(array.getString(R.styleable.ActionBarCommon_ab_title));
        // A TypedArray must be recycled once it has been read.
        array.recycle();
        leftIcon.setOnClickListener(v -> {
            // A context that only wraps an activity fails this check, and the tap then does
            // nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    /** Without an exact height the bar takes its own height, as its children fill the bar. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TextView getTitleTextView() {
        return title;
    }

    public ImageView getLeftIconView() {
        return leftIcon;
    }
}
