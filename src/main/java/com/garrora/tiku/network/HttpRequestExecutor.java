/*
 * Runs the app's HTTP calls and file downloads. The public request methods pick the caching,
 * encryption and JSON-body settings, pass them down through requestSimple or requestWithParams
 * into requestFull, and requestFull packs them into one RequestParam for execute. execute may
 * first answer from the PreferenceHelper cache, then sends the call through HttpClient with the
 * session token added as a header. It reads the reply as an envelope with code, msg and data. Code
 * 0 is cached and delivered, 400003 logs the user out and opens the login screen, and any other
 * code shows msg as a toast and reports an error. startRequestByUrl downloads a file, or skips the
 * download when the target file already exists.
 */
package com.garrora.tiku.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.tiku.event.ChildEventSubscriber;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.HttpClient;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.http.netbase.RequestParam;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.logic.mamnager.HttpRequestManager;
import com.garrora.tiku.ui.account.activity.LoginRegistActivity;
import com.garrora.user.fusion.account.ServiceLocator;
import com.elbevio.core.preference.PreferenceHelper;
import com.elbevio.core.request.DownloadCallback;
import com.elbevio.core.request.RequestHandle;
import com.elbevio.core.task.Action;
import com.elbevio.core.task.MainThreadRunner;
import com.elbevio.core.utils.JniUtil;
import com.elbevio.core.utils.UrlSignUtil;
import com.elbevio.core.utils.file.FileUtils;
import com.elbevio.core.utils.log.LogUtils;
import com.elbevio.core.utils.toast.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求管理类
 */
public class HttpRequestExecutor implements HttpRequestManager {

    /**
     * 请求
     *
     * @param context  仅在token失效时用于跳转登录页面
     * @param url      后台接口地址
     * @param getParam get请求时的参数
     * @param callback 请求回调
     */
    private RequestHandle requestNoCache(Context context, UrlParam url, Map<String, String> headParam, Map<String, Object> getParam, RequestComplete callback) {
        // Sends with no caching and no encryption; requestSimple turns the JSON-request flag on
        // even though no post body is set.
        return requestSimple(context, url, headParam, getParam, RequestParam.CacheType.CT_Cache_No, false, callback);
    }

    /**
     * 请求
     *
     * @param context     仅在token失效时用于跳转登录页面
     * @param url         后台接口地址
     * @param get_param   get请求时的参数
     * @param cacheType   缓存相关设置
     * @param isEncrypt   是否加密
     * @param requestCall 请求回调
     */
    private RequestHandle requestSimple(Context context, UrlParam url, Map<String, String> headParam, Map<String, Object> get_param, RequestParam.CacheType cacheType, boolean isEncrypt, RequestComplete requestCall) {
        // Fills only the URL, the headers and the query map; the file, post and raw JSON arguments
        // stay null.
        return requestFull(context, url, headParam, null, get_param,null,null, cacheType, isEncrypt, true, requestCall);
    }

    /**
     * 请求
     *
     * @param context      仅在token失效时用于跳转登录页面
     * @param url          后台接口地址
     * @param get_param    get请求时的参数
     * @param post_params  post请求时的参数
     * @param cacheType    缓存相关设置
     * @param is_encrypt   是否加密
     * @param is_JsonParam 是否使用json提交
     * @param requestCall  请求回调
     */
    private RequestHandle requestWithParams(Context context, UrlParam url, Map<String, String> headParam, Map<String, Object> get_param, Map<String, Object> post_params, RequestParam.CacheType cacheType, boolean is_encrypt, boolean is_JsonParam, RequestComplete requestCall) {
        // Works like requestSimple but adds a post map and lets the caller choose the JSON-request
        // flag.
        return requestFull(context, url, headParam, null, get_param, post_params,null, cacheType, is_encrypt, is_JsonParam, requestCall);
    }

