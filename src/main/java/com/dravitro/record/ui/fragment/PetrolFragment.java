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
 * 加油站
 */
public class PetrolFragment extends BaseFragment implements IChromeClientController {


    @BindView(R.id.re_back)
    RelativeLayout reBack;
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.progressBarWebView)
    ProgressBarWebView webview;
    @BindView(R.id.ll_retry_layout)
    LinearLayout ll_retry_layout;
    private String URL = "https://station.example/jiayouzhan.html?v=" + SportApp.version;
    private volatile String pageUrl;

    private boolean isStationPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(URL);
        return base.getHost() != null
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost().equalsIgnoreCase(page.getHost());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_petrol;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        reBack.setVisibility(View.GONE);
        titleView.setText("加油站");

        initWebView();
        refreshUrl();


    }

    public void refreshUrl() {
        try {
            if (!SportUtils.isNetworkConnected(getActivity())) {
                webview.setVisibility(View.GONE);
                ll_retry_layout.setVisibility(View.VISIBLE);
                return;
            }
            webview.loadUrl(URL);

        } catch (Exception e) {

        }
    }

    private void initWebView() {
        webview.setWebViewClient(emailClient, getActivity());
        webview.setWebChromeClient(emailChromeClient, this);
        webview.getWebSetting().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new MyJsShareGetObject(), "webview");
    }

    @Override
    public void initListener() {
    }

    private WebViewClient emailClient = new WebViewClient() {


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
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
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageUrl = view.getUrl() != null ? view.getUrl() : url;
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
            pageUrl = view.getUrl();
            return false;
        }
    };

    private WebChromeClient emailChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (view == null) {
                return;
            }
            viewLine.setVisibility(newProgress >= 95 ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    public void openImageChooserActivity(int requestCode) {

    }


    @OnClick({R.id.re_back, R.id.tv_error_alert})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i != R.id.re_back) {
            if (i == R.id.tv_error_alert) {
                if (SportUtils.isNetworkConnected(getActivity())) {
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
            }
        } else {
            if (webview.canGoBack()) {
                webview.goBack();
            }

        }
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

        /**
         * 关闭当前界面
         */
        @JavascriptInterface
        public void closeWindow() {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    onBackPressed();

                }
            });

        }

        @JavascriptInterface
        public void openNewWindow(String url) {
            PublicWebView.actionWebView(getContext(), url, "");
        }


        @JavascriptInterface
        public void logout() {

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
                        if (!WebUtil.isJsName(callback)) return;
                        String shareJson = "{\"code\":\"1\",\"app\":\"SportRun\" }";
                        webview.loadUrl("javascript:" + callback + "('" + shareJson + "')");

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
                    if (!isStationPage(pageUrl)) {
                        return;
                    }
                    String token = (String) sp.getParam("token", "");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String callback = jsonObject.getString("callback");
                        if (!WebUtil.isJsName(callback)) return;
                        webview.loadUrl("javascript:" + callback + "('" + token + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });

        }
    }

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
        ProgressBarWebView.onDestroy(webview);
    }
}
