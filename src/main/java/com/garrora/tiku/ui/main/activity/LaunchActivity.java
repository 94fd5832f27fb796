/*
 * Shows no layout: onCreate lets the login manager start the next screen and then finishes at
 * once, so Back from that screen never returns here.
 */
package com.garrora.tiku.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;

import com.garrora.tiku.module.logic.mamnager.AppManagers;

/**
 * The launcher: a saved user with grade and province goes home, anyone else to the entry screen.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManagers.getLoginMgr().openHome(this);
        finish();
    }
}
