/*
 * Opens the warm-up, nearby-friends and ranking screens under Robolectric and checks the rows they
 * build from a local ApiServer's replies. Each test starts a fresh server on a free port,
 * publishes its origin as api.origin, and stores a token from a direct login of the seeded account
 * before any screen is built. The static await here polls with main-looper idling and is also used
 * by AccountTest, while row and friendList read ListView content without a layout pass.
 */
package com.dravitro.record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.record.R;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.step.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Warm-up videos, nearby friends and the ranking, each listed from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeListScreensTest {
    private ApiServer server;

    @Before
    public void signIn() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.origin", server.origin());
        // The token is stored before any activity exists, so screens built in a test start out
        // signed in.
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).setParam("token",
                AccountHttpManager.getInstance().login("13800138000", "123456").getData().getToken());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Polls the condition for up to 5000 ms, idling the main looper between 10 ms sleeps so
     * replies posted from background threads get run. It returns quietly on timeout and leaves the
     * caller's next assertion to fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
        // One last idle runs work posted after the condition became true, such as list refreshes
        // queued by the same reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String row(ListView list, int i) {
        // Asks the adapter for the row view directly, with no recycled view, so no measure or
        // layout is needed.
        View v = list.getAdapter().getView(i, null, list);
        // Joins the two standard text fields with one space, for example a name and its distance
        // text.
        return ((TextView) v.findViewById(android.R.id.text1)).getText() + " " + ((TextView) v.findViewById(android.R.id.text2)).getText();
    }

    private static ListView friendList(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listView);
        // The adapter is only set once the list reply has arrived, so its presence marks the data
        // as loaded.
        await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void warmUpListsTheWarmUpVideos() throws Exception {
        Activity activity = Robolectric.buildActivity(WarmUpActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), WarmUpActivity.class).putExtra("type", 1)).setup().get();
        RecyclerView list = activity.findViewById(R.id.listView);
        // Waits for both items, as the server reply is handled in the background.
        await(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates child views only during layout, so without this measure and layout
        // pass getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("热身", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("慢跑热身 原地小步跑 时长：03:00", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText() + " "
                + ((TextView) list.getChildAt(1).findViewById(R.id.dec)).getText() + " " + ((TextView) list.getChildAt(1).findViewById(R.id.time)).getText());
        // An item opens its video in the in-app browser.
        list.getChildAt(1).performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.dravitro.record.ui.view.webview.PublicWebView.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getStringExtra("url").endsWith("/files/video.html?id=2"));
    }

    @Test
    public void nearFriendListsFriendsAroundTheFix() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Location permission and an enabled GPS provider are needed before the screen starts, or
        // it never asks for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity activity = Robolectric.buildActivity(NearFriendActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        // Current wall-clock and elapsed time make the location fresh, so it is not ignored as
        // stale.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The simulated location is sent to registered listeners, which then trigger the friend
        // request.
        shadowOf(lm).simulateLocation(fix);
        ListView list = friendList(activity);
        assertEquals(2, list.getAdapter().getCount());
        // Rows come nearest first: 0 m before 1648 m.
        assertEquals("Lily 距离0米", row(list, 0));
        assertEquals("Tom 距离1648米", row(list, 1));
    }

    @Test
    public void rankListsFriendsByDistance() throws Exception {
        ListView list = friendList(Robolectric.buildActivity(RankActivity.class).setup().get());
        // Three friends are listed, and the two checked first come in descending distance, 6.20 km
        // before 4.10 km.
        assertEquals(3, list.getAdapter().getCount());
        // Each row starts with the rank number and two spaces before the name.
        assertEquals("1  Lily 6.20公里", row(list, 0));
        assertEquals("2  Tom 4.10公里", row(list, 1));
    }
}
