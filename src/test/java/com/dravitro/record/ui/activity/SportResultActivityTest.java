/*
 * Tests the run result screen against a local ApiServer stub. Before each test the stub starts on
 * a free port, its origin goes into the api.origin property, Realm sport and run records are
 * cleared, and a login through the stub stores a token and userid 1001. Helpers build a
 * SportRecord, build a three-point route and open the activity through its static starter. waitFor
 * idles the main looper while uploads and fetches finish on other threads. The tests cover the
 * summary, the map, the upload of screenshot and result, a one-point run, an offline open, a route
 * fetched from the stub, and the share image.
 */
package com.dravitro.record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.http.RunHttpManager;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SportResultActivityTest {
    private ApiServer server;
    private DataManager dm;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub pick a free port; its origin is published before any request so the
        // screen's uploads in this test land on this stub.
        server = ApiServer.start(0);
        System.setProperty("api.origin", server.origin());
        dm = new DataManager(new RealmHelper());
        dm.deleteSportRecord();
        dm.deleteRunRecord();
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(SportApp.app);
        // login returns its response directly, so the token is stored before any activity opens.
        sp.setParam("token", AccountHttpManager.getInstance().login("13800138000", "123456").getData().getToken());
        sp.setParam("userid", 1001);
    }

    @After
    public void tearDown() {
        // Stopping the stub and clearing the property keep a later test from pointing at a closed
        // port.
        server.stop();
        System.clearProperty("api.origin");
    }

    /**
     * The record belongs to uuid 1001, the stored userid. endtime is runid plus seconds in ms.
     * averagepace is seconds per km: 1800 s over 5234 m gives 1800000 / 5234 ≈ 343.9 s, shown as
     * 5'44".
     */
    static SportRecord record(long runid, double metres, long seconds, long date) {
        SportRecord r = new SportRecord();
        r.setUuid(1001);
        r.setRunid(runid);
        r.setStarttime(runid);
        r.setEndtime(runid + seconds * 1000);
        r.setDistance(metres);
        r.setUsetime(seconds);
        r.setCalorie(321.4);
        r.setAveragepace(seconds * 1000 / metres);
        r.setStepcount(4800);
        r.setStepfrequency(160);
        r.setDateTag(new Date(date));
        return r;
    }

    /** Three points about 1.1 km apart northwards, the last one in a second segment. */
    static List<RunData> route(long runid) {
        List<RunData> points = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RunData p = new RunData();
            p.setId(runid + i);
            p.setRunid(runid);
            p.setRunindex(i / 2);
            p.setLatitude(39.9 + i * 0.01);
            p.setLongitude(116.4);
            p.setSpeed(i * 1.5f);
            p.setTime(runid + i * 1000);
            points.add(p);
        }
        return points;
    }

    /**
     * The host activity only fires the starter's intent; building from that intent carries the run
     * id and the screenshot flag into the result screen.
     */
    static SportResultActivity open(long runid, boolean saveScreenShot) {
        Activity host = Robolectric.setupActivity(Activity.class);
        SportResultActivity.StartActivity(host, runid, saveScreenShot);
        return Robolectric.buildActivity(SportResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls for up to 10 s. Each round advances the main looper 100 ms to deliver posted
     * callbacks, then sleeps 20 ms of real time so background requests can progress. The test
     * fails once the deadline passes.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedRunShowsItsSummaryAndRouteThenUploadsShotAndResult() throws Exception {
        long runid = System.currentTimeMillis();
        dm.insertSportRecord(record(runid, 5234, 1800, runid));
        dm.insertRunRecord(route(runid));
        // The stored WXResponse JSON supplies the nickname that tvUser shows; the head image URL
        // is left empty.
        SharedPreferencesUtils.getInstance(SportApp.app).setParam("WXResponse", "{\"nickname\":\"Runner\",\"headimgurl\":\"\"}");
        SportResultActivity a = open(runid, true);
        assertEquals("Runner", text(a, R.id.tvUser));

        // 5234 m shows as 5.23 km and 1800 s as 00:30:00. Calorie 321.4 drops its fraction.
        // Average speed is 5.234 km over 0.5 h = 10.468, shown as 10.47.
        assertEquals("5.23", text(a, R.id.tvMileage));
        assertEquals("00:30:00", text(a, R.id.cm_passtime));
        assertEquals("321", text(a, R.id.calorie));
        assertEquals("5'44\"", text(a, R.id.tvPace));
        assertEquals("10.47", text(a, R.id.tvAveSpeed));
        assertEquals("4800", text(a, R.id.tvStep));
        AMap map = a.mapView.getMap();
        // One polyline per run index: points 0 and 1 form segment 0, point 2 segment 1.
        assertEquals(2, map.getPolylines().size());
        // The second screen marker sits on the last point at 39.92.
        assertEquals(39.92, map.getMapScreenMarkers().get(1).getPosition().latitude, 1e-9);

        // The screenshot goes up first; its URL is kept on the record and sent with the result.
        waitFor(() -> dm.queryRecordBySportId(1001, runid).getFileurl() != null);
        String url = dm.queryRecordBySportId(1001, runid).getFileurl();
        assertTrue(url, url.startsWith(server.origin() + "/files/"));
        assertTrue(dm.queryRecordBySportId(1001, runid).getScreenShot().endsWith(".png"));
        // The result goes up after the screenshot, and the stub then holds all 3 points for the
        // run.
        waitFor(() -> RunHttpManager.getInstance().getRunResult(runid + "").getData().size() == 3);
    }

    @Test
    public void runOfOnePointAndRunOpenedOfflineStillShow() throws Exception {
        long runid = System.currentTimeMillis();
        // 20 m in 60 s with only the first point of the route.
        dm.insertSportRecord(record(runid, 20, 60, runid));
        dm.insertRunRecord(route(runid).subList(0, 1));
        // A run of one point is shown and goes up like any other.
        SportResultActivity a = open(runid, true);
        // With one point the camera centres on it at latitude 39.9.
        assertEquals(39.9, a.mapView.getMap().getCameraPosition().target.latitude, 1e-9);
        waitFor(() -> dm.queryRecordBySportId(1001, runid).getFileurl() != null);

        // Offline, a run whose points are not stored here still shows its summary.
        dm.insertSportRecord(record(runid + 1, 3000, 900, runid));
        // A null active network makes the device offline for the next open, which skips the
        // screenshot.
        shadowOf((ConnectivityManager) SportApp.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("3.00", text(open(runid + 1, false), R.id.tvMileage));
    }

    /**
     * Native graphics mode makes Robolectric draw real pixels, which the colour check of the
     * shared JPEG at the end needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void routeIsFetchedAndStoredWhenNoPointsAreLocal() throws Exception {
        long runid = System.currentTimeMillis();
        SportRecord r = record(runid, 2000, 600, runid);
        // The run and its points are put on the stub first; the listener ignores the outcome
        // because waitFor checks the stored point count instead.
        RunHttpManager.getInstance().uploadResult(r, route(runid).toString(), "", new ReponseListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
        waitFor(() -> RunHttpManager.getInstance().getRunResult(runid + "").getData().size() == 3);
        // The record is local but its points are not, so opening the screen has to fetch them from
        // the stub.
        dm.insertSportRecord(r);
        SportResultActivity a = open(runid, false);
        // Two polylines appear only after the fetch finishes; the fetched 3 points are then also
        // stored in Realm.
        waitFor(() -> a.mapView.getMap().getPolylines().size() == 2);
        assertEquals(3, dm.queryRunList(runid).size());
        assertEquals("2.00", text(a, R.id.tvMileage));

        // Moments share: the map joined with the panels goes to WeChat as an image.
        ShareTest.installWeChat();
        a.findViewById(R.id.share_img).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.shareItemLayout)).getChildAt(1).performClick();
        // Choosing the second item of the share dialog closes it once the image is handed off.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // The summary panel below the map shows on white, as on screen.
        byte[] jpeg = sent.getByteArrayExtra("_wximageobject_imageData");
        // The pixel is 4 px right of the left edge and 4 px below the map's height, so it lies
        // just inside the panel under the map. Each channel only has to exceed 230 because JPEG
        // compression shifts pure white.
        int panel = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(4, a.findViewById(R.id.mapLay).getHeight() + 4);
        assertTrue(Integer.toHexString(panel), Color.red(panel) > 230 && Color.green(panel) > 230 && Color.blue(panel) > 230);
    }
}
