/*
 * Hosts a web page inside a ProgressBarWebView and connects it to native code. initData hides the
 * back button, sets a fixed title, configures the web view's clients and JavaScript bridge, then
 * calls refreshUrl. refreshUrl either loads the fixed URL or, when offline, replaces the web view
 * with the retry layout. The WebViewClient records the loading WebView in pageView on each page
 * start, switches to the retry layout on load errors, and on page finish copies the page title and
 * shows back only when history exists. The bridge object posts most of its work onto SportApp's
 * handler before touching the web view.
 */
package com.dravitro.record.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.ui.BaseFragment;
import com.dravitro.record.ui.view.webview.Interface.IChromeClientController;
import com.dravitro.record.ui.view.webview.ProgressBarWebView;
import com.dravitro.record.ui.view.webview.PublicWebView;
import com.dravitro.record.ui.view.webview.WebUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 跑团
 */

public class FriendFragment extends BaseFragment implements IChromeClientController {

    @BindView(R.id.progressBarWebView)
    ProgressBarWebView webview;
    @BindView(R.id.re_back)
    RelativeLayout reBack;
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.ll_retry_layout)
    LinearLayout ll_retry_layout;

    @BindView(R.id.viewLine)
    View viewLine;
    /**
     * Fixed page address with SportApp.version appended as a query parameter; isFriendPage also
     * uses its host as the only host allowed to receive the token.
     */
    private String URL = "https://app.runclub.example/friends.html?v="+ SportApp.version;
    /**
     * Set by onPageStarted to the WebView that most recently began a load; it stays null until the
     * first page start, and getToken answers nothing while it is null.
     */
    private WebView pageView;

    /**
     * Accepts a URL only when its scheme is https (any case) and its host equals URL's host; an
     * empty or null URL returns false. For example, an http address on the same host fails, and so
     * does an https address on another host.
     */
    private boolean isFriendPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        String host = Uri.parse(URL).getHost();
        return "https".equalsIgnoreCase(page.getScheme()) && host != null && host.equalsIgnoreCase(page.getHost());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Back starts hidden; onPageFinished shows it once the web view has history to return to.
        reBack.setVisibility(View.GONE);
        titleView.setText("跑团");
        initWebView();
        refreshUrl();
    }

    private WebViewClient emailClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Kept so getToken can check the URL of the page currently being loaded or shown.
            pageView = view;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Any reported load error hides the web view and shows the retry layout; a tap on
            // tv_error_alert in onViewClicked reverses this.
            webview.setVisibility(View.GONE);
            ll_retry_layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older callback signature, handled the same way as the request-based one above.
            super.onReceivedError(view, errorCode, description, failingUrl);
            webview.setVisibility(View.GONE);
            ll_retry_layout.setVisibility(View.VISIBLE);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // An empty page title leaves the previous text, so the fixed title from initData stays
            // until a page supplies one.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if (view.canGoBack()) {
                reBack.setVisibility(View.VISIBLE);
            } else {
                reBack.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load every navigated URL itself instead of handing
            // it elsewhere.
            return false;
        }

    };
    private WebChromeClient emailChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (viewLine != null) {
                // The line is visible while loading and hidden from 95 percent progress on; the
                // null check covers callbacks arriving after unbind has cleared viewLine.
                viewLine.setVisibility(newProgress >= 95 ? View.GONE : View.VISIBLE);
            }
        }
    };


    private void initWebView() {
        webview.setWebViewClient(emailClient, getActivity());
        webview.setWebChromeClient(emailChromeClient, this);
        webview.getWebSetting().setJavaScriptEnabled(true);
        // Page script reaches the methods of MyJsShareGetObject through a global object named
        // webview, which works only because JavaScript is enabled on the line before.
        webview.addJavascriptInterface(new MyJsShareGetObject(), "webview");
    }


    private class MyJsShareGetObject {

        @JavascriptInterface
        public void closeWindow() {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                 // Goes back in web history when possible; the returned flag is ignored here, so
                 // with no history nothing happens.
                 onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void logout() {
        }

        @JavascriptInterface
        public void goback() {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    }
                }
            });
        }


        @JavascriptInterface
        public void openNewWindow(String url) {
            // Opens the given URL in a separate PublicWebView screen with an empty string as the
            // last argument; unlike the other bridge methods it runs directly on the bridge
            // thread.
            PublicWebView.actionWebView(getContext(), url,"");
        }

        @JavascriptInterface
        public void viewWillAppear() {
        }

        @JavascriptInterface
        public void viewWillDisappear() {
        }

        @JavascriptInterface
        public void share(final String json) {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");
                        String callback = jsonObject.getString("callback");
                        String url = jsonObject.getString("url");
                        // Only a callback passing WebUtil.isJsName is spliced into the javascript:
                        // URL; a missing key makes getString throw a JSONException, which is
                        // printed, and no reply is sent.
                        if (!WebUtil.isJsName(callback)) return;

                        // Replies by calling the named page function with a fixed JSON string; a
                        // callback of onShare, for example, runs
                        // onShare('{"code":"1","app":"SportRun" }').
                        webview.loadUrl("javascript:" + callback + "('{\"code\":\"1\",\"app\":\"SportRun\" }')");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        @JavascriptInterface
        public void getToken(final String json) {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The token is handed out only while pageView's current URL passes
                    // isFriendPage, that is, an https page on the same host as URL.
                    if (pageView == null || !isFriendPage(pageView.getUrl())) {
                        return;
                    }
                    // Reads the stored token from the inherited sp helper, with an empty string as
                    // the default.
                    String token = (String) sp.getParam("token","");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String callback = jsonObject.getString("callback");
                        if (!WebUtil.isJsName(callback)) return;
                        // JSONObject.quote wraps the token in double quotes and escapes quotes and
                        // backslashes, so the callback receives it as a single string argument.
                        webview.loadUrl("javascript:" + callback + "(" + JSONObject.quote(token) + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @OnClick({R.id.re_back, R.id.tv_error_alert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_back:
                if (webview.canGoBack()) {
                    webview.goBack();
                }
                break;
            case R.id.tv_error_alert:
                if (SportUtils.isNetworkConnected(getActivity())) {
                    // When online, refreshUrl starts the reload at once, and the web view replaces
                    // the retry layout 500 ms later; when offline, only a toast is shown and the
                    // retry layout stays.
                    SportApp.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webview.setVisibility(View.VISIBLE);
                            ll_retry_layout.setVisibility(View.GONE);
                        }
                    }, 500);
                    refreshUrl();
                } else {
                    ToastUtils.showShort(R.string.hjl_cloud_check_netword);
                }
                break;
        }
    }


    /**
     * Returns true when it handled back by moving back in web history, and false when there is no
     * history, leaving the back action to the caller.
     */
    public boolean onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the web view to ProgressBarWebView's static cleanup after the fragment's own
        // destroy has run.
        ProgressBarWebView.onDestroy(webview);
    }

    @Override
    public void openImageChooserActivity(int code) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void initListener() {

    }

    /**
     * Public so other code can reload the page; when offline it shows the retry layout instead of
     * loading, and any exception raised here is swallowed.
     */
    public void refreshUrl() {
        try {
            if (!SportUtils.isNetworkConnected(getActivity())) {
                webview.setVisibility(View.GONE);
                ll_retry_layout.setVisibility(View.VISIBLE);
            } else {
                webview.loadUrl(URL);
            }
        } catch (Exception e) {
        }
    }

}
