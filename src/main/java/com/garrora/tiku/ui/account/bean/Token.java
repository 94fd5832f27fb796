/*
 * Holds one token string, parsed from the code-exchange response in LoginPresenter; it is null
 * until set.
 */
package com.garrora.tiku.ui.account.bean;

import java.io.Serializable;

public class Token implements Serializable {


    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
