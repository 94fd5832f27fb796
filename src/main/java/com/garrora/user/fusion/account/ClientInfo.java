package com.garrora.user.fusion.account;

/**
 * ClientInfo
 */
public interface ClientInfo {

    String getUserId();

    String getSessionId();

    /**
     * The heartbeat compares this value to drop replies that arrive after a status change.
     */
    int getStatus();

    boolean isValid(String tal_id);

    boolean hasPermission(int permission);
}
