/*
 * Exercises the share sheet of SportStatisticsActivity against a local ApiServer, after a login
 * whose token and user id are stored for the screen. installWeChat registers a com.tencent.mm
 * package with the signature the WeChat SDK checks, so each send becomes a started-activity intent
 * the shadows capture. Sheet items are tapped by index: 0 sends an image, 2 picks a team in
 * RunTeamDialog and sends its ranking as text, and with no package installed item 1 starts
 * nothing.
 */
package com.dravitro.record.ui.activity;

import static com.dravitro.record.ui.activity.SportResultActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.dialog.RunTeamDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import apistub.ApiServer;

/** The share sheet of the statistics screen sending to WeChat through its SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Started fresh for each test and stopped in tearDown.
        server = ApiServer.start(0);
        // Cleared again in tearDown so no later test sees this server's origin.
        System.setProperty("api.origin", server.origin());
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(SportApp.app);
        // Token from a login on the ApiServer, so the screen's requests go out logged in.
        sp.setParam("token", AccountHttpManager.getInstance().login("13800138000", "123456").getData().getToken());
        sp.setParam("userid", 1001);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.origin");
    }

    /** Installs a package com.tencent.mm signed as the SDK expects WeChat to be. */
    static void installWeChat() throws Exception {
        // The signature the SDK expects is read by reflection from its private static field, so
        // the installed package matches whatever the SDK checks.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Installed into the shadow PackageManager only.
        shadowOf(SportApp.app.getPackageManager()).installPackage(info);
    }

    static void tapShareItem(SportStatisticsActivity a, int index) {
        // Opens the sheet; the item is then taken by its index among shareItemLayout's children.
        a.findViewById(R.id.share_img).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounce take the next click
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.shareItemLayout)).getChildAt(index).performClick();
    }

    @Test
    public void friendImageAndTeamRankingTextGoToWeChat() throws Exception {
        installWeChat();
        SportStatisticsActivity a = SportStatisticsActivityTest.open(2);
        // Item 0: an image to scene 0.
        tapShareItem(a, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("com.tencent.mm.sdk.openapi.WXImageObject", sent.getStringExtra("_wxobject_identifier_"));
        // The sheet closes once it has sent.
        assertFalse(sheet.isShowing());

        // Ranking: the user's team is picked in RunTeamDialog, then its ranking goes out as text.
        tapShareItem(a, 2);
        // The team list arrives asynchronously, so the test waits for the picker.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RunTeamDialog);
        // Submit takes the preselected team.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Intent[] text = new Intent[1];
        // Polls until the text send is started, keeping its intent.
        waitFor(() -> (text[0] = shadowOf(a).getNextStartedActivity()) != null);
        String ranking = text[0].getStringExtra("_wxtextobject_text");
        // Rank 1 with a name and a distance out of (100.0) in the unit text, then a line for rank
        // 2, ending with the share link.
        assertTrue(ranking, ranking.matches("(?s)1\t\t\\S+\t\t\t\t[0-9.]+/（100.0）公里\n2\t\t.*https://w.url.cn/s/AJlexSH"));

        // Left with BACK while the team list loads, the screen opens no team picker.
        tapShareItem(a, 2);
        // BACK goes first to the sheet, then to the screen, which finishes.
        for (Window.Callback w : new Window.Callback[]{ShadowDialog.getLatestDialog(), a}) {
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(a.isFinishing());
        // 1.5 s of real time for the team list to come back, then its main-thread work runs.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // The finished screen must not open the team picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RunTeamDialog);
    }

    @Test
    public void nothingIsSentWithoutWeChat() {
        SportStatisticsActivity a = SportStatisticsActivityTest.open(2);
        // Without the package, no send may be started.
        tapShareItem(a, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
