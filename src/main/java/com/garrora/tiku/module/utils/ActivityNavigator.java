/*
 * One static helper that builds an explicit Intent for the target class and starts it from any
 * context.
 */
package com.garrora.tiku.module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garrora.tiku.common.CommonBean;

/**
 * Starts a screen with a CommonBean under "ACTIVITY_DATA", the key the screens read it from.
 */
public class ActivityNavigator {

    public static void startActivityWithBean(Context context, Class<?> target, CommonBean bean) {
        Intent intent = new Intent(context, target);
        intent.putExtra("ACTIVITY_DATA", bean);
        // A non-activity context, such as the application, has no task of its own, so
        // startActivity needs NEW_TASK or it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
