/*
 * Applies a fixed set of options to a WebView's settings and keeps the WebSettings object it
 * changed. getWebSetting returns null until toWebSetting has run.
 */
package com.dravitro.record.ui.view.webview.setting;

import android.webkit.WebView;

import com.dravitro.record.ui.view.webview.Interface.WebSettings;

/**
 * WebView 的默认设置
 */
public class WebDefaultSettingsImpl implements WebSettings<android.webkit.WebSettings> {
    private android.webkit.WebSettings mWebSettings;

    public static WebDefaultSettingsImpl newInstance() {
        return new WebDefaultSettingsImpl();
    }

    @Override
    public android.webkit.WebSettings getWebSetting() {
        return mWebSettings;
    }

    @Override
    public WebSettings toWebSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
        // it.
        mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        return this;
    }
}
