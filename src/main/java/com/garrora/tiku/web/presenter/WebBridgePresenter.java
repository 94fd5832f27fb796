/*
 * Each register method installs one named handler on the given BridgeWebView. Whatever the handler
 * needs, such as the activity, user, title or page url, is captured at registration; only the
 * status bar handler reads the attached view, through getView. Answers go back through the bridge
 * callback as strings, JSON text when they have several fields, and some handlers never answer.
 * pauseAudios and pauseVideos work the other way, running script in the page directly.
 */
package com.garrora.tiku.web.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevio.core.base.BasePresenter;
import com.elbevio.core.request.DownloadCallback;
import com.elbevio.core.utils.network.utils.NetworkUtils;
import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.module.dialog.ConfirmDialog;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.SignatureUtils;
import com.garrora.tiku.module.widget.fitter.ScreenAdapter;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.garrora.tiku.ui.web.bean.WebBean;
import com.garrora.tiku.web.view.WebBridgeView;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.io.File;
import java.net.URI;
import java.util.HashMap;

/**
 * The native side of the web screen's bridge: each register method installs one handler that a
 * page calls by name (window.WebViewJavascriptBridge.callHandler(name, data, callback)) and that
 * answers from the app's own data.
 */
public class WebBridgePresenter extends BasePresenter<WebBridgeView> {

    public void pauseAudios(BridgeWebView webView) {
        pauseAll(webView, "audio");
    }

    public void pauseVideos(BridgeWebView webView) {
        pauseAll(webView, "video");
    }

    private static void pauseAll(BridgeWebView webView, String tag) {
        // tag is spliced into the selector as is, so it must be a plain element name such as
        // audio. The null result callback means nothing is reported back.
        webView.evaluateJavascript("document.querySelectorAll('" + tag + "').forEach(function(m){m.pause();});", null);
    }

    /** "getUserInfo": the saved user as JSON, "" when nobody is signed in. */
    public void registerUserInfoHandler(BridgeWebView webView, UserBean userBean, WebBridgeView view) {
        // The captured userBean is serialized with fastjson on each call, so later changes to its
        // fields are seen, but a different user object is not.
        webView.registerHandler("getUserInfo", (data, function) ->
                function.onCallBack(userBean == null ? "" : JSON.toJSONString(userBean)));
    }

    /** "openH5" with {url, title}: opens the page in a new web screen; a path is taken under the H5 base. */
    public void registerOpenH5Handler(Activity activity, BridgeWebView webView) {
        webView.registerHandler("openH5", (data, function) -> {
            // data is expected to be a JSON object with a non-null url.
            WebBean bean = JSON.parseObject(data, WebBean.class);
            String url = bean.getUrl();
            // A url without a scheme is treated as a path under the H5 base: "paper/1" and
            // "/paper/1" both become h5BaseUrl + "/paper/1". A url with a scheme is opened as is.
            if (Uri.parse(url).getScheme() == null) {
                url = ApiConfig.h5BaseUrl + (url.startsWith("/") ? "" : "/") + url;
            }
            WebActivity.startWithTitle(activity, bean.getTitle(), url);
        });
    }

    /**
     * "transformPdf" with the PDF's address (taken relative to the page's url): downloads it to the
     * cache under the loading dialog and answers the saved file's path, "" when it failed.
     */
    public void registerTransformPdfHandler(Activity activity, BridgeWebView webView, String url, FragmentManager fragmentManager) {
        webView.registerHandler("transformPdf", (data, function) -> {
            // With a page url, data is resolved like a link: page path /paper/view with data
            // files/a.pdf gives /paper/files/a.pdf, and an absolute address replaces the page url
            // entirely. Without a page url, data is used as is.
            Uri pdf = Uri.parse(url == null ? data : URI.create(url).resolve(data).toString());
            File dir = new File(activity.getCacheDir(), "pdf");
            dir.mkdirs();
            // The file takes the last path segment and adds .pdf when it is missing: "a.pdf"
            // stays, "sheet" becomes "sheet.pdf", and an address without path segments gives
            // "page.pdf".
            String name = pdf.getLastPathSegment() == null ? "page" : pdf.getLastPathSegment();
            File file = new File(dir, name.endsWith(".pdf") ? name : name + ".pdf");
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.show(fragmentManager);
            AppManagers.getHttpRequestManager().download(pdf.toString(), file.getPath(), new DownloadCallback() {
                @Override
                public void onStart(String url, String filePath) {
                }

                @Override
                public void onProgress(String url, int progress, long size) {
                }

                @Override
                public void onComplete(String url, String filePath) {
                    // dismissAllowingStateLoss, because the download may end after the activity
                    // has saved its state.
                    dialog.dismissAllowingStateLoss();
                    function.onCallBack(filePath);
                }

                @Override
                public void onError(String url, Throwable throwable) {
                    dialog.dismissAllowingStateLoss();
                    // An empty answer tells the page the download failed.
                    function.onCallBack("");
                }
            });
        });
    }

