package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.core.utils.RefreshHelper;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Pull-to-refresh through the app's RefreshHelper: autoRefresh reaches the listener, finish ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshLayoutTest {

    private int refreshes;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void autoRefreshCallsListenerAndFinishEndsIt() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout srl = new SmartRefreshLayout(activity);
        srl.addView(new RecyclerView(activity));
        activity.setContentView(srl);
        RefreshHelper helper = RefreshHelper.of(srl);
        helper.setup();
        helper.setOnRefreshListener(() -> refreshes++);
        idle();
        assertTrue(srl.getRefreshHeader() instanceof ClassicsHeader);

        helper.autoRefresh();
        idle();
        assertEquals(1, refreshes);
        assertEquals(RefreshState.Refreshing, srl.getState());

        helper.finishRefresh();
        idle();
        assertEquals(RefreshState.None, srl.getState());
        assertEquals(1, refreshes);
    }
}
