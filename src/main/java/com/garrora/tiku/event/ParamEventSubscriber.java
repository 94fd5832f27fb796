/*
 * Posts itself to the default EventBus through BaseEventSubscriber; the constructor reads neither
 * argument.
 */
package com.garrora.tiku.event;

public class ParamEventSubscriber extends BaseEventSubscriber {

    public ParamEventSubscriber(String areaLabel, String schoolName) {

    }

    @Override
    public void register() {
        super.register();
    }
}
