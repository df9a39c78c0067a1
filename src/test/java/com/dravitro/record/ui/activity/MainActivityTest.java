/*
 * Robolectric tests that start MainActivity as a signed-in user and check its tab bar, home tab
 * and Me tab against a local ApiServer. Before each test, signIn starts a new server and points
 * the app at it through the api.origin system property. It then logs in, stores the token and user
 * id in SharedPreferencesUtils and puts the user into Realm; stop undoes the server and the
 * property afterwards. Results that arrive later are polled by waitFor, which sleeps and drains
 * the main looper. The clicks helper runs a series of view clicks and reports which activity each
 * one started. A shadowed Geocoder and an in-memory contacts provider make location and
 * address-book lookups give fixed answers.
 */
package com.dravitro.record.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.ContactResult;
import com.dravitro.record.commmon.bean.UserAccountResult;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.SystemHttpManager;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.view.webview.ProgressBarWebView;
import com.dravitro.record.ui.view.webview.PublicWebView;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** The tab shell and its home and Me tabs, signed in as the seeded user Lily against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.CityGeocoder.class)
public class MainActivityTest {
    /**
     * Created by signIn with port argument 0 and stopped in stop, so each test talks to its own
     * server.
     */
    private ApiServer server;
    private Application app;
    /**
     * The preference store the app also uses: signIn writes the session into it, and tests read
     * back values the screens write, such as the ad list and the voice choice.
     */
    private SharedPreferencesUtils sp;

