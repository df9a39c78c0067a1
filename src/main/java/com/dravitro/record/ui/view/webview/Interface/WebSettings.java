/*
 * Typed access to a platform WebSettings object, plus a method that takes a WebView and returns a
 * WebSettings wrapper.
 */
package com.dravitro.record.ui.view.webview.Interface;

import android.webkit.WebView;

public interface WebSettings<T extends android.webkit.WebSettings> {

    T getWebSetting();
    WebSettings toWebSetting(WebView webView);
}
