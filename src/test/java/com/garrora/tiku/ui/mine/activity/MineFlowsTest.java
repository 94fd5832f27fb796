package com.garrora.tiku.ui.mine.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garrora.tiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile and settings jobs, driven through the real screens against the local servers.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFlowsTest {

    @Test
    public void aboutShowsTheVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("v1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
