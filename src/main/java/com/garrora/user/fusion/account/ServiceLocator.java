/*
 * Hands out the account service, built on first request and then reused, and the client info,
 * which is the SessionManager singleton.
 */
package com.garrora.user.fusion.account;

/**
 * ServiceLocator
 */
public class ServiceLocator {


    private static AccountService accountService;

    public static AccountService getAccountService() {
        if (accountService == null) {
            accountService = new AccountServiceImpl();
        }
        return accountService;
    }

    public static ClientInfo getClientInfo() {
        return SessionManager.getInstance();
    }
}
