package com.garrora.user.fusion.account;

/**
 * ClientInfo
 */
public interface ClientInfo {

    String getSessionToken();

    String getTalId();

    /**
     * The heartbeat compares this value to drop replies that arrive after a status change.
     */
    int getStatus();

    boolean loginWithToken(String token);

    boolean logout(int action);

    /**
     * The app's own (business) token, kept apart from the SDK's session token; "" before init.
     */
    String getToken();

    /**
     * Hands the SDK the business token (loginWithToken) and keeps it for getToken; false if
     * refused.
     */
    boolean updateToken(String token);

    void setToken(String token);

    /**
     * Logs out only while logged in; true when it did.
     */
    default boolean logoutIfLoggedIn(int action) {
        return getStatus() == 1 && logout(action);
    }
}
