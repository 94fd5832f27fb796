/*
 * Resizes a view inside a LinearLayout by writing scaled width, height and margins into its
 * existing LayoutParams, with the ScreenAdapter singleton doing the pixel conversion.
 */
package com.garrora.tiku.module.widget.fitter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutFitter {

    /**
     * Requires ScreenAdapter to be initialised through getInstance, or requireInstance throws, and
     * the view's params to be LinearLayout.LayoutParams, or the cast fails. The start and end
     * margins are written to left and right.
     */
    public static void applyLayoutFit(View view, int width, int height, int topMargin, int bottomMargin, int startMargin, int endMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        // WRAP_CONTENT, MATCH_PARENT and FILL_PARENT pass through unscaled. Any other width is
        // scaled, so with screenWidth 1080 a width of 100 becomes 144.
        if (width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.FILL_PARENT) {
            layoutParams.width = ScreenAdapter.requireInstance().scaleWidth(width);

        }
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.FILL_PARENT) {
            layoutParams.height = ScreenAdapter.requireInstance().scaleHeight(height);
        }else{
            layoutParams.height = height;
        }
        layoutParams.topMargin = ScreenAdapter.requireInstance().scaleHeight(topMargin);
        layoutParams.bottomMargin = ScreenAdapter.requireInstance().scaleHeight(bottomMargin);
        layoutParams.leftMargin = ScreenAdapter.requireInstance().scaleWidth(startMargin);
        layoutParams.rightMargin = ScreenAdapter.requireInstance().scaleWidth(endMargin);
        // Reassigning the params makes the view request a new layout with the changed values.
        view.setLayoutParams(layoutParams);
    }
}
