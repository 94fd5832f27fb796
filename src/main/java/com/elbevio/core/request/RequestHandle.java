/*
 * Holds the Retrofit call of one request in a final field fixed at construction; the no-argument
 * form stores null.
 */
package com.elbevio.core.request;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Handle of a started request; without a call nothing was sent.
 */
public class RequestHandle {

    private final Call<ResponseBody> call;

    public RequestHandle() {
        this(null);
    }

    public RequestHandle(Call<ResponseBody> call) {
        this.call = call;
    }
}
