package com.kennyc.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.garrora.tiku.module.utils.MultiStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens' state view through the app's MultiStateHelper: one of content, empty and error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiStateViewTest {

    private int retries;

    @Test
    public void showsOneStateAtATimeAndRetriesFromEmptyAndError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiStateView msv = new MultiStateView(activity);
        TextView content = new TextView(activity);
        msv.addView(content);
        activity.setContentView(msv);
        // a screen's own view over the list (as SchoolSelectActivity adds its empty view) is no content
        TextView overlay = new TextView(activity);
        msv.addView(overlay);

        MultiStateHelper.bindStateClicks(msv, () -> retries++);
        MultiStateHelper.showEmpty(msv);
        View empty = msv.getView(MultiStateView.VIEW_STATE_EMPTY);
        View error = msv.getView(MultiStateView.VIEW_STATE_ERROR);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        empty.performClick();

        MultiStateHelper.showError(msv);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(2, retries);

        MultiStateHelper.showContent(msv);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, msv.getViewState());
    }
}
