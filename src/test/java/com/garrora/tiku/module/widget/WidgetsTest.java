/*
 * Checks two widgets against Robolectric's application context. SignKeyWordTextView must keep the
 * text from its layout attributes after setSignText marks a substring. UIRelativeLayout's first
 * measure must scale fixed child sizes by ScreenAdapter's width scale, while match_parent children
 * keep the parent's full size.
 */
package com.garrora.tiku.module.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garrora.tiku.module.widget.fitter.ScreenAdapter;
import com.garrora.tiku.module.widget.fitter.UIRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signTextKeepsTheTextFromTheLayout() {
        SignKeyWordTextView view = new SignKeyWordTextView(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "hello").build());
        view.setSignText("l");
        assertEquals("hello", view.getText().toString());
    }

    @Test
    public void firstMeasureScalesFixedSizesAndKeepsMatchParent() {
        UIRelativeLayout layout = new UIRelativeLayout(context);
        View fixed = new View(context);
        View full = new View(context);
        layout.addView(fixed, new RelativeLayout.LayoutParams(300, 300));
        layout.addView(full, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int exactly600 = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        layout.measure(exactly600, exactly600);
        // Expected width uses the same scale the layout reads, truncated to int; a width scale of
        // 1.5 would give 450.
        assertEquals((int) (300 * ScreenAdapter.getInstance(context).getWidthScale()), fixed.getMeasuredWidth());
        // match_parent is not scaled: the child gets exactly the 600 the parent was measured with.
        assertEquals(600, full.getMeasuredWidth());
    }
}