    /**
     * 用参数构建RequestParam，请求
     *
     * @param context        仅在token失效时用于跳转登录页面
     * @param urlParam       后台接口地址
     * @param get_param      get请求时的参数
     * @param post_params    post请求时的参数
     * @param jsonParam      post请求时的json参数
     * @param cacheType      缓存相关设置
     * @param is_encrypt     是否加密
     * @param is_JsonRequest 是否使用json提交
     * @param requestCall    请求回调
     */
    private RequestHandle requestFull(Context context, UrlParam urlParam, Map<String, String> headParam, Map<String, File> fileParam, Map<String, Object> get_param, Map<String, Object> post_params, String jsonParam,
                                      RequestParam.CacheType cacheType, boolean is_encrypt, boolean is_JsonRequest, RequestComplete requestCall) {
        // Gathers every setting into one object, so execute reads the same shape whether the call
        // comes from here or from an outside caller of execute.
        RequestParam requestParam = new RequestParam();
        requestParam.setUrlParam(urlParam);
        requestParam.setHead_param(headParam);
        requestParam.setFile_param(fileParam);
        requestParam.setGet_param(get_param);
        requestParam.setPost_param(post_params);
        requestParam.setJsonParam(jsonParam);
        requestParam.setCacheType(cacheType);
        requestParam.setNeedEncrypt(is_encrypt);
        requestParam.setJsonRequest(is_JsonRequest);
        requestParam.setRequestCallback(requestCall);
        return execute(context, requestParam);
    }

