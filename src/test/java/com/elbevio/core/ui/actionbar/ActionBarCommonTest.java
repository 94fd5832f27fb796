/*
 * Lays an ActionBarCommon above a weighted content view in a vertical LinearLayout on an exact 480
 * by 800 screen. It checks that the wrap_content bar takes 48dp and the content view gets the rest
 * of the height.
 */
package com.elbevio.core.ui.actionbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionBarCommonTest {

    @Test
    public void wrapContentBarKeepsItsOwnHeightAndLeavesTheRestBelow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        ActionBarCommon bar = new ActionBarCommon(activity, null);
        screen.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = new View(activity);
        // Height 0 with weight 1 gives the content view all the height left once the bar has been
        // measured.
        screen.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // 48dp in pixels, scaled by density and rounded; at density 1 this is 48, leaving 752 for
        // the content.
        int barHeight = Math.round(48 * activity.getResources().getDisplayMetrics().density);
        assertEquals(barHeight, bar.getHeight());
        assertEquals(800 - barHeight, content.getHeight());
    }
}
