/*
 * Records the last accepted click time per view in a static map shared by all instances, and
 * forwards only clicks at least 500 ms apart.
 */
package com.elbevio.core.utils.click;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Click listener that drops a second click on the same view within MIN_INTERVAL ms.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    /**
     * Weak keys, so a remembered view can still be garbage collected.
     */
    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the interval.
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(v);
        // Example: after a click accepted at 1000 ms, one at 1300 is dropped and one at 1600
        // passes; dropped clicks leave the stored time unchanged.
        if (last != null && now - last < MIN_INTERVAL) {
            return;
        }
        lastClicks.put(v, now);
        onSingleClick(v);
    }
}
