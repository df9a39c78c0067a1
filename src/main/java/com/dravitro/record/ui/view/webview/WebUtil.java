/*
 * Static helpers for the web-view code: sorting URLs by scheme prefix, checking JavaScript
 * callback names, building intents to pick images or open URLs in other apps, and reading or
 * clearing WebView cookies. Pre-Lollipop branches go through CookieSyncManager; newer ones use
 * CookieManager directly.
 */
package com.dravitro.record.ui.view.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dravitro.record.SportApp;

import java.net.URISyntaxException;

public class WebUtil {
    public WebUtil() {
    }

    public static boolean isHttpLinked(String url) {
        url = url.toLowerCase();
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static boolean isNormalLinked(String url) {
        boolean linked = url.startsWith("tel:") || url.startsWith("sms://") || url.startsWith("mailto:");
        linked |= url.startsWith("weixin://wap/pay?");
        linked |= url.startsWith("ftp");
        linked |= url.startsWith("alipays://");
        return linked;
    }

    /**
     * 是否是scheme跳转
     *
     * @param url
     * @return
     */
    public static boolean isIntentLinked(String url) {
        return url.startsWith(WebConfig.INTENT_SCHEME);
    }

    /**
     * 是否是 js 回调函数名, 而不是一段脚本
     */
    public static boolean isJsName(String name) {
        return name.matches("[A-Za-z_$][\\w$.]*");
    }

    public static Intent getOpenImageChooserIntent() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        return intent;
    }

    /**
     * 打开 Uri 资源
     */
    public static void actionActivity(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开其他第三方应用
     * @throws URISyntaxException
     */
    public static void ationOtherApp(Context context, String url) throws URISyntaxException {
        PackageManager pm = context.getPackageManager();
        Intent in = new Intent();
        Intent intent = Intent.parseUri(url,
                Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(info!=null) {
            context.startActivity(intent);
        }
    }

    /**
     * 删除 CookieManager 信息
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * 获取 WebView 中的 Cookie 信息
     */
    public static String getWebViewCookie(String url) {

        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieStr = cookieManager.getCookie(url);
        } else {
            CookieSyncManager.createInstance(SportApp.app);
            cookieStr = cookieManager.getCookie(url);
        }
        return cookieStr;
    }

    public static void setCookie(String url, String s){
    }

    /**
     * 获取缓存路径
     */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/sport_web_cache";
    }
}