    /** Geocoder for the tests: every fix lies in 杭州市. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Reporting a geocoder as present lets app code that checks Geocoder.isPresent go on to
         * call getFromLocation rather than skip the lookup.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and the max count and returns one Address with only its locality
         * set, so the city in the home weather line is the same whatever position is reported.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("杭州市");
            return Collections.singletonList(a);
        }
    }

    /** The phone's address book: one contact. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores selection, arguments and sort order and returns one row in whatever projection
         * the caller asks for. MatrixCursor.addRow throws if that projection does not have exactly
         * two columns, and the values are placed name first, then number.
         */
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{"Tom", "137 0013 7000"});
            return c;
        }
        /**
         * Type lookup and the write methods return null or zero and store nothing, so the address
         * book always holds that single row.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Order matters: the property must name the new server before the login call, and the token,
     * user id and Realm account must all be stored before any test builds an activity.
     */
    @Before
    public void signIn() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.origin", server.origin());
        app = RuntimeEnvironment.getApplication();
        sp = SharedPreferencesUtils.getInstance(app);
        // The login returns its reply directly on the test thread, and that reply supplies the
        // token, the uuid and the user record stored below.
        UserAccountResult result = AccountHttpManager.getInstance().login("13900139000", "123456");
        sp.setParam("token", result.getData().getToken());
        sp.setParam("userid", result.getData().getUserInfo().getUuid());
        new DataManager(new RealmHelper()).insertAccount(result.getData().getUserInfo());
    }

    /**
     * Clearing the property after stopping keeps a later test from being pointed at a server that
     * is no longer listening.
     */
    @After
    public void stop() {
        server.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Tries up to 500 times with a 10 ms sleep each time, about 5 s in all, and idles the main
     * looper after each sleep so callbacks posted by background work run. The condition is checked
     * before the first sleep, so a condition that already holds returns at once without idling. If
     * the condition never holds, the final assert fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks each view and returns the class names of the activities started, "" where none (or a permission request). */
    private static String clicks(MainActivity a, View root, int... ids) throws Exception {
        StringBuilder started = new StringBuilder();
        ShadowActivity shadow = shadowOf(a);
        // lastClickTime is read as a static long, hence the null receiver in setLong below;
        // setAccessible lets the test write it whatever its access.
        Field lastClick = SportUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        for (int id : ids) {
            // Past the double-click guards: ButterKnife's (main looper) and SportUtils' (wall clock).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            lastClick.setLong(null, 0);
            // getNextStartedActivity removes the intent it returns, so one click's intent is never
            // counted for the next click.
            root.findViewById(id).performClick();
            android.content.Intent next = shadow.getNextStartedActivity();
            // Keeps only the text after the last dot, so an intent for
            // .ui.activity.SettingActivity yields SettingActivity. A click that started nothing
            // adds an empty entry, so a permission prompt shows as a gap between spaces. After
            // trim, a single click that started nothing gives "", as runAsksForTheLocationFirst
            // expects.
            started.append(next == null || next.getComponent() == null ? "" : next.getComponent().getShortClassName().replaceAll(".*\\.", "")).append(' ');
        }
        return started.toString().trim();
    }

    @Test
    public void tabsAndPagesStayInStepAndWebTabsRefresh() {
        // setup runs create, start, resume and visible, so the fragments' views exist by the next
        // lines.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = a.findViewById(R.id.main_tab_layout);
        ViewPager vp = a.findViewById(R.id.vp);
        ImageView center = a.findViewById(R.id.tab_main_center);
        assertEquals(5, tabs.getTabCount());
        // The pager opens on index 2 of 5, which the test expects to be the home fragment with the
        // center icon in its selected drawable.
        assertEquals(2, vp.getCurrentItem());
        assertSame(a.mainFragment, a.currentFragment);
        assertEquals(R.drawable.center_selected, shadowOf(center.getDrawable()).getCreatedFromResId());

        ProgressBarWebView report = a.sportReportFragment.getView().findViewById(R.id.progressBarWebView);
        ShadowWebView web = shadowOf(report.getWebView());
        // Loading a blank page first means the URL checked after the tab click can only come from
        // that click. The click goes through the first child of the tab layout, not the pager, so
        // it also checks that the tab bar moves the pager.
        report.loadUrl("about:blank");
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, vp.getCurrentItem());
        assertEquals("https://app.fitness-tracker.example/index.html?v=1.0.0", web.getLastLoadedUrl());
        assertEquals(R.drawable.center_normal, shadowOf(center.getDrawable()).getCreatedFromResId());
        // After a link on the page, BACK on the web tab goes back a page, with no exit hint.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        // The two pushed entries give the web view's history a page to go back to.
        web.pushEntryToHistory("https://app.fitness-tracker.example/game.html");
        AccountTest.back(a);
        assertEquals(1, web.getGoBackInvocations());
        // No toast at all shows the back press was used inside the page.
        assertNull(ShadowToast.getLatestToast());

        // This moves the pager directly, the opposite way from the tab click above, to check that
        // the tab bar follows and the Me fragment becomes current.
        vp.setCurrentItem(4);
        assertEquals(4, tabs.getCurrentTab());
        assertSame(a.mineFragment, a.currentFragment);

        // Elsewhere the first BACK only hints; a second within 2 s would end the process.
        AccountTest.back(a);
        assertEquals("再按一次退出程序", AccountTest.toast());
        // Only one press is made, so the activity must still be running.
        assertFalse(a.isFinishing());
    }

    @Test
    public void homeTabShowsTotalsBannerAndWeatherAndOpensItsScreens() throws Exception {
        // Permissions and the GPS provider are set before the activity is built, so they are
        // already in place when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = a.mainFragment.getView();

        // Totals in km from the server: Lily's one run of 6.2 km.
        TextView all = home.findViewById(R.id.tvAll_sport);
        // The server's total arrives later, so the label is polled rather than read once.
        waitFor(() -> "6.2".equals(all.getText().toString()));

        // The banner shows the server's ads (kept in the preference "Ad"); a click opens the ad's link.
        ViewGroup banner = home.findViewById(R.id.banner);
        waitFor(() -> banner.getChildCount() > 0);
        // The ad list is checked only after the banner fills, because it is written to the
        // preference "Ad" by the same load.
        assertTrue(((String) sp.getParam("Ad", "")).contains("banner1.png"));
        // The click goes to the banner container itself, and the started web screen must get the
        // image's server URL as its url extra.
        banner.performClick();
        android.content.Intent ad = shadowOf(a).getNextStartedActivity();
        assertEquals(PublicWebView.class.getName(), ad.getComponent().getClassName());
        assertEquals(server.origin() + "/files/banner1.png", ad.getStringExtra("url"));

        // One GPS fix gives the city, its live weather and the altitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setAltitude(12);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the reading to GPS listeners. The expected line is the city
        // from CityGeocoder, then the server's weather fields, then the altitude 12 printed as
        // 12.0.
        shadowOf(lm).simulateLocation(fix);
        TextView weather = home.findViewById(R.id.tvWether);
        waitFor(() -> weather.getText().length() > 0);
        assertEquals("杭州市 晴 22° 东南风 湿度 40 海拔 12.0", weather.getText().toString());

        // Each id matches one entry of the expected string, in order. Warm-up and stretch both
        // open WarmUpActivity, and the month, year and all-time blocks all open
        // SportStatisticsActivity. The run button opens the map directly here only because
        // location was granted above.
        assertEquals("SettingActivity WarmUpActivity WarmUpActivity RunningMapActivity SportStatisticsActivity "
                        + "SportStatisticsActivity SportHistoryActivity NearFriendActivity RankActivity",
                clicks(a, home, R.id.set_img, R.id.warm_up, R.id.stretch, R.id.run_img, R.id.month_lay,
                        R.id.year_lay, R.id.all_lay, R.id.near_friend_lay, R.id.friendRankLay));
    }

    @Test
    public void runAsksForTheLocationFirst() throws Exception {
        // No location permission is granted in this test, so the run button yields a permission
        // request, and clicks records an empty entry for it.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        assertEquals("", clicks(a, a.mainFragment.getView(), R.id.run_img));
        // The result is delivered under the request code the activity itself chose, read from the
        // recorded request.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(location, asked.requestedPermissions);
        // The permission is granted on the app and GRANTED results are also passed, so the
        // callback and any later permission check agree.
        shadowOf(app).grantPermissions(location);
        a.onRequestPermissionsResult(asked.requestCode, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(RunningMapActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabShowsTheAccountKeepsTheVoiceAndUploadsTheAddressBook() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = a.mineFragment.getView();
        // Expected name, grade title and score for the account stored by signIn.
        assertEquals("Lily", ((TextView) me.findViewById(R.id.userName)).getText().toString());
        assertEquals("中级跑者", ((TextView) me.findViewById(R.id.gradeName)).getText().toString());
        assertEquals("中体王者积分：2分", ((TextView) me.findViewById(R.id.grade)).getText().toString());

        // The first assert shows that the men button wrote true. Because false is also the default
        // passed to getParam, the second assert would hold even if the key had been removed.
        me.findViewById(R.id.men).performClick();
        assertEquals(true, sp.getParam("male_voice", false));
        me.findViewById(R.id.women).performClick();
        assertEquals(false, sp.getParam("male_voice", false));

        assertEquals("JoinedGameActivity BodyActivity RunSosActivity AboutActivity AccountSafeActivity "
                        + "EditUserInfoActivity GradeRecordActivity SportPermissionsActivity",
                clicks(a, me, R.id.joined, R.id.bodyBg, R.id.runSosBg, R.id.about, R.id.safe, R.id.userBg,
                        R.id.gradeBg, R.id.runPermission));

        // Running friends: the address book goes up, then the friend chooser opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The Contacts provider is registered under the contacts authority so address-book queries
        // reach it, and the looper is idled so setup work settles before the click.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(Looper.getMainLooper()).idle();
        me.findViewById(R.id.runFriendBg).performClick();
        ShadowActivity shadow = shadowOf(a);
        // The upload runs off the main thread, so the chooser intent is awaited with peek, which
        // leaves it queued for the assert below.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(ContactChoseActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Reading the uploaded list back with the argument -1 must give one entry, matching the
        // single row the provider served.
        ContactResult contacts = SystemHttpManager.getInstance().getContact(-1);
        assertEquals(1, contacts.getData().size());
    }
}
