/*
 * WebViewClient that keeps http links inside the WebView and sends every other scheme to an
 * external handler. It picks an intent-style launch or a plain system launch, using the activity
 * held by a weak reference. Http links fall through to the wrapped client, and after clear()
 * non-http links are swallowed without opening anything.
 */
package com.dravitro.record.ui.view.webview.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.dravitro.record.ui.view.webview.WebUtil;

import java.lang.ref.WeakReference;

public class DefaultWebClient extends WrapperWebViewClient {

    private WeakReference<Activity> mWeakReference = null;

    public DefaultWebClient(WebViewClient webViewClient, WeakReference<Activity> weakReference) {
        super(webViewClient);
        this.mWeakReference = weakReference;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Concatenating with "" turns the request Uri into its string form, so both overrides
        // share one decision path.
        Boolean handled = handlerLinked("" + request.getUrl());
        return handled == null ? super.shouldOverrideUrlLoading(view, request) : handled;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Boolean handled = handlerLinked(url);
        return handled == null ? super.shouldOverrideUrlLoading(view, url) : handled;
    }


    @Nullable
    private Boolean handlerLinked(String url) {
        // A null return means "not ours", and the caller then defers to the wrapped client or the
        // default.
        if (WebUtil.isHttpLinked(url)) return null;
        if (WebUtil.isIntentLinked(url)) {
            handleIntentUrl(url);
        } else {
            //跳转到其他应用
            handleSystemLinked(url);
        }
        // True tells the WebView not to load the url itself, even when the activity is gone or the
        // launch threw.
        return true;
    }

    /**
     * Clears the referent, so later non-http links reach a null activity and return without
     * launching.
     */
    public void clear(){
        if(this.mWeakReference!=null){
            this.mWeakReference.clear();
        }
    }


    private void handleSystemLinked(String url) {
        try {
            // Any exception from the launch is caught and printed, so a missing handler app does
            // not crash the WebView callback.
            Activity activity = mWeakReference.get();
            if (activity == null) return;
            WebUtil.actionActivity(activity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleIntentUrl(String url) {
        try {
            Activity activity = mWeakReference.get();
            if (activity == null) return;
            WebUtil.ationOtherApp(activity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
