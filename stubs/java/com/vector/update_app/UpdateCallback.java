package com.vector.update_app;

/**
 * Stand-in for AppUpdate's UpdateCallback (com.vector.update_app, not served by any registry
 * here): the hooks of one update check. parseJson turns the answer into an UpdateAppBean; a new
 * version goes to hasNewApp, which shows its dialog.
 */
public class UpdateCallback {

    protected UpdateAppBean parseJson(String json) {
        return new UpdateAppBean();
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog();
    }

    protected void noNewApp(String error) {
    }

    protected void onBefore() {
    }
}
