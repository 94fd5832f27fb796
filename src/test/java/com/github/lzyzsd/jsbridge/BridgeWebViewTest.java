package com.github.lzyzsd.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** A handler registered on the WebView answers the page, and the page answers a native call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewTest {

    private static JSONObject lastMessage(ShadowWebView shadow) throws Exception {
        String js = shadow.getLastEvaluatedJavascript();
        String arg = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        return new JSONObject(new JSONObject("{\"m\":" + arg + "}").getString("m"));
    }

    @Test
    public void handlerRoundTripBothWays() throws Exception {
        BridgeWebView webView = new BridgeWebView(RuntimeEnvironment.getApplication());
        ShadowWebView shadow = shadowOf(webView);
        webView.registerHandler("echo", (data, function) -> function.onCallBack("re:" + data));
        List<String> answers = new ArrayList<>();
        webView.callHandler("fromNative", "ping", answers::add);

        shadow.getWebViewClient().onPageFinished(webView, "http://127.0.0.1/page");
        JSONObject toPage = lastMessage(shadow);
        assertEquals("fromNative", toPage.getString("handlerName"));
        assertEquals("ping", toPage.getString("data"));

        BridgeWebView.NativeSide page = (BridgeWebView.NativeSide) shadow.getJavascriptInterface(BridgeWebView.NATIVE);
        page.response(toPage.getString("callbackId"), "pong");
        page.send("echo", "hi", "cb_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("pong"), answers);
        JSONObject answer = lastMessage(shadow);
        assertEquals("cb_1", answer.getString("responseId"));
        assertEquals("re:hi", answer.getString("responseData"));

        page.send("", "x", "cb_2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastMessage(shadow).getString("responseData").startsWith("DefaultHandler"));
    }
}
