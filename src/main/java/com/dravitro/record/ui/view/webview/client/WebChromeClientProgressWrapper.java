/*
 * Chrome client that drives an IWebProgressView from page progress and forwards progress and JS
 * alerts to an optional wrapped client. Progress is shown only for the first load that reaches
 * WebConfig.LOAD_DEF; after that the indicator is never restarted by this instance.
 */
package com.dravitro.record.ui.view.webview.client;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dravitro.record.ui.view.webview.Interface.IWebProgressView;
import com.dravitro.record.ui.view.webview.WebConfig;

public class WebChromeClientProgressWrapper extends WebChromeClient {

    private WebChromeClient mWebChromeClient;
    private IWebProgressView mProgressView;
    /**
     * 0 while the first load is still below the threshold, 1 once endProgress has been called.
     */
    private int level = 0;

    public WebChromeClientProgressWrapper(IWebProgressView progressView, WebChromeClient webChromeClient) {
        this.mWebChromeClient = webChromeClient;
        this.mProgressView = progressView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.i("webProgress", "newProgress-->" + newProgress);

        // For example, 10 then 40 call startProgress(10) and startProgress(40). The first value at
        // or above LOAD_DEF calls endProgress and sets level to 1, and any later value, 100
        // included, no longer touches the view.
        if (level == 0) {
            if (newProgress >= WebConfig.LOAD_DEF) {
                mProgressView.endProgress();
                level++;
            } else {
                mProgressView.startProgress(newProgress);
            }
        }
        // The wrapped client gets every progress value, including those after the indicator has
        // ended.
        if (mWebChromeClient != null) {
            mWebChromeClient.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // With a wrapped client its answer decides whether the alert was handled; otherwise the
        // platform default shows the alert.
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsAlert(view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }
}
