/*
 * Activity that shows one web page in a ProgressBarWebView, with a title bar, a loading bar and a
 * retry layout. The URL and title come from intent extras; initData decodes the URL, and init
 * either shows the retry layout when offline or runs WebViewTask, whose onPostExecute installs the
 * clients and the JavaScript bridge and loads the page. The bridge, exposed to pages as "webview",
 * lets pages go back, close, open another URL in the same view, get a share callback and, on the
 * hosts in APP_HOSTS, read the token. Downloads are allowed only between onStart and onStop.
 */
package com.dravitro.record.ui.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.view.webview.Interface.IChromeClientController;

import java.net.URLDecoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicWebView extends BaseActivity {
    private String url;
    private String titleName;
    @BindView(R.id.progressBarWebView)
    ProgressBarWebView mPbWebview;
    @BindView(R.id.bar)
    RelativeLayout bar;
    @BindView(R.id.tv_title)
    TextView textView;
    @BindView(R.id.error_alert)
    LinearLayout ll_retry_layout;
    private static final String SPLIT_STR = "#qwedfghjm#";
    /**
     * Hosts of the app's own pages (the web tabs and 我的信息); only their pages get the token
     */
    private static final String[] APP_HOSTS = {"app.runclub.example", "station.example", "app.fitness-tracker.example", "app.fitness-log.example"};

    private static boolean isAppPage(String page) {
        Uri uri = Uri.parse(page == null ? "" : page);
        return "https".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null
                && Arrays.asList(APP_HOSTS).contains(uri.getHost().toLowerCase());
    }

    /**
     * Each overload stores the URL under "url" and the title under "titleName", the two extras
     * initData reads.
     */
    public static void actionWebView(@NonNull Context context, String url, String title) {
        Intent intent = new Intent(context, PublicWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("titleName", title);
        context.startActivity(intent);
    }

    public static void actionWebView(@NonNull Context context, String url, String title, boolean autoZoom) {
        Intent intent = new Intent(context, PublicWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("autoZoom", autoZoom);
        intent.putExtra("titleName", title);
        context.startActivity(intent);
    }

    public static void actionWebView(@NonNull Context context, String url, String title, boolean autoZoom, boolean backKey) {
        Intent intent = new Intent(context, PublicWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("autoZoom", autoZoom);
        intent.putExtra("titleName", title);
        intent.putExtra("backKey", backKey);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url);
                url = url.replaceAll(" ", "?");
            } catch (Exception e) {

            }
        }
        titleName = getIntent().getStringExtra("titleName");
        textView.setText(titleName);
        init();
    }

    @Override
    public void initListener() {

    }

    /**
     * Used by initData and openNewWindow; when offline it swaps the page for the retry layout and
     * loads nothing.
     */
    private void init() {
        if (!SportUtils.isNetworkConnected(this)) {
            mPbWebview.setVisibility(View.GONE);
            ll_retry_layout.setVisibility(View.VISIBLE);
            return;
        }
        new WebViewTask().execute();
    }

    /**
     * Pairs with onStop, so downloads started by the page are passed on only while the activity is
     * started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mPbWebview.setDownloadEnable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPbWebview.setDownloadEnable(false);
    }

    /**
     * Walks back through the web view's history before leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (mPbWebview.canGoBack()) {
            mPbWebview.goBack();
        } else {
            finish();
            return;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.hjl_webview;
    }

    @OnClick({R.id.re_back, R.id.tv_error_alert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_back:
                onBackPressed();
                break;

            // The task starts at once, while the web view is shown and the retry layout hidden 500
            // ms later on SportApp's handler.
            case R.id.tv_error_alert:
                if (!SportUtils.isNetworkConnected(this)) {
                    ToastUtils.showShort(R.string.hjl_cloud_check_netword);
                    return;
                }
                SportApp.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPbWebview.setVisibility(View.VISIBLE);
                        ll_retry_layout.setVisibility(View.GONE);
                    }
                }, 500);
                new WebViewTask().execute();
                break;
            default:
        }
    }

    /**
     * Passes results of the image chooser opened by openImageChooserActivity back to the web
     * view's chrome client.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPbWebview.onSelectedDataResult(requestCode, resultCode, data);
    }

    /**
     * Uses the default teardown, which also clears all WebView cookies.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgressBarWebView.onDestroy(mPbWebview);
    }

    /**
     * doInBackground does nothing, so the task only moves setup to onPostExecute. It also serves
     * as the chrome client's controller for image-chooser requests. Each run installs new clients
     * and adds the bridge again before loading the current url.
     */
    private class WebViewTask extends AsyncTask<Void, Void, Void> implements IChromeClientController {
        String sessionCookie;
        CookieManager cookieManager;

        @Override
        protected void onPreExecute() {
            // 初始化CookieSyncManger
            CookieSyncManager.createInstance(PublicWebView.this);
            cookieManager = CookieManager.getInstance();
            if (sessionCookie != null) {
                cookieManager.removeSessionCookie();
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void onPostExecute(Void result) {
            if (sessionCookie != null) {
                cookieManager.removeAllCookie();
                cookieManager.setCookie(url, sessionCookie);
                CookieSyncManager.getInstance().sync();
            }

            // onPageStarted hides the page and shows the bar until onPageFinished reverses it;
            // when no title was passed in, the page's own title fills the title bar if it has one.
            mPbWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    mPbWebview.setVisibility(View.INVISIBLE);
                    bar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    mPbWebview.setVisibility(View.VISIBLE);
                    bar.setVisibility(View.INVISIBLE);
                    if (TextUtils.isEmpty(titleName)) {//标题为空的情况，获取网页标题
                        if (mPbWebview.getWebView().getTitle()!=null){
                            titleName=mPbWebview.getWebView().getTitle();
                            textView.setText(titleName);
                        }

                    }
                }

                // Switches to the retry layout, whose retry button runs this task again.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    bar.setVisibility(View.INVISIBLE);
                    mPbWebview.setVisibility(View.GONE);
                    ll_retry_layout.setVisibility(View.VISIBLE);
                }
            }, PublicWebView.this);

            // No caller chrome client is given; this task is passed as the controller.
            mPbWebview.setWebChromeClient(null, this);
            mPbWebview.addJavascriptInterface(new JsBack(), "webview");
            mPbWebview.loadUrl(url);
        }

        @Override
        public void openImageChooserActivity(int requestCode) {
            Intent i = WebUtil.getOpenImageChooserIntent();
            // requestCode comes back through onActivityResult to onSelectedDataResult.
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), requestCode);
        }

        @Nullable
        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }
    }


    /**
     * js back
     */
    private class JsBack {
        @JavascriptInterface
        public void goback() {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mPbWebview.canGoBack()) {
                        mPbWebview.goBack();
                    }
                }
            });
        }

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
        public void openNewWindow(final String newUrl) {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    url = newUrl;
                    init();
                }
            });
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
                        String shareUrl = jsonObject.getString("url");
                        if (!WebUtil.isJsName(callback)) return;
                        String result = "";
                        result = "{" +
                                "\"code\":" + "\"" + 1 + "\"" + "," +
                                "\"app\":" + "\"" + "SportRun" + "\"" +
                                " }";
                        mPbWebview.loadUrl("javascript:" + callback + "('" + result + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void logout() {

        }

        @JavascriptInterface
        public void getToken(final String json) {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isAppPage(mPbWebview.getWebView().getUrl())) return;
                    String XToken = (String) sp.getParam("token", "");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String callback = jsonObject.getString("callback");
                        if (!WebUtil.isJsName(callback)) return;
                        mPbWebview.loadUrl("javascript:" + callback + "('" + XToken + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }


    }
}
