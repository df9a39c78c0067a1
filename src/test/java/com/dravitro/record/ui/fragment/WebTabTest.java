/*
 * Hosts the friend and petrol web tab fragments in a bare FragmentActivity and drives their
 * WebView through Robolectric's ShadowWebView. The friend tab should load its page, show a retry
 * layout on a load error, reload on retry, pass the stored token through the webview JavaScript
 * bridge only while its own host is shown, and show the retry layout offline. The petrol tab
 * should hand the token to the page it loaded but refuse it while another page is shown. The
 * bridge is called by reflection. The token comes back as a loaded javascript: URL, which the
 * shadow records as its last loaded URL.
 */
package com.dravitro.record.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.dravitro.record.R;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.view.webview.ProgressBarWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebTabTest {

    @Test
    public void friendTabLoadsRetriesAndGivesTokenOnlyToItsHost() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The token is stored before the fragment is added, since the bridge reads it later.
        SharedPreferencesUtils.getInstance(activity).setParam("token", "tok1");
        FriendFragment fragment = new FriendFragment();
        // commitNow creates the fragment's view synchronously, so it can be read on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        ProgressBarWebView pb = root.findViewById(R.id.progressBarWebView);
        WebView web = pb.getWebView();
        ShadowWebView shadow = shadowOf(web);
        String url = "https://app.runclub.example/friends.html?v=1.0.0";
        assertEquals(url, shadow.getLastLoadedUrl());

        // A load error shows the retry layout; retrying loads the page again and hides it.
        shadow.getWebViewClient().onReceivedError(web, -2, "no host", url);
        View retry = root.findViewById(R.id.ll_retry_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // While the retry layout shows, the web view container is hidden.
        assertEquals(View.GONE, pb.getVisibility());
        // Loading a blank page first means the later check of the last loaded URL can only pass if
        // retry really loaded the page again.
        web.loadUrl("about:blank");
        root.findViewById(R.id.tv_error_alert).performClick();
        // The retry reload runs from main-looper work, so the looper is advanced 600 ms before
        // checking.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, pb.getVisibility());

        // The JS bridge hands the token to the club's own page only.
        shadow.performSuccessfulPageLoadClientCallbacks();
        // refreshUrl loads the tab's page again, so the page shown is on the club's host when the
        // bridge is called.
        fragment.refreshUrl();
        Object bridge = shadow.getJavascriptInterface("webview");
        Method getToken = bridge.getClass().getMethod("getToken", String.class);
        // The JSON argument names the JavaScript callback; this tab answers with the token in
        // double quotes.
        getToken.invoke(bridge, "{\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:cb(\"tok1\")", shadow.getLastLoadedUrl());
        // Once another host is loaded, getToken loads nothing, so the last loaded URL stays that
        // page.
        web.loadUrl("https://other.example/");
        getToken.invoke(bridge, "{\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://other.example/", shadow.getLastLoadedUrl());

        // Without network the tab shows the retry layout instead of loading.
        shadowOf((ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, refreshUrl shows the retry layout instead of loading.
        fragment.refreshUrl();
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void petrolTabKeepsTheTokenFromAPageNavigatingToIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferencesUtils.getInstance(activity).setParam("token", "tok1");
        PetrolFragment fragment = new PetrolFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = ((ProgressBarWebView) fragment.getView().findViewById(R.id.progressBarWebView)).getWebView();
        ShadowWebView shadow = shadowOf(web);
        // Whatever URL the tab loaded on creation is taken as its own page and marked finished.
        String url = shadow.getLastLoadedUrl();
        shadow.getWebViewClient().onPageFinished(web, url);
        Object bridge = shadow.getJavascriptInterface("webview");
        Method getToken = bridge.getClass().getMethod("getToken", String.class);
        getToken.invoke(bridge, "{\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // This tab quotes the token with single quotes.
        assertEquals("javascript:cb('tok1')", shadow.getLastLoadedUrl());

        // Another page, still shown while its link to the station loads, gets no token.
        web.loadUrl("https://other.example/");
        // The other page has started, and a link back to the tab's URL is only requested through
        // shouldOverrideUrlLoading, so the page shown is still the other host and it gets no
        // token.
        shadow.getWebViewClient().onPageStarted(web, "https://other.example/", null);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, url);
        getToken.invoke(bridge, "{\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://other.example/", shadow.getLastLoadedUrl());
    }
}