    /** "close": closes the web screen. */
    public void registerCloseHandler(Activity activity, BridgeWebView webView) {
        // data is ignored and the callback is never answered.
        webView.registerHandler("close", (data, function) -> activity.finish());
    }

    /** "getBangsHeight": the height of the status bar (and the notch within it), in dp. */
    public void registerBangsHeightHandler(Activity activity, BridgeWebView webView) {
        webView.registerHandler("getBangsHeight", (data, function) -> {
            // Called only for its side effect, ahead of reading the static statusBarHeight; the
            // returned instance is discarded.
            ScreenAdapter.getInstance(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            // Pixels to dp, rounded: a 96px bar at density 3.0 answers "32".
            function.onCallBack(String.valueOf(Math.round(ScreenAdapter.statusBarHeight / density)));
        });
    }

    /** "getTitle": the title the screen was opened with, "" without one. */
    public void registerTitleHandler(BridgeWebView webView, String title) {
        webView.registerHandler("getTitle", (data, function) -> function.onCallBack(title == null ? "" : title));
    }

    /** "hideStatusBar": hides the status bar; with data "false" shows it again. */
    public void registerHideStatusBarHandler(BridgeWebView webView) {
        webView.registerHandler("hideStatusBar", (data, function) -> {
            // If the view has detached by the time the page calls, the request is dropped without
            // an answer.
            if (!isAttached()) {
                return;
            }
            // The view's context must be an Activity for this cast.
            Activity activity = (Activity) getView().getContext();
            // Anything but the exact string "false", null included, hides the bar.
            if ("false".equals(data)) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
    }

    /**
     * "sign" with the params of a request the page makes (a JSON object): answers them with
     * "timestamp" (epoch seconds) and their "signature" added, signed as the app signs its own.
     */
    public void registerSignHandler(BridgeWebView webView) {
        webView.registerHandler("sign", (data, function) -> {
            HashMap<String, Object> params = new HashMap<>();
            // Null or empty data signs only the timestamp; otherwise data must be a JSON object,
            // whose entries are copied in.
            if (!TextUtils.isEmpty(data)) {
                params.putAll(JSON.parseObject(data));
            }
            // Seconds, as the signing rule expects; this overwrites any timestamp the page sent.
            params.put("timestamp", System.currentTimeMillis() / 1000);
            // The answer is built from the same params that are hashed, so data {"id":"7"} comes
            // back with id, timestamp and the signature merged in below.
            JSONObject answer = new JSONObject(params);
            answer.putAll(SignatureUtils.getInstance().buildSignedParams(params));
            function.onCallBack(answer.toJSONString());
        });
    }

    /** "getNetwork": {connected, type}, type being a ConnectivityManager.TYPE_* or -1. */
    public void registerNetworkHandler(BridgeWebView webView, Context context) {
        webView.registerHandler("getNetwork", (data, function) -> {
            JSONObject answer = new JSONObject();
            // Both fields are read on each call, so they reflect the network at the moment the
            // page asks.
            answer.put("connected", NetworkUtils.isConnected(context));
            answer.put("type", NetworkUtils.getNetworkType(context));
            function.onCallBack(answer.toJSONString());
        });
    }
}