    /**
     * 跳转登录页面
     */
    private void redirectToLogin(Context context) {
        // Everything below runs only when this call returns true, so logout, opening the login
        // screen and the event post happen together or not at all.
        if (ServiceLocator.getClientInfo().logoutIfLoggedIn(0)) {
            AppManagers.getLoginMgr().logout();

            // Callers without an Activity (the update check passes the Application) start it as a new task.
            if (context instanceof Activity) {
                LoginRegistActivity.start((Activity) context);
            } else {
                context.startActivity(new Intent(context, LoginRegistActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            // Posts a ChildEventSubscriber on the default EventBus after the login screen has been
            // started.
            new ChildEventSubscriber().register();
        }


    }

    /**
     * No setup is needed; the executor keeps no fields between calls.
     */
    @Override
    public void init() {

    }

    /**
     * @param requestParam 请求参数
     */
    @Override
    public RequestHandle execute(final Context context, RequestParam requestParam) {
        final UrlParam urlParam = requestParam.getUrlParam();
        Map<String, String> head_param = requestParam.getHead_param();
        Map<String, Object> get_param = requestParam.getGet_param();
        Map<String, Object> post_params = requestParam.getPost_param();
        String jsonParam = requestParam.getJsonParam();
        Map<String, File> file_param = requestParam.getFile_param();
        final RequestComplete requestCallback = requestParam.getRequestCallback();
        RequestParam.CacheType cacheType = requestParam.getCacheType();
        final boolean isNeedEncrypt = requestParam.isNeedEncrypt();
        final boolean isJsonRequest = requestParam.isJsonRequest();

        String url = urlParam.getFinalUrl();
        // The cache key is the URL itself unless CT_Cache_Params adds the parameters, and the post
        // map takes priority over the get map. For example, URL "u" with get map {"id":1} and no
        // post map gives the key u{"id":1}.
        String keyName = url;

        /**
         * 如果cacheType是CT_Cache_Params，则拼上url的params的json串，形成key值
         **/
        if (RequestParam.CacheType.CT_Cache_Params == cacheType) {
            if (post_params != null) {
                keyName += JSON.toJSONString(post_params);
            } else if (get_param != null) {
                keyName += JSON.toJSONString(get_param);
            }
        }

        // An empty URL returns an empty handle without calling the callback, unlike the login
        // check below, which reports an error.
        if (TextUtils.isEmpty(url)) {
            return new RequestHandle();
        }
        // The cached reply and the later network reply are both delivered through this one object,
        // so a callback can receive the same instance twice, with its contents changed in between.
        final HttpResponse response = new HttpResponse(urlParam);
        // A login-only URL without a session drops its cached entry and returns with an error.
        if (!AppManagers.getLoginMgr().isLogin() && urlParam.isNeedLogin()) {
            // Only a request that uses the cache can have a stored entry to drop.
            if (RequestParam.CacheType.CT_Cache_No != cacheType) {
                PreferenceHelper.getInstance().remove(keyName);
            }
            if (requestCallback != null) {
                requestCallback.onRequestError(response);
            }
            return new RequestHandle();
        }

        LogUtils.log(urlParam + "_url: " + url);
        if (RequestParam.CacheType.CT_Cache_No != cacheType) {  //需使用缓存机制
            // A cache hit does not stop the network call. The callback gets onRequestComplete with
            // the cached data here, then fires again once the request below succeeds or fails.
            String cached = PreferenceHelper.getInstance().getString(keyName, "");

            if (null != cached && !TextUtils.isEmpty(cached)) {
                // Stored text wrapped in braces is treated as plain JSON. Any other text is
                // decrypted first when encryption is on, because the stored copy is the raw body
                // from before decryption.
                if (!TextUtils.isEmpty(cached) && isNeedEncrypt && (!cached.startsWith("{") || !cached.endsWith("}"))) {
                    byte[] decryptData = JniUtil.GetDecryptString(cached);
                    cached = new String(decryptData);
                }
                response.setOK();
                response.setCache(true);
                // The stored body is the whole envelope; like a network answer, only its data is parsed.
                response.parseJson(JSON.parseObject(cached).getString("data"));
                LogUtils.log("response cache，request url：" + url + "\ncache String：" + cached);

                if (requestCallback != null) {
                    requestCallback.onRequestComplete(response);
                }
            }

        }
        // The token goes into the new map first and the caller's headers are added after, so a
        // caller's own "token" header replaces the session token.
        Map<String, String> headParam = new HashMap<>();
        if (!TextUtils.isEmpty(ServiceLocator.getClientInfo().getToken())){
            headParam.put("token", ServiceLocator.getClientInfo().getToken());
        }
        if (head_param != null){
            headParam.putAll(head_param);
        }

        // The request uses getFinalUrl, not keyName, so the parameter suffix added to the cache
        // key never reaches the server.
        Call<ResponseBody> call = HttpClient.getInstance().request(headParam, urlParam.getFinalUrl(), get_param, post_params, jsonParam, file_param, isNeedEncrypt, isJsonRequest);
        final String finalKeyName = keyName;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> retrofitResponse) {
                // Login and register replies carry the session cookie, and only the part before
                // the first ";" is kept, so "sid=abc; Path=/" becomes "sid=abc". If Retrofit's
                // headers lack the cookie, the raw OkHttp response headers are read instead.
                if (urlParam == UrlParam.reqLogin || urlParam == urlParam.reqRegister) {
                    String cookie = retrofitResponse.headers().get("Set-Cookie");
                    if (TextUtils.isEmpty(cookie)) {
                        cookie = retrofitResponse.raw().header("Set-Cookie");
                    }

                    AppManagers.getLoginMgr().setCookie(UrlSignUtil.substringBefore(cookie, ";"));
                }

                // body keeps the reply exactly as received, which is what gets cached, while json
                // below may be replaced by its decrypted text.
                StringBuilder body = new StringBuilder();
                //服务器无响应或出错
                if (!retrofitResponse.isSuccessful()) {
                    LogUtils.log("response fail, response code " + retrofitResponse.code() + ", request url: " + url);
                    // The reply is marked as coming from the server but as an error, so a callback
                    // can tell an HTTP failure from a transport failure in onFailure, which does
                    // not mark a server response.
                    response.setServerResponse();
                    response.setError();
                    response.setCache(false);    //手动设置为非缓存数据
                    if (requestCallback != null) {
                        requestCallback.onRequestError(response);
                    }

                    return;
                }
                // A null body leaves json empty, which fails JSON parsing below.
                if (retrofitResponse.body() != null){
                    try {
                        body.append(retrofitResponse.body().string());
                    } catch (Exception e) {
                        LogUtils.log("response fail, request url: " + url);
                        LogUtils.log(e);
                        response.setServerResponse();
                        response.setError();
                        response.setCache(false);    //手动设置为非缓存数据
                        if (requestCallback != null) {
                            requestCallback.onRequestError(response);
                        }

                        return;
                    }
                }

                String json = body.toString();

                //解密拿出原string
                if (!TextUtils.isEmpty(json) && isNeedEncrypt && (!json.startsWith("{") || !json.endsWith("}"))) {
                    byte[] decryptData = JniUtil.GetDecryptString(json);
                    json = new String(decryptData);
                }
                LogUtils.log("response OK, request url: " + url + "\nresponse: " + json);
                LogUtils.log("==TAL==", url + "response:" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt returns 0 when "code" is missing, so an envelope with no code counts
                    // as a success and is cached.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    response.setMsg(msg);
                    if (code == 0) {
                        if (RequestParam.CacheType.CT_Cache_No != cacheType) {  //需使用缓存机制
                            // Only a successful answer is cached, as its raw body before
                            // decryption, so cache reads must decrypt it again.
                            PreferenceHelper.getInstance().put(finalKeyName, body.toString());
                        }
                        // optString returns an empty string when "data" is missing, so parseJson
                        // then receives "".
                        String data = jsonObject.optString("data");
                        response.setServerResponse();
                        response.setOK();
                        response.setCache(false);
                        response.parseJson(data);
                        if (requestCallback != null) {
                            requestCallback.onRequestComplete(response);
                        }
                    } else if (code == 400003) {
                        if (null != msg && !TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast("token失效，请重新登录");
                        }

                        // A null context skips the redirect.
                        if (context != null) {
                            redirectToLogin(context);
                        }
                        response.setError();
                        response.setCache(false);
                        if (requestCallback != null) {
                            requestCallback.onRequestError(response);
                        }
                    } else {
                        // Any other non-zero code is an error; the server's msg is shown as a
                        // toast when there is one.
                        response.setError();
                        response.setCache(false);
                        if (null != msg && !TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        }

                        if (requestCallback != null) {
                            requestCallback.onRequestError(response);
                        }
                    }
                } catch (JSONException e) {
                    // Reached for an empty body, a non-JSON body, or decrypted bytes that do not
                    // form JSON.
                    response.setError();
                    response.setCache(false);
                    if (requestCallback != null) {
                        requestCallback.onRequestError(response);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Retrofit calls this when no HTTP reply arrives, so there is no code or msg to
                // read and the callback only gets the error.
                LogUtils.log("response fail, request url: " + url);
                LogUtils.log(t);
                response.setError();
                response.setCache(false);
                if (requestCallback != null) {
                    requestCallback.onRequestError(response);
                }
            }
        });
        // The returned handle wraps the enqueued call; the cache delivery above may already have
        // happened before the caller gets it.
        return new RequestHandle(call);
    }

    /**
     * 文件下载
     */
    @Override
    public RequestHandle startRequestByUrl(final String url, String filePath, final DownloadCallback requestCallback) {
        // With no URL, the error is posted to the main thread as a NullPointerException carrying
        // the URL, and no download starts.
        if (TextUtils.isEmpty(url)) {

            if (null != requestCallback) {
                MainThreadRunner.post(new Action() {
                    @Override
                    public void call() {
                        requestCallback.onError(url, new NullPointerException("The download url is empty."));
                    }
                });
            }

            return new RequestHandle();
        }

        // Any existing file at filePath counts as already downloaded. onComplete reports that path
        // on the main thread, and neither the URL nor the file contents are checked.
        if (FileUtils.isFileExists(filePath)) {
            MainThreadRunner.post(new Action() {
                @Override
                public void call() {
                    if (null != requestCallback) {
                        requestCallback.onComplete(url, filePath);
                    }
                }
            });
            return new RequestHandle();
        }

        // Stores filePath under the decimal text of url.hashCode() before handing off to
        // HttpClient, so two URLs with the same hash share one entry.
        PreferenceHelper.getInstance().put(String.valueOf(url.hashCode()), filePath);
        return HttpClient.getInstance().startRequestByUrl(url, filePath, requestCallback);
    }


    @Override
    public RequestHandle requestEncrypted(Context context, UrlParam url, Map<String, String> headParam, Map<String, Object> get_param, RequestComplete requestCall) {
        // An encrypted request with no caching; among the public methods here, this is the only
        // one that turns encryption on.
        return requestSimple(context, url, headParam, get_param, RequestParam.CacheType.CT_Cache_No, true, requestCall);
    }

    /**
     * get请求
     */
    @Override
    public RequestHandle startRequest(Context context, UrlParam url, Map<String, String> headParam, Map<String, Object> get_param, RequestComplete requestCall) {
        // A plain request with the query map only, no caching and no encryption.
        return requestNoCache(context, url, headParam, get_param, requestCall);
    }


    /**
     * post请求
     */
    @Override
    public RequestHandle startPostRequest(Context context, UrlParam url, Map<String, String> headParam, Map<String, Object> post_param, RequestComplete requestCall) {
        // Sends the map as post parameters with no query map, no caching, no encryption, and the
        // JSON-request flag turned off.
        return requestWithParams(context, url, headParam, null, post_param, RequestParam.CacheType.CT_Cache_No, false, false, requestCall);
    }
}
