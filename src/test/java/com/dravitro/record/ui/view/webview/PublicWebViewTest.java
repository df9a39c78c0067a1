/*
 * Tests the PublicWebView activity, started with url and titleName extras. open polls the main
 * looper up to 500 times, 10 ms apart, until the web view has loaded something. The first test
 * checks URL decoding, the title taken from the page, and back navigation inside the page before
 * the activity closes. The second test uses DebuggingShadow to record the remote-debugging
 * setting. It also checks the token bridge for app pages only, delivery of a picked file to the
 * page, and openNewWindow called offline from a background thread.
 */
package com.dravitro.record.ui.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravitro.record.R;
import com.dravitro.record.step.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PublicWebViewTest {

    /** Keeps what the view set for remote debugging of web contents. */
    @Implements(WebView.class)
    public static class DebuggingShadow extends ShadowWebView {
        /**
         * A Boolean, so null means the setter was never called and FALSE means it was called with
         * false.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    private static PublicWebView open(String url) throws Exception {
        // An empty titleName leaves the title to the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicWebView.class)
                .putExtra("url", url).putExtra("titleName", "");
        PublicWebView activity = Robolectric.buildActivity(PublicWebView.class, intent).setup().get();
        ShadowWebView shadow = shadowOf(((ProgressBarWebView) activity.findViewById(R.id.progressBarWebView)).getWebView());
        // Waits at most about 5 s for the first load.
        for (int i = 0; i < 500 && shadow.getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void loadsDecodedUrlTakesPageTitleAndGoesBackBeforeClosing() throws Exception {
        // The URL is percent-encoded and is loaded once decoded, with ? and = restored.
        PublicWebView activity = open("https://a.example/page%3Fid%3D1");
        ProgressBarWebView pb = activity.findViewById(R.id.progressBarWebView);
        ShadowWebView shadow = shadowOf(pb.getWebView());
        assertEquals("https://a.example/page?id=1", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageStarted(pb.getWebView(), shadow.getLastLoadedUrl(), null);
        // The bar shows as soon as the page starts.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar).getVisibility());
        shadow.getWebViewClient().onPageFinished(pb.getWebView(), shadow.getLastLoadedUrl());
        // The shadow's page title is its URL; an empty title given takes the page's.
        assertEquals("https://a.example/page?id=1", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, pb.getVisibility());

        // Two history entries make going back possible. The back button then calls goBack once
        // instead of closing, and with only one entry left the back key finishes the activity.
        shadow.pushEntryToHistory("https://a.example/page?id=1");
        shadow.pushEntryToHistory("https://a.example/next");
        activity.findViewById(R.id.re_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = DebuggingShadow.class)
    public void bridgeGivesTokenToAppPagesOnlyAnswersFileInputAndOpensWindowOffline() throws Exception {
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).setParam("token", "tok1");
        PublicWebView activity = open("https://app.runclub.example/detail.html");
        WebView web = ((ProgressBarWebView) activity.findViewById(R.id.progressBarWebView)).getWebView();
        ShadowWebView shadow = shadowOf(web);
        // A release build keeps its web contents closed to remote debugging.
        assertEquals(Boolean.FALSE, DebuggingShadow.debugging);

        // The club's page gets the token; a page of another host does not.
        Object bridge = shadow.getJavascriptInterface("webview");
        Method getToken = bridge.getClass().getMethod("getToken", String.class);
        getToken.invoke(bridge, "{\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The club's page gets the token through a javascript: URL with the token in single
        // quotes.
        assertEquals("javascript:cb('tok1')", shadow.getLastLoadedUrl());
        web.loadUrl("https://a.example/video.html");
        getToken.invoke(bridge, "{\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // For another host, getToken loads nothing, so the last loaded URL is unchanged.
        assertEquals("https://a.example/video.html", shadow.getLastLoadedUrl());

        // The picked image reaches the page's file input.
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        // The page's callback stores the picked Uri array; the file chooser params are null.
        shadow.getWebChromeClient().onShowFileChooser(web, picked::set, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK with a content URI to the chooser the activity started passes that
        // URI to the page as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", picked.get()[0].toString());

        // Offline, the page's openNewWindow (called on the bridge's own thread) shows the retry layout.
        shadowOf((ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The bridge method runs on its own thread, and any exception is caught there, because an
        // exception on another thread would not fail the test by itself.
        Thread bridgeThread = new Thread(() -> {
            try {
                bridge.getClass().getMethod("openNewWindow", String.class).invoke(bridge, "https://app.runclub.example/next.html");
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        // The error layout change is posted to the main looper, so the looper is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failure.get());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_alert).getVisibility());
    }
}
