/*
 * Drives WebActivity under Robolectric as a page would. open builds the screen from an intent
 * carrying url and title extras, and webView finds its BridgeWebView among the MultiStateView's
 * children. send calls the bridge's native side directly and then drains the main looper, answer
 * reads the reply back from the last script the shadow web view evaluated, and call pairs the two
 * under the callback id cb_ plus the handler name. One test walks the handlers in turn against the
 * local servers; the other cuts the network and checks the empty state.
 */
package com.garrora.tiku.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrora.tiku.R;
import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.SignatureUtils;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.garrora.tiku.update.UpdateHelperTest;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.kennyc.view.MultiStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import local.server.LocalServers;

/** The web screen: it loads its page, and its bridge handlers answer a page's calls. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so the page load and the bridge
     * handlers are in place when it returns.
     */
    private ActivityController<WebActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("title", "试卷");
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    private static BridgeWebView webView(WebActivity activity) {
        // The bridge web view is a child of the MultiStateView rather than a view with its own id,
        // so it is found by type, and the first BridgeWebView child wins.
        MultiStateView msv = activity.findViewById(R.id.msv);
        for (int i = 0; ; i++) {
            if (msv.getChildAt(i) instanceof BridgeWebView) {
                return (BridgeWebView) msv.getChildAt(i);
            }
        }
    }

    /** Calls a handler as a page's callHandler does. */
    private static void send(ShadowWebView page, String handler, String data, String callbackId) {
        ((BridgeWebView.NativeSide) page.getJavascriptInterface("JsBridgeNative")).send(handler, data, callbackId);
        // Work that handlers post to the main looper only runs when the looper is idled, so
        // without this step the last evaluated script could still be an older reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer the page last received, to the call of this id. */
    private static String answer(ShadowWebView page, String callbackId) {
        String js = page.getLastEvaluatedJavascript();
        // The script calls a function with the message as its argument. The text between the first
        // '(' and the last ')' is wrapped as the value of m, so the parser reads it whether it is
        // a quoted JSON string or an object, and getString then yields the message's own JSON
        // text.
        JSONObject message = JSON.parseObject(JSON.parseObject("{\"m\":" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "}").getString("m"));
        // An older reply still in place carries another responseId, so a handler that did not
        // answer fails here instead of passing on stale data.
        assertEquals(callbackId, message.getString("responseId"));
        return message.getString("responseData");
    }

    private static String call(ShadowWebView page, String handler, String data) {
        // Ids are derived from the handler name, so getTitle answers to cb_getTitle and each step
        // checks its own reply.
        send(page, handler, data, "cb_" + handler);
        return answer(page, "cb_" + handler);
    }

    @Test
    public void loadsThePageAndAnswersThePagesCalls() throws Exception {
        UpdateHelperTest.freshMainThreadRunner(); // transformPdf downloads
        LocalServers.ensureStarted();
        UserBean user = new UserBean();
        // getUserInfo is expected to pass back the saved user's grade_id, so a known value is
        // saved before the screen opens.
        user.setGrade_id("7");
        AppManagers.getLoginMgr().saveUserBean(user);
        String url = ApiConfig.h5BaseUrl + "/paper/r1";
        WebActivity activity = open(url).get();
        ShadowWebView page = shadowOf(webView(activity));
        // The url extra is loaded exactly as given.
        assertEquals(url, page.getLastLoadedUrl());

        assertEquals("试卷", call(page, "getTitle", ""));
        assertEquals("7", JSON.parseObject(call(page, "getUserInfo", "")).getString("grade_id"));
        assertTrue(JSON.parseObject(call(page, "getNetwork", "")).getBooleanValue("connected"));
        // The handler adds its own timestamp. Rebuilding the same params with that timestamp and
        // signing them here must give the same signature, so the handler signs page plus timestamp
        // with SignatureUtils.
        JSONObject signed = JSON.parseObject(call(page, "sign", "{\"page\":\"1\"}"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", "1");
        params.put("timestamp", signed.getLong("timestamp"));
        assertEquals(SignatureUtils.getInstance().buildSignedParams(params).get("signature"), signed.getString("signature"));

        // transformPdf answers only after its download ends, so the reply is not read at once.
        send(page, "transformPdf", "r2", "cb_pdf");
        // Polls up to 500 times at 20 ms, about 10 seconds, and drains the main looper on each
        // pass so the download's report reaches the page.
        for (int i = 0; i < 500 && !page.getLastEvaluatedJavascript().contains("cb_pdf"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The answer is the cached file's path: pdf/ under the cache dir, then the id that was
        // sent, then .pdf. The file's text must hold the paper's title.
        File pdf = new File(activity.getCacheDir(), "pdf/r2.pdf");
        assertEquals(pdf.getPath(), answer(page, "cb_pdf"));
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8).contains("七年级上期中数学试卷"));

        // A path given to openH5 is joined to h5BaseUrl, and the title passes through as the new
        // screen's extra. No reply is read, so the callback id is empty.
        send(page, "openH5", "{\"url\":\"/packet/b1\",\"title\":\"题包\"}", "");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApiConfig.h5BaseUrl + "/packet/b1", next.getStringExtra("url"));
        assertEquals("题包", next.getStringExtra("title"));

        // close finishes the screen within the looper drain that send runs.
        send(page, "close", "", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheEmptyState() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen is expected to show the empty state instead of the
        // page.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebActivity activity = open(ApiConfig.h5BaseUrl + "/paper/r1").get();
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, ((MultiStateView) activity.findViewById(R.id.msv)).getViewState());
    }
}
