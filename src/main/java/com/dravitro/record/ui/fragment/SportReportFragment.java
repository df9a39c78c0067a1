/*
 * Hosts a web page in a ProgressBarWebView and lets that page call back into the app through a
 * JavaScript object named "webview". initData hides the back button, sets the header title,
 * installs the clients and the bridge, and loads the start URL. If the network is down, a retry
 * layout replaces the web view instead. The WebViewClient tracks the current URL, copies each page
 * title into the header and shows the back button only while there is history, and load errors
 * switch to the retry layout. Bridge methods run on a WebView background thread, so the ones that
 * touch the view post their work to the app handler.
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

public class SportReportFragment extends BaseFragment implements IChromeClientController {

    @BindView(R.id.re_back)
    RelativeLayout reBack;
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.progressBarWebView)
    ProgressBarWebView webview;
    @BindView(R.id.ll_retry_layout)
    LinearLayout ll_retry_layout;
    @BindView(R.id.viewLine)
    View viewLine;
    /**
     * Start page, with the app version as a query parameter. Its host also decides which pages
     * getToken will give the token to.
     */
    private String URL = "https://app.fitness-tracker.example/index.html?v=" + SportApp.version;
    private String currentUrl;

    /**
     * True only for an https URL whose host matches the start page's host, ignoring case. For
     * example, the start URL itself gives true, while the same host over http gives false, and
     * null gives false.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        String appHost = Uri.parse(URL).getHost();
        return "https".equalsIgnoreCase(page.getScheme()) && appHost != null
                && appHost.equalsIgnoreCase(page.getHost());
    }

    @Override
    public void initData(Bundle bundle) {
        // The back button starts hidden because the first page has no history. onPageFinished
        // shows it once canGoBack becomes true.
        reBack.setVisibility(View.GONE);
        titleView.setText("赛事");
        initWebView();
        refreshUrl();
    }

    /**
     * With no network this shows the retry layout and skips the load. It never makes the web view
     * visible again; the retry click in onViewClicked does that.
     */
    public void refreshUrl() {
        try {
            if (!SportUtils.isNetworkConnected(getActivity())) {
                webview.setVisibility(View.GONE);
                ll_retry_layout.setVisibility(View.VISIBLE);
                return;
            }
            webview.loadUrl(URL);
        } catch (Exception e) { }
    }

    private void initWebView() {
        // 设置不用系统浏览器打开,直接显示在当前Webview
        webview.setWebViewClient(emailClient, getActivity());
        webview.setWebChromeClient(emailChromeClient, this);
        webview.getWebSetting().setJavaScriptEnabled(true);
        // The page reaches MyJsShareGetObject as the global "webview", which works only because
        // JavaScript is enabled on the line above.
        webview.addJavascriptInterface(new MyJsShareGetObject(), "webview");
    }

    private WebViewClient emailClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Both error callbacks, the request-based one and the older code-based one, swap in
            // the retry layout. The request-based one can fire for any failed resource, not only
            // the main page.
            webview.setVisibility(View.GONE);
            ll_retry_layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webview.setVisibility(View.GONE);
            ll_retry_layout.setVisibility(View.VISIBLE);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets this WebView load every navigated URL itself rather than
            // handing it to another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // getToken checks currentUrl, so it is set at both page start and page finish to
            // follow every navigation, redirects included.
            currentUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            currentUrl = url;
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

    };

    private WebChromeClient emailChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (viewLine != null) {
                // The line is shown while loading and hidden from 95 upward. For example, 94 keeps
                // it visible, while 95 and 100 hide it. The null check covers callbacks that
                // arrive after unbind has cleared the field.
                if (newProgress >= 95) {
                    viewLine.setVisibility(View.GONE);
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    @OnClick({R.id.re_back, R.id.tv_error_alert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_back:
                if (webview.canGoBack()) {
                    webview.goBack();
                }
                break;
            case R.id.tv_error_alert:
                // Without a network only a toast is shown, and the retry layout stays in place.
                if (!SportUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.showShort(R.string.hjl_cloud_check_netword);
                    return;
                }
                // The load starts at once through refreshUrl, while the web view is only swapped
                // back in 500 ms later.
                SportApp.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webview.setVisibility(View.VISIBLE);
                        ll_retry_layout.setVisibility(View.GONE);
                    }
                }, 500);
                refreshUrl();
                break;
            default:
        }
    }

    /**
     * 监听返回键
     */
    public boolean onBackPressed() {
        // Returns true when the back press was used up by stepping back through web history, and
        // false so the host can handle it otherwise.
        if (webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the web view is released through ProgressBarWebView's
        // static helper.
        ProgressBarWebView.onDestroy(webview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_report;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void openImageChooserActivity(int index) {

    }

    private class MyJsShareGetObject {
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
        public void closeWindow() {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Steps back in web history when possible. Otherwise nothing happens, since
                    // the boolean result is dropped.
                    onBackPressed();
                }
            });

        }


        @JavascriptInterface
        public void openNewWindow( String url) {
            // Unlike the other bridge calls, this one runs directly on the bridge thread and hands
            // the url to PublicWebView.actionWebView.
            PublicWebView.actionWebView(getContext(), url, "");

        }


        @JavascriptInterface
        public void viewWillAppear() {

        }

        @JavascriptInterface
        public void viewWillDisappear() {
        }

        @JavascriptInterface
        public void logout( ) {
        }

        @JavascriptInterface
        public void share(final String json) {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String callBack = "";
                        // getString throws if a key is absent, so title, content, callback and url
                        // must all be present or no reply is sent. For example, {"callback":"cb"}
                        // alone prints a stack trace and calls nothing. Only the callback value is
                        // used.
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.getString("title");
                        jsonObject.getString("content");
                        callBack = jsonObject.getString("callback");
                        jsonObject.getString("url");
                        // The callback name is spliced into script text, so it is used only if
                        // WebUtil.isJsName accepts it.
                        if (!WebUtil.isJsName(callBack)) return;
                        // The reply is a fixed JSON string. For example, callback "onShare" runs
                        // onShare('{"code":"1","app":"SportRun" }').
                        webview.loadUrl("javascript:" + callBack + "('{\"code\":\"1\",\"app\":\"SportRun\" }')");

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
                    // The stored token goes only to https pages on the start URL's host. Any other
                    // page, or a null currentUrl, receives an empty string.
                    String token = isAppPage(currentUrl) ? (String) sp.getParam("token", "") : "";
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String callback = jsonObject.getString("callback");
                        if (!WebUtil.isJsName(callback)) return;
                        // The token is passed as a single-quoted string literal. For example,
                        // callback "cb" with token abc runs cb('abc').
                        webview.loadUrl("javascript:" + callback + "('" + token + "')");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }

}
