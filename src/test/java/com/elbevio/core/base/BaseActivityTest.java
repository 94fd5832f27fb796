/*
 * Robolectric tests of the shared screen base. A TestActivity built on BaseActivity is used to
 * check view binding, EventBus delivery, a counted loading dialog, permission answers for the
 * screen and for its fragments, the broadcast that hands the resumed screen to ActivityCache, and
 * MultiFragmentPagerAdapter. setUp gives each test a fresh activity, and idle() runs queued
 * main-looper work before fragment state is checked.
 */
package com.elbevio.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elbevio.core.ActivityCache;
import com.elbevio.core.adapter.MultiFragmentPagerAdapter;
import com.elbevio.core.broadcast.LocalBroadcastReceiver;
import com.elbevio.core.ui.dialog.dialog.LogingDialogFragment;
import com.elbevio.core.utils.permission.PermissionUtils;
import com.garrora.tiku.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import java.util.Arrays;

/**
 * A screen on BaseActivity that overrides initView without calling super, as the app's screens do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    public static class Event {
    }

    /**
     * Uses the dialog_loading layout only for its tv_loading TextView. initView counts its calls
     * and does not call super, so the first test shows that binding and event registration do not
     * depend on it.
     */
    public static class TestActivity extends BaseActivity<BasePresenter<BaseView>> {
        TextView caption;
        Event received;
        int initViewCalls;

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_loading;
        }

        @Override
        protected BasePresenter<BaseView> createPresenter() {
            return new BasePresenter<>();
        }

        @Override
        protected void initView() {
            initViewCalls++;
        }

        @Override
        protected void initData() {
        }

        /**
         * Returning true makes BaseActivity register the screen, so onEvent receives posts to the
         * default bus.
         */
        @Override
        protected boolean useEventBus() {
            return true;
        }

        @Subscribe
        public void onEvent(Event event) {
            received = event;
        }
    }

    /**
     * Records the request code it was answered with, which shows whether the activity forwards the
     * result to the fragment that asked.
     */
    public static class AskingFragment extends Fragment {
        int answeredCode;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            answeredCode = requestCode;
        }
    }

    /** What ButterKnife generates for TestActivity. */
    public static class TestActivity_ViewBinding implements Unbinder {
        private TestActivity target;

        /**
         * ButterKnife looks up a binding class by the target's class name plus _ViewBinding. Both
         * classes are nested in BaseActivityTest, so this constructor is found and run when
         * TestActivity is bound.
         */
        public TestActivity_ViewBinding(TestActivity target, View source) {
            this.target = target;
            // Throws if the layout has no tv_loading TextView, so a non-null caption proves that
            // binding ran.
            target.caption = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'caption'", TextView.class);
        }

        @Override
        public void unbind() {
            target.caption = null;
            target = null;
        }
    }

    private TestActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is the resumed screen
        // in every test.
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private void idle() {
        // Runs the tasks queued on the paused main looper, such as the fragment transactions that
        // show and dismiss the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LogingDialogFragment loadingDialog() {
        // Returns null when no LogingDialogFragment is attached, which is how a dismissed dialog
        // is detected.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LogingDialogFragment) {
                return (LogingDialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void bindsViewsAndReceivesEventsThoughInitViewSkipsSuper() {
        assertEquals(1, activity.initViewCalls);
        assertNotNull(activity.caption);
        assertSame(activity, activity.presenter.getView());

        Event event = new Event();
        EventBus.getDefault().post(event);
        assertSame(event, activity.received);
    }

    @Test
    public void loadingDialogStaysUntilEveryShowIsReleased() {
        // Two shows are followed by two hides. The first hide must leave the same dialog in place,
        // and only the second removes it, which shows that shows and hides are counted.
        activity.showLoading();
        activity.showLoading();
        idle();
        DialogFragment dialog = loadingDialog();
        assertTrue(dialog.getDialog().isShowing());

        activity.hideLoading();
        idle();
        assertSame(dialog, loadingDialog());

        activity.hideLoading();
        idle();
        assertNull(loadingDialog());
    }

    @Test
    public void permissionAnswerReachesTheCallback() {
        String[] result = new String[1];
        PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, String[] permissions) {
                result[0] = "granted";
            }

            @Override
            public void onDenied(int requestCode, String[] permissions) {
                result[0] = "denied";
            }
        };
        // Without the camera permission the request waits for an answer, so there is no result
        // yet. The denied answer then reaches onDenied.
        PermissionUtils.request(activity, PermissionUtils.PERMISSIONS_CAMERA, callback);
        assertNull(result[0]);
        activity.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, PermissionUtils.PERMISSIONS_CAMERA,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied", result[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, request answers at once through onGranted, without any
        // call to onRequestPermissionsResult.
        PermissionUtils.request(activity, PermissionUtils.PERMISSIONS_CAMERA, callback);
        assertEquals("granted", result[0]);
    }

    @Test
    public void permissionAnswerReachesTheFragmentThatAsked() {
        AskingFragment fragment = new AskingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "ask").commitNow();
        // The code the activity actually requests may differ from the fragment's 7, so it is read
        // from the shadow and fed back. The fragment must still receive 7.
        fragment.requestPermissions(PermissionUtils.PERMISSIONS_CAMERA, 7);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, PermissionUtils.PERMISSIONS_CAMERA,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(7, fragment.answeredCode);
    }

    @Test
    public void broadcastOneHandsTheResumedActivityToTheCachedCallback() {
        Activity[] handed = new Activity[1];
        // The callback is cleared before the assertion, so it is never left set for other tests,
        // even when the assertion fails.
        ActivityCache.getInstance().setActivityCallback(a -> handed[0] = a);
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcastSync(new Intent(LocalBroadcastReceiver.ACTION).putExtra("TYPE", 1));
        ActivityCache.getInstance().setActivityCallback(null);
        assertSame(activity, handed[0]);
    }

    @Test
    public void pagerAdapterAddsOnePagePerItemToTheGivenManager() {
        // An empty anonymous subclass, with a provider that upper-cases titles and makes a plain
        // Fragment for each item.
        MultiFragmentPagerAdapter<String, Fragment> adapter = new MultiFragmentPagerAdapter<String, Fragment>(
                activity.getSupportFragmentManager(), Arrays.asList("a", "b"),
                new MultiFragmentPagerAdapter.ItemProvider<String, Fragment>() {
                    @Override
                    public String getTitle(String s) {
                        return s.toUpperCase();
                    }

                    @Override
                    public Fragment createFragment(String s, int index) {
                        return new Fragment();
                    }
                }) {
        };
        ViewGroup container = activity.findViewById(android.R.id.content);
        // Follows PagerAdapter's order of startUpdate, instantiateItem, finishUpdate. The page is
        // checked as added only after finishUpdate.
        adapter.startUpdate(container);
        Fragment page = (Fragment) adapter.instantiateItem(container, 1);
        adapter.finishUpdate(container);
        assertEquals(2, adapter.getCount());
        assertEquals("B", adapter.getPageTitle(1));
        assertTrue(page.isAdded());
    }
}
