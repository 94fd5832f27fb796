package com.garrora.tiku.event;

/**
 * Subclasses override register only to call through, so every subscriber type registers through
 * this one call.
 */
public class BaseEventSubscriber {

    public void register() {
        org.greenrobot.eventbus.c.c().a(this);
    }
}
