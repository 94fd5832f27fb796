package com.garrora.tiku.module.widget.fitter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Scales the size and margins of each direct child by the ScreenAdapter factors, once, on the
 * first measure pass.
 */
public class UIRelativeLayout extends RelativeLayout {

    public UIRelativeLayout(Context context) {
        super(context);
    }

    public UIRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean needsScaling = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The flag keeps scaling to one pass, before the children are first measured. onMeasure
        // runs many times, and each later pass would multiply the already scaled params again.
        if (needsScaling) {
            needsScaling = false;
            float widthScale = ScreenAdapter.getInstance(getContext()).getWidthScale();
            float heightScale = ScreenAdapter.getInstance(getContext()).getHeightScale();

            View childView;
            LayoutParams childParams;

            for (int i = 0, count = getChildCount(); i < count; ++i) {
                childView = getChildAt(i);
                childParams = (LayoutParams) childView.getLayoutParams();

                // The int cast truncates toward zero. For example, 100 × 1.44 = 144.0 gives 144,
                // and 15 × 1.44 = 21.6 gives 21. MATCH_PARENT and WRAP_CONTENT (negative) stay.
                if (childParams.width > 0) {
                    childParams.width = (int) (childParams.width * widthScale);
                }
                if (childParams.height > 0) {
                    childParams.height = (int) (childParams.height * heightScale);
                }
                childParams.leftMargin = (int) (childParams.leftMargin * widthScale);
                childParams.rightMargin = (int) (childParams.rightMargin * widthScale);
                childParams.topMargin = (int) (childParams.topMargin * heightScale);
                childParams.bottomMargin = (int) (childParams.bottomMargin * heightScale);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
