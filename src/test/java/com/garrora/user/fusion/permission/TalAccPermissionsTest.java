/*
 * Calls TalAccPermissionsUtil.request twice with the same callback, answering first with a denial
 * and then with a grant. Each round reads the intent the caller started and builds
 * TalAccPermissionActivity from it. It checks that the screen asked the system for the camera
 * permission, then delivers the answer straight to onRequestPermissionsResult. The callback's
 * lines are recorded in order, so both outcomes are checked at the end.
 */
package com.garrora.user.fusion.permission;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's permission request: its screen asks the system and its callback hears the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TalAccPermissionsTest {

    @Test
    public void theRequestOpensThePermissionScreenAndItsCallbackHearsDeniedThenGranted() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        List<String> heard = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(String[] per) {
                heard.add("granted " + Arrays.toString(per));
            }

            @Override
            public void onDenied(String[] per) {
                heard.add("denied " + Arrays.toString(per));
            }
        };
        for (int answer : new int[]{PERMISSION_DENIED, PERMISSION_GRANTED}) {
            TalAccPermissionsUtil.request(caller, camera, callback, false, null);
            Intent started = shadowOf(caller).getNextStartedActivity();
            // The request does not ask the system itself; it starts this screen, which has to be
            // built by hand, since Robolectric only records started activities.
            assertEquals(TalAccPermissionActivity.class.getName(), started.getComponent().getClassName());
            TalAccPermissionActivity screen = Robolectric.buildActivity(TalAccPermissionActivity.class, started).setup().get();
            assertArrayEquals(camera, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
            if (answer == PERMISSION_GRANTED) {
                // Granting the permission in the shadow application too makes its checked state
                // agree with the answer given.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
            }
            screen.onRequestPermissionsResult(0x40, camera, new int[]{answer});
            // The screen finishes after every answer, whether granted or denied.
            assertTrue(screen.isFinishing());
        }
        assertEquals(Arrays.asList("denied [android.permission.CAMERA]", "granted [android.permission.CAMERA]"), heard);
    }
}
