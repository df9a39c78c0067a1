package com.dravitro.record.ui.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravitro.record.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PublicWebViewTest {

    @Test
    public void loadsDecodedUrlTakesPageTitleAndGoesBackBeforeClosing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicWebView.class)
                .putExtra("url", "https://a.example/page%3Fid%3D1").putExtra("titleName", "");
        PublicWebView activity = Robolectric.buildActivity(PublicWebView.class, intent).setup().get();
        ProgressBarWebView pb = activity.findViewById(R.id.progressBarWebView);
        ShadowWebView shadow = shadowOf(pb.getWebView());
        for (int i = 0; i < 500 && shadow.getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://a.example/page?id=1", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageStarted(pb.getWebView(), shadow.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar).getVisibility());
        shadow.getWebViewClient().onPageFinished(pb.getWebView(), shadow.getLastLoadedUrl());
        // The shadow's page title is its URL; an empty title given takes the page's.
        assertEquals("https://a.example/page?id=1", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, pb.getVisibility());

        shadow.pushEntryToHistory("https://a.example/page?id=1");
        shadow.pushEntryToHistory("https://a.example/next");
        activity.findViewById(R.id.re_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
