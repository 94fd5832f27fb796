/*
 * Bridges local broadcasts to a callback: register binds a new receiver to the activity's
 * LocalBroadcastManager for this class's action only, and each matching intent hands its integer
 * extra to the callback until unregister drops both references.
 */
package com.elbevio.core.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elbevio.core.utils.listener.ResultCallback;

public class LocalBroadcastReceiver extends BroadcastReceiver {

    /**
     * The fully qualified class name; senders must use this exact action string.
     */
    public static final String ACTION = LocalBroadcastReceiver.class.getName();
    private LocalBroadcastManager manager;
    private ResultCallback<Integer> callback;

    public LocalBroadcastReceiver(LocalBroadcastManager manager, ResultCallback<Integer> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public static LocalBroadcastReceiver register(Activity activity, ResultCallback<Integer> callback) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        LocalBroadcastReceiver receiver = new LocalBroadcastReceiver(manager, callback);
        manager.registerReceiver(receiver, intentFilter);
        return receiver;
    }

    public void unregister() {
        if (manager != null) {
            manager.unregisterReceiver(this);
        }
        // Nulling the manager makes a repeated unregister call do nothing.
        this.manager = null;
        this.callback = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            // A missing extra gives 0.
            callback.onResult(intent.getIntExtra("TYPE", 0));
        }
    }
}
