/*
 * An ImageView whose one side follows the other by a ratio. With basics 0 the width drives the
 * height (height = width × percent); with basics 1 the height drives the width. Any other basics
 * keeps both sizes. onMeasure applies this to the sizes taken from the measure specs. The setters
 * write the result into the layout params and request a new layout.
 */
package com.garrora.tiku.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.garrora.tiku.R;

/**
 * 以宽或高为基准，按比例计算另一边尺寸的ImageView
 */
public class PercentImageView extends AppCompatImageView {


    private int basics;
    private float percent;


    /**
     * The last sizes from onMeasure, which the setters reuse; they are 0 until the first measure
     * pass.
     */
    private int measuredWidth;
    private int measuredHeight;

    public PercentImageView(@NonNull Context context) {
        this(context, null);
    }

    public PercentImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.App_PercentImageView);
        basics = typedArray.getInt(R.styleable.App_PercentImageView_basics, 0);
        percent = typedArray.getFloat(R.styleable.App_PercentImageView_percent, 1f);
        typedArray.recycle();
    }


    private int[] computeSize() {
        int[] size = new int[2];

        size[0] = measuredWidth;
        size[1] = measuredHeight;

        if (basics == 0) {
            // Example: width 300 and percent 0.75 give height 225; the int cast truncates, so
            // 0.333 × 100 gives 33.
            size[1] = (int) (size[0] * percent);
        } else if (basics == 1) {
            size[0] = (int) (size[1] * percent);
        }

        return size;
    }


    private void applySize() {
        int[] size = computeSize();
        getLayoutParams().width = size[0];
        getLayoutParams().height = size[1];
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getSize ignores the spec mode, so an AT_MOST or UNSPECIFIED size is used exactly as
        // given.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int[] size = computeSize();

        setMeasuredDimension(size[0], size[1]);

    }

    public void setBasics(int basics) {
        // Returns early when the value is unchanged, so no layout pass is requested.
        if (this.basics == basics) return;

        this.basics = basics;

        applySize();
    }

    public void setPercent(float percent) {
        // An exact float comparison: only an identical value skips the relayout.
        if (this.percent == percent) return;

        this.percent = percent;

        applySize();
    }

    public void setPercent(int basics, float percent) {
        if (this.basics == basics && this.percent == percent) return;

        this.basics = basics;
        this.percent = percent;

        applySize();
    }
}
