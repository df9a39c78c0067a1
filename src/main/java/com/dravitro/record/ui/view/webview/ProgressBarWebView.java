/*
 * Wraps a WebView subclass and a swappable loading-progress view in one RelativeLayout, and
 * forwards page loading, navigation, JavaScript bridges, cookies and settings to the inner web
 * view. Construction adds the web view first, then the progress view chosen by the webProgressType
 * attribute, then applies default settings. Callers then install a web client and a chrome client;
 * the chrome client gets the progress view current at that moment and also receives file-chooser
 * results through onSelectedDataResult. The static onDestroy releases both clients, may wipe
 * cookies, and destroys the web view.
 */
package com.dravitro.record.ui.view.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravitro.record.R;
import com.dravitro.record.ui.view.webview.Interface.IChromeClientController;
import com.dravitro.record.ui.view.webview.Interface.IWebProgressView;
import com.dravitro.record.ui.view.webview.client.DefaultChromeClient;
import com.dravitro.record.ui.view.webview.client.DefaultWebClient;
import com.dravitro.record.ui.view.webview.loadview.WebProgressFactory;
import com.dravitro.record.ui.view.webview.setting.WebDefaultSettingsImpl;

import java.lang.ref.WeakReference;

public class ProgressBarWebView extends RelativeLayout {

    /**
     * Created once in addWebView and never replaced; every delegating method below uses it without
     * a null check.
     */
    private WebView mWebView;
    /**
     * Null until setWebChromeClient runs, so onSelectedDataResult and clear skip it until then.
     */
    private DefaultChromeClient mDefaultChromeClient;
    /**
     * Wraps the caller's WebViewClient; a new wrapper replaces it on every setWebViewClient call.
     */
    private DefaultWebClient mDefaultWebClient;

    /**
     * 具体加载的进度条
     */
    private IWebProgressView mProgressView;


    /**
     * Settings from the last setWebSettings call, first filled from WebDefaultSettingsImpl during
     * construction.
     */
    private WebSettings mWebSettings;

    /**
     * Read by the inner web view's download listener each time a download starts; PublicWebView
     * turns it off while stopped.
     */
    boolean isDownLoadEnable = true;

    public ProgressBarWebView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressBarWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressBarWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Order matters: the web view must exist before setWebSettings configures it, and adding the
     * progress view after it puts that view later in child order, so it is drawn over the page.
     */
    private void init(Context context, AttributeSet attrs) {
        addWebView(context);
        initDefLoadingProgress(context, attrs);
        setWebSettings(WebDefaultSettingsImpl.newInstance());
    }

    private void initDefLoadingProgress(Context context, AttributeSet attrs) {
        // With null attrs (the one-argument constructor) no XML value is present, so getInt
        // normally falls back to the number-animation type.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressWebView);
        int progressType = typedArray.getInt(R.styleable.ProgressWebView_webProgressType, WebProgressFactory.PROGRESS_TYPE_NUMBER_ANIMATION);
        mProgressView = WebProgressFactory.get(progressType, context);
        // A progress implementation may have no view of its own; then nothing is added to the
        // layout.
        View view = mProgressView.getLoadProgressView(context);
        if (view != null) {
            this.addView(view);
        }
        typedArray.recycle();
    }

    /**
     * 动态添加 具体 加载 视图
     *
     * @param progressView
     */
    public void setProgressView(@NonNull IWebProgressView progressView) {
        addProgressView(progressView);
    }

    /**
     * The previous progress view is looked up by its id and removed before the new one is added; a
     * new implementation whose getLoadProgressView returns null leaves no progress view shown. An
     * installed chrome client keeps its reference to the previous progress view, so call this
     * before setWebChromeClient.
     */
    private void addProgressView(@NonNull IWebProgressView mProgressView) {

        if (this.mProgressView != null) {
            int progressViewId = this.mProgressView.getProgressViewId();
            View view = findViewById(progressViewId);
            if (view != null) {
                this.removeView(view);
            }
        }

        View view = mProgressView.getLoadProgressView(getContext());
        if (view != null) {
            this.addView(view);
        }
        this.mProgressView = mProgressView;
    }

