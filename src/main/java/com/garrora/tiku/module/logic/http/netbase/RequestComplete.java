/*
 * Receives a request's HttpResponse, by one method on completion and one on error.
 */
package com.garrora.tiku.module.logic.http.netbase;

import java.io.Serializable;

public interface RequestComplete extends Serializable {

    void onRequestComplete(HttpResponse response);

    void onRequestError(HttpResponse response);
}
