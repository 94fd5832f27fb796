package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JsBridge BridgeWebView (com.github.lzyzsd, not served by any registry here): a
 * WebView whose page gets window.WebViewJavascriptBridge (send, callHandler and the
 * WebViewJavascriptBridgeReady event). A page's callHandler(name, data, callback) reaches the
 * handler registered here under that name (the default handler when no name is given), and the
 * handler's answer goes back to that callback. Messages travel as JSON through a JavaScript
 * interface.
 */
public class BridgeWebView extends WebView {

    static final String NATIVE = "JsBridgeNative";

    /** Installs window.WebViewJavascriptBridge once per page. */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},uid=0;"
            + "function asText(d){return typeof d==='string'?d:(d==null?'':JSON.stringify(d));}"
            + "function send(name,data,cb){var id='';if(cb){id='cb_'+(++uid)+'_'+Date.now();callbacks[id]=cb;}"
            + NATIVE + ".send(name||'',asText(data),id);}"
            + "function dispatch(m){var f=callbacks[m.responseId];delete callbacks[m.responseId];if(f)f(m.responseData);}"
            + "window.WebViewJavascriptBridge={"
            + "send:function(data,cb){send('',data,cb);},"
            + "callHandler:function(name,data,cb){send(name,data,cb);},"
            + "_handleMessageFromNative:function(s){dispatch(JSON.parse(s));}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Messages travel through this JavaScript interface. The library's BridgeWebView instead
        // loads its script from assets when the page finishes and passes messages by intercepting
        // URL loads in its WebViewClient.
        addJavascriptInterface(new NativeSide(), NATIVE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Called when a page has loaded: installs the bridge. */
    void onPageLoaded() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void dispatchMessage(String message) {
        String js = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(js, null));
        }
    }

    private void answer(String callbackId, String data) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            message.put("responseData", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dispatchMessage(message.toString());
    }

    /** The page's side of the bridge; its calls arrive off the main thread and are moved onto it. */
    public final class NativeSide {

        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlerName == null || handlerName.isEmpty()
                        ? defaultHandler : messageHandlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, response -> answer(callbackId, response));
                }
            });
        }
    }
}