    /**
     * Ends any running progress animation when the layout leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mProgressView != null) {
            mProgressView.endProgress();
        }
    }

    /**
     * Reuses an existing web view and sizes it to fill the layout.
     */
    private void addWebView(Context context) {
        if (mWebView == null) {
            mWebView = new WebView(context);
        }
        addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The activity is held only through a WeakReference, so the client does not by itself keep a
     * finished activity reachable.
     */
    public void setWebViewClient(WebViewClient webViewClient, Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        mDefaultWebClient = new DefaultWebClient(webViewClient, weakReference);
        mWebView.setWebViewClient(mDefaultWebClient);
    }

    /**
     * webChromeClient may be null, as PublicWebView passes; the controller supplies
     * openImageChooserActivity for file-chooser requests.
     */
    public void setWebChromeClient(WebChromeClient webChromeClient, IChromeClientController controller) {
        mDefaultChromeClient = new DefaultChromeClient(mProgressView, webChromeClient, controller);
        mWebView.setWebChromeClient(mDefaultChromeClient);
    }

    /**
     * The settings implementation configures mWebView, and the resulting WebSettings is cached for
     * getWebSetting.
     */
    public void setWebSettings(com.dravitro.record.ui.view.webview.Interface.WebSettings webSettings) {
        mWebSettings = webSettings.toWebSetting(mWebView).getWebSetting();
    }

    public WebSettings getWebSetting() {
        return mWebSettings;
    }


    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    /**
     * Returns the inner subclass typed as the platform WebView; PublicWebView reads the page title
     * and current URL through it.
     */
    public android.webkit.WebView getWebView() {
        return mWebView;
    }

    public void setWebViewCookie(String url, String s) {
        WebUtil.setCookie(url, s);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void reload() {
        mWebView.reload();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    /**
     * Call from the activity's onActivityResult so the chrome client gets the chosen data; it is a
     * no-op before setWebChromeClient.
     */
    public void onSelectedDataResult(int requestCode, int resultCode, Intent data) {
        if (mDefaultChromeClient != null) {
            mDefaultChromeClient.onSelectedResult(requestCode, resultCode, data);
        }
    }

    /**
     * 清除所有的cookie
     */
    public void clearCookies(Context context) {
        WebUtil.clearCookies(context);
    }


    /**
     * Called only from the static onDestroy, before the web view is destroyed.
     */
    private void clear() {
        if (mDefaultWebClient != null) {
            mDefaultWebClient.clear();
        }
        if (mDefaultChromeClient != null) {
            mDefaultChromeClient.clear();
        }
    }

    /**
     * A non-static inner class, so its download listener can read the outer isDownLoadEnable flag
     * on each download. Every constructor passes its context through getFixedContext; only the
     * one-, two- and three-argument constructors run init().
     */
    private class WebView extends android.webkit.WebView {

        public WebView(Context context) {
            super(getFixedContext(context));
            init();
        }

        public WebView(Context context, AttributeSet attrs) {
            super(getFixedContext(context), attrs);
            init();
        }

        public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(getFixedContext(context), attrs, defStyleAttr);
            init();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
        }


        public WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
            super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
        }

        private void init() {
            this.setVerticalScrollBarEnabled(false);
            this.setHorizontalScrollBarEnabled(false);

            // setWebContentsDebuggingEnabled is process-wide, so this turns remote debugging on
            // for all web views in a debuggable build and off otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean isDebug = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                android.webkit.WebView.setWebContentsDebuggingEnabled(isDebug);
            }

            // From Lollipop, third-party cookies are accepted for this view; before that only the
            // global accept flag exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
            }

            //下载监听
            setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    try {
                        // Checked at download time, so setDownloadEnable affects later downloads.
                        // The URL goes to whatever activity handles ACTION_VIEW; a failure such as
                        // no matching activity is printed and ignored.
                        if (isDownLoadEnable) {
                            WebUtil.actionActivity(getContext(), url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setDownloadEnable(boolean isEnable) {
        this.isDownLoadEnable = isEnable;
    }

    /**
     * Only on API 21 and 22 is the context wrapped in a configuration context built from a new
     * Configuration; other levels get it unchanged.
     */
    public static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * clear WebView
     */
    public static void onDestroy(ProgressBarWebView webView) {
        onDestroy(webView, true);
    }

    /**
     * Clients are released before destroy(), and the view must not be used afterwards; passing
     * false keeps the shared cookie store intact.
     */
    public static void onDestroy(ProgressBarWebView webView, boolean clearCookies) {
        if (webView != null && webView.getWebView() != null) {
            webView.clear();
            if (clearCookies) {
                webView.clearCookies(webView.getWebView().getContext());
            }
            webView.getWebView().destroy();
        }
    }
}
