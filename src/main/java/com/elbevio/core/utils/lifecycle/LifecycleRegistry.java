/*
 * One eager singleton keeps the list; register appends an owner and unregister removes it by
 * equals.
 */
package com.elbevio.core.utils.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the activities and fragments that are started, in the order they started.
 */
public class LifecycleRegistry {

    private static final LifecycleRegistry instance = new LifecycleRegistry();

    private final List<Object> started = new ArrayList<>();

    public static LifecycleRegistry getInstance() {
        return instance;
    }

    public void register(Object owner) {
        // The contains check keeps each owner once, so a second register keeps its first position
        // and one unregister removes it completely.
        if (!started.contains(owner)) {
            started.add(owner);
        }
    }

    public void unregister(Object owner) {
        started.remove(owner);
    }
}
