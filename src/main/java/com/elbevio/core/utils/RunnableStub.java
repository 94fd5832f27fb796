/*
 * A task with one execute method that takes no arguments and returns nothing.
 */
package com.elbevio.core.utils;

/**
 * A pending task that the holder runs once.
 */
public interface RunnableStub {
    void execute();
}
