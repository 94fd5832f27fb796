/*
 * Declares the Retrofit endpoints that requests go out through. Every method takes its full target
 * URL via @Url and per-call headers via @HeaderMap, and sends an empty User-Agent header. Each
 * returns an unexecuted Call<ResponseBody>, so the caller chooses when to run it and parses the
 * raw body itself. The three executePostCall overloads differ only in body: JSON, form fields, or
 * none.
 */
package com.garrora.tiku.module.logic.http.netbase;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

interface RequestAPI {
    
    /**
     * Fixes Content-Type and Accept to application/json; the RequestBody is sent as given.
     */
    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json", "User-Agent: "})
    Call<ResponseBody> executePostCall(
            @HeaderMap Map<String, String> headers,
            @Url String url,
            @Body RequestBody body
    );
    
    /**
     * Each map entry becomes one form field, and Retrofit rejects a null key or value.
     */
    @Headers("User-Agent: ")
    @FormUrlEncoded
    @POST
    Call<ResponseBody> executePostCall(
            @HeaderMap Map<String, String> headers,
            @Url String url,
            @FieldMap Map<String, Object> params
    );

    @Headers("User-Agent: ")
    @POST
    Call<ResponseBody> executePostCall(
            @HeaderMap Map<String, String> headers,
            @Url String url
    );

    /**
     * The parts of the MultipartBody make up the whole request body.
     */
    @POST
    @Headers("User-Agent: ")
    Call<ResponseBody> executePostCallUploadCall(
            @HeaderMap Map<String, String> headers,
            @Url String url,
            @Body MultipartBody multipartBody
    );

    @Headers("User-Agent: ")
    @GET
    Call<ResponseBody> executeGetCall(
            @HeaderMap Map<String, String> headers,
            @Url String url,
            @QueryMap Map<String, Object> params
    );

    @Headers("User-Agent: ")
    @GET
    Call<ResponseBody> executeGetCall(
            @HeaderMap Map<String, String> headers,
            @Url String url
    );
}
