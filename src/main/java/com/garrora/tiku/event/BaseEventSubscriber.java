package com.garrora.tiku.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses override register only to call through, so every subscriber type is posted to the
 * EventBus through this one call.
 */
public class BaseEventSubscriber {

    public void register() {
        EventBus.getDefault().post(this);
    }
}
