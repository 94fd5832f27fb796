/*
 * Checks LaunchActivity's routing and MainActivity's tab switching under Robolectric. launch()
 * builds the launcher, requires that it is finishing and returns the Intent it started. With no
 * saved user that Intent goes to the entry screen; with a user that has an id, a grade and a
 * province it goes to MainActivity. MainActivity is then built from that Intent, and assertVisible
 * requires that exactly the expected fragment is visible after each tab click.
 */
package com.garrora.tiku.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garrora.tiku.R;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.ui.account.activity.LoginRegistActivity;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.home.fragment.HomeFragment;
import com.garrora.tiku.ui.main.activity.LaunchActivity;
import com.garrora.tiku.ui.main.activity.MainActivity;
import com.garrora.tiku.ui.pager.fragment.PagerFragment;
import com.garrora.tiku.ui.search.fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher sends a new user to the entry screen and a saved user with grade and province home,
 * where the tab bar switches between the three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launcher finishes itself once it has chosen a screen, so a launcher that is not
        // finishing fails here.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newUserReachesTheEntryScreen() {
        // No user is saved in this test, so the launcher routes to the entry screen.
        assertEquals(LoginRegistActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedUserWithGradeAndProvinceGoesHomeAndSwitchesTabs() {
        UserBean user = new UserBean();
        user.setId("1");
        user.setGrade_id("7");
        // A province is set along with the grade; the class comment gives both as the condition
        // for going home.
        user.setProvince_id("110000");
        AppManagers.getLoginMgr().saveUser(user);
        Intent home = launch();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // Built from the launcher's own Intent, so whatever it carries reaches MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertVisible(main, HomeFragment.class);
        main.findViewById(R.id.tab_pager).performClick();
        assertVisible(main, PagerFragment.class);
        main.findViewById(R.id.tab_search).performClick();
        assertVisible(main, SearchFragment.class);
        main.findViewById(R.id.tab_home).performClick();
        assertVisible(main, HomeFragment.class);
    }

    private static void assertVisible(MainActivity main, Class<? extends Fragment> tab) {
        // Counts the visible fragments, requires each of them to be the expected class, and then
        // requires exactly one.
        int shown = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown++;
                assertEquals(tab, fragment.getClass());
            }
        }
        assertEquals(1, shown);
        // The container has to be visible too, or a visible fragment inside it would not be on
        // screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_main_container).getVisibility());
    }
}
