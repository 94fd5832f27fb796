/*
 * Hosts a JS-bridge web page inside a MultiStateView, reading the url, title, WEB_BAR flag and
 * optional ACTIVITY_DATA bean from the launching Intent. initView builds the web view, places it
 * and styles the status bar. initData, which uses that web view, then loads the page, sets up the
 * offline retry and registers the bridge handlers through WebBridgePresenter. Pause and destroy
 * stop page audio and video through the presenter before pausing or destroying the view.
 */
package com.garrora.tiku.ui.web.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.kennyc.view.MultiStateView;
import com.garrora.tiku.R;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.MultiStateHelper;
import com.garrora.tiku.web.presenter.WebBridgePresenter;
import com.garrora.tiku.web.view.WebBridgeView;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.utils.state.LoadingRetryCallback;
import com.elbevio.core.utils.network.utils.NetworkUtils;

import per.goweii.statusbarcompat.StatusBarCompat;

public class WebActivity extends BaseActivity<WebBridgePresenter> implements WebBridgeView {

    /**
     * Created in initView on the application context rather than bound from the layout; onDestroy
     * destroys it.
     */
    BridgeWebView webView;
    /**
     * Assigned by WebActivity_ViewBinding; the web view is added into it, and it switches between
     * the content and empty states.
     */
    MultiStateView msv;

    private String url;
    private String title;
    private CommonBean commonBean;
    /**
     * Read from the WEB_BAR extra, which only startWithBar sets; other entry points leave it
     * false.
     */
    private boolean showWebBar = false;

    /**
     * Launches with only the url extra, so title stays null and the white status bar is used.
     */
    public static void startByUrl(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startWithBar(Context context, String url, boolean showWebBar) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("WEB_BAR", showWebBar);
        context.startActivity(intent);
    }

    /**
     * With the bar shown, the status bar turns transparent; otherwise it is colored from
     * R.color.white with the icon mode set.
     */
    private void applyStatusBar(boolean showWebBar) {
        if (showWebBar) {
            StatusBarCompat.transparent(this);
        } else {
            StatusBarCompat.setIconMode(this, true);
            StatusBarCompat.setColor(getWindow(), ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            presenter.pauseAudios(webView);
            presenter.pauseVideos(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            presenter.pauseAudios(webView);
            presenter.pauseVideos(webView);
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Nullable
    @Override
    protected WebBridgePresenter createPresenter() {
        return new WebBridgePresenter();
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        // None of the starters here set ACTIVITY_DATA; when it is present, its web URL is loaded
        // as well.
        commonBean = (CommonBean) getIntent().getSerializableExtra("ACTIVITY_DATA");
        showWebBar = getIntent().getBooleanExtra("WEB_BAR", false);

        webView = new BridgeWebView(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        msv.addView(webView);
        applyStatusBar(showWebBar);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient());
        // Appends a fixed marker to the default user agent with no separator, so pages can read it
        // from the UA string.
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + "XUEERSI_TIKU_APP");
    }

    @Override
    protected void initData() {
        // Content is shown first and swapped to the empty state when offline, but the loads below
        // still run either way.
        MultiStateHelper.showContent(msv);
        if (!NetworkUtils.isConnected(this)) {
            MultiStateHelper.showEmpty(msv);
        }

        UserBean userBean = AppManagers.getLoginMgr().getUserInfo();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }


        // When both url and the bean's URL are set, the bean's URL is loaded second.
        if (commonBean != null && !TextUtils.isEmpty(commonBean.getWebUrl())) {
            webView.loadUrl(commonBean.getWebUrl());
        }


        MultiStateHelper.setEmptyRetryListener(msv, new LoadingRetryCallback() {
            @Override
            public void onRetry() {
                // While still offline the retry does nothing, and the empty state stays.
                if (!NetworkUtils.isConnected(WebActivity.this)) {
                    return;
                }
                MultiStateHelper.showContent(msv);
                if (url != null && !TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                if (commonBean != null && !TextUtils.isEmpty(commonBean.getWebUrl())) {
                    webView.loadUrl(commonBean.getWebUrl());
                }
            }
        });

        title = getIntent().getStringExtra("title");

        //注册Handler
        presenter.registerUserInfoHandler(webView, userBean, this);
        presenter.registerOpenH5Handler(this, webView);
        // The PDF handler receives only the url extra, not the bean's URL.
        presenter.registerTransformPdfHandler(this, webView, url, getSupportFragmentManager());
        presenter.registerCloseHandler(this, webView);
        presenter.registerBangsHeightHandler(this, webView);
        presenter.registerTitleHandler(webView, title);
        presenter.registerHideStatusBarHandler(webView);
        presenter.registerSignHandler(webView);
        presenter.registerNetworkHandler(webView, this);
        EventTracker.trackWebView(webView);
    }
}
