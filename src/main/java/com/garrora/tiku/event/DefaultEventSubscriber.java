/*
 * Posts itself to the default EventBus through BaseEventSubscriber when register is called.
 */
package com.garrora.tiku.event;

public class DefaultEventSubscriber extends BaseEventSubscriber {

    @Override
    public void register() {
        super.register();
    }
}
