/*
 * Drives RunningMapActivity end to end under Robolectric, with GPS fixes, step-counter events and
 * screen broadcasts injected through shadows. StepService is created in setUp and handed out for
 * binding, and LocationService is built once the screen's start request has been recorded. Helpers
 * open the screen, click or hold its views, and feed fixes that move the shared latitude north.
 * Android time moves only through idle, while the app's own timers run on wall time, so fix and
 * waitFor also sleep for real. tearDown destroys any screen and LocationService a test left open,
 * then stops the local ApiServer.
 */
package com.dravitro.record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alvivel.watcherserver.daemon.DaemonEnv;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.utils.MetronUtil;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.record.LocationService;
import com.dravitro.record.step.service.StepService;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Runs through the real run screen, LocationService and StepService, fed by the GPS provider.
 * The app's clocks are real (RunManager takes one fix per second, the run clock is a Timer);
 * Android's are Robolectric's, driven here in frame steps.
 */
@RunWith(RobolectricTestRunner.class)
public class RunningMapActivityTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private ApiServer server;
    private Application app;
    private SharedPreferencesUtils sp;
    private DataManager db;
    private LocationManager locationManager;
    /**
     * Added to SensorManager in setUp so a TYPE_STEP_COUNTER sensor exists; steps() sends its
     * events.
     */
    private final Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    /**
     * Tests that destroy the screen themselves set this to null, so tearDown does not destroy it a
     * second time.
     */
    private ActivityController<RunningMapActivity> controller;
    /**
     * Activity of the most recent open(); helpers such as click and text read views from it.
     */
    private RunningMapActivity activity;
    /**
     * Set only by startLocationService, after the screen has asked Android for the service.
     */
    private ServiceController<LocationService> locationService;
    /**
     * Replaced by createStepService, which stepsAreCountedAndShown also calls between its two
     * runs.
     */
    private ServiceController<StepService> stepService;
    /**
     * Latitude of the last simulated fix in degrees; fix() and resumeRun() move it north, and the
     * assertions on the map and the server compare against it.
     */
    private double lat = 30;
    /**
     * Wall-clock second of the last fix, so the next fix waits for a later second.
     */
    private long lastFixSecond;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // Cleared again in tearDown so no later test sees this server's origin.
        System.setProperty("api.origin", server.origin());
        ShadowChoreographer.setPaused(true);// frames come only as the test moves the clock
        // The keep-alive clip, long enough that its loop (which the shadow replays in growing numbers) never comes round.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000000, 0));
        app = RuntimeEnvironment.getApplication();
        sp = SharedPreferencesUtils.getInstance(app);
        db = new DataManager(new RealmHelper());
        // Each test starts without stored run points or sport records; resumeRun inserts its own.
        db.deleteRunRecord();
        db.deleteSportRecord();
        // Granted up front for the screen's location requests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabled by default; startCountsDownIntoRecording turns GPS off to get its dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With the app exempt from battery optimisation no battery prompt opens;
        // batteryPromptLeadsToThePermissionGuideAndCancelLeaves clears this to get that prompt.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepCounter);
        // Must be in place before any run starts, because Robolectric answers a bindService only
        // for a component registered this way.
        createStepService();
    }

    /** Creates StepService, as Android does when a run binds it. */
    private void createStepService() {
        // Robolectric does not run started or bound services itself, so the controller creates the
        // instance.
        stepService = Robolectric.buildService(StepService.class).create();
        // Any later bindService to StepService connects to this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class), stepService.get().onBind(null));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Ending the screen first, so the idle below can drain what it left queued.
            controller.pause().stop().destroy();
            idle(1500);// the run clock's queued ticks still reach the screen's views
        }
        // Null when the test never reached startLocationService.
        if (locationService != null) locationService.destroy();
        server.stop();
        System.clearProperty("api.origin");
    }

    /** Advances Android's clock in frame steps: a frame lifts the layout barrier that holds messages back. */
    private void idle(long ms) {
        // Steps of 10 ms with a last step of the remainder: for ms = 20 the calls are 10, 10 and 0
        // ms, and the zero step still runs messages already due. A 1600 ms hold takes 161 steps.
        for (long t = 0; t <= ms; t += 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
    }

    /** Waits, in real time too, until the condition holds. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 10 s on the wall clock; each round sleeps 50 ms for real so the app's own
        // threads can progress.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(50)) {
            // Fails the test once the deadline has passed with the condition still false.
            assertTrue(System.currentTimeMillis() < end);
            // Each round also moves Android's clock 10 ms, so main-looper work the condition
            // depends on gets done.
            idle(10);
        }
    }

    private void open() {
        // Runs create, start, resume and visible; calling it again replaces controller and
        // activity, so the helpers then work on the new screen.
        controller = Robolectric.buildActivity(RunningMapActivity.class).setup();
        activity = controller.get();
        idle(20);
    }

    private void click(int id) {
        // performClick runs the listener at once; the idle after it lets posted work and the next
        // frame run.
        activity.findViewById(id).performClick();
        idle(20);
    }

    /** Holds a LongClickProgressButton down until its ring is full. */
    private void hold(int id) {
        // Only ACTION_DOWN at (0, 0) is sent, never ACTION_UP, so the button stays pressed while
        // the clock runs.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(1600);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double km() {
        // header_tv holds the number alone; its unit text sits in header_unit.
        return Double.parseDouble(text(R.id.header_tv));
    }

    private void visible(int visibility, int... ids) {
        // Checks each id in turn and fails on the first whose visibility differs.
        for (int id : ids) assertEquals(visibility, activity.findViewById(id).getVisibility());
    }

    private AMap map() {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Robolectric records each startService intent without running it; this lists their class
        // names in order.
        for (Intent intent : shadowOf(app).getAllStartedServices()) names.add(intent.getComponent().getClassName());
        return names;
    }

    /** A GPS fix the given metres north of the last one, in the next second and 2 s later on Android's clock. */
    private void fix(double metres) throws InterruptedException {
        while (System.currentTimeMillis() / 1000 <= lastFixSecond) Thread.sleep(20);
        // The loop above has waited for a new wall-clock second, so each fix lands in its own
        // second for RunManager's one-per-second sampling.
        lastFixSecond = System.currentTimeMillis() / 1000;
        // Metres to degrees at about 111195 m per degree of latitude, so 20 m adds about 0.00018°.
        lat += metres / 111195;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(120);
        location.setAccuracy(5);
        // Stamped with the wall clock, the clock the app's own sampling runs on.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());// the provider keeps 2 s between fixes
        shadowOf(locationManager).simulateLocation(location);
        // Android's clock moves 2 s per fix, which gives the elapsed-realtime gap between fixes.
        idle(2000);
    }

    /**
     * The first fix places the marker, the second starts RunManager's clock, the third is the first
     * point; each further one moves 20 m (about 11 m once smoothed).
     */
    private void run(int moves) throws InterruptedException {
        // run(1) thus sends four fixes, two in place and two 20 m moves; run(0) sends three, the
        // last 20 m north.
        fix(0);
        fix(0);
        for (int i = 0; i <= moves; i++) fix(20);
    }

    /** Counts down into recording and starts LocationService as DaemonEnv asks. */
    private void startRun() {
        open();
        // With GPS enabled and the battery exemption from setUp, this starts the countdown
        // straight away.
        click(R.id.tvStart);
        startLocationService();
    }

    private void startLocationService() {
        // Six seconds cover the countdown that startCountsDownIntoRecording shows: a "2" after 1
        // s, and recording 6 s in.
        idle(6000);
        // The screen must have asked Android for LocationService before the test builds it.
        assertTrue(startedServices().contains(LocationService.class.getName()));
        // create() then startCommand with flags 0 and start id 1, standing in for the start
        // Android would perform.
        locationService = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
    }

    /**
     * An unfinished run left in storage (two segments of 520 m north with 200 m walked between them
     * while paused, 1.04 km in all), continued.
     */
    private void resumeRun() {
        // Marks a run as unfinished, with a start time of 1000 matching the points' run id.
        sp.setParam("is_runing", true);
        sp.setParam("start_time", "1000");
        List<RunData> points = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            RunData point = new RunData();
            point.setId(i + 1);
            // Trace from lat 30: i = 0 adds 0, i = 1 adds 0.00468 (about 520 m), i = 2 adds 2 ×
            // 0.0009 = 0.0018 (about 200 m), and i = 3 adds 0.00468, ending at 30.01116, where
            // later fixes continue.
            point.setLatitude(lat += i % 2 == 1 ? 0.00468 : i * 0.0009);
            point.setLongitude(120);
            point.setRunid(1000);
            // i / 2 + 1 gives run indexes 1, 1, 2, 2: two segments of two points each.
            point.setRunindex(i / 2 + 1);
            // Times from 61000 to 241000 ms, the last 240 s after the start time, which is why the
            // resumed clock reads about 00:04:0x.
            point.setTime(1000 + 60000 * (i + 1));
            points.add(point);
        }
        db.insertRunRecord(points);
        open();
        // The right button of the unfinished-run dialog continues the run;
        // unfinishedRunIsResumedOrDropped uses the left one to drop it.
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        startLocationService();
    }

    @Test
    public void startCountsDownIntoRecording() throws Exception {
        open();
        // A fix with no coordinates is enough for the map to centre at zoom 18.
        shadowOf(locationManager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        idle(20);
        assertEquals(18, map().getCameraPosition().zoom, 0);

        // With GPS off, start shows a dialog and no countdown.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(R.id.tvStart);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        visible(View.GONE, R.id.fl_count_timer);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(R.id.tvStart);
        visible(View.VISIBLE, R.id.fl_count_timer);
        // One second into the countdown, it shows 2.
        idle(1000);
        assertEquals("2", text(R.id.tv_number_anim));
        // Six seconds in all, recording has begun and the map start panel is gone.
        idle(5000);
        visible(View.VISIBLE, R.id.info_lay, R.id.set_stop_lock_lay, R.id.map_function_lay);
        visible(View.GONE, R.id.fl_count_timer, R.id.mapStart_lay, R.id.rlMap);
        // Recording sets is_runing, keeps the screen on, requests both services and plays the
        // keep-alive clip.
        assertEquals(true, sp.getParam("is_runing", false));
        assertTrue(activity.findViewById(R.id.sport_content).getKeepScreenOn());
        assertTrue(startedServices().contains(StepService.class.getName()));
        assertTrue(startedServices().contains(LocationService.class.getName()));
        assertTrue(keepAlive().isPlaying());
    }

    private MediaPlayer keepAlive() throws ReflectiveOperationException {
        // Reads DaemonEnv's private static sMediaPlayer; null means no keep-alive player is held.
        Field player = DaemonEnv.class.getDeclaredField("sMediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    @Test
    public void recordingShowsTheRunAndReachesTheServer() throws Exception {
        // Stores a token from a login on the ApiServer before the run starts.
        sp.setParam("token", AccountHttpManager.getInstance().login("13800138000", "123456").getData().getToken());
        startRun();
        // Map mode, whose distance and clock views are compared with the info panel's below.
        click(R.id.tv_mode);
        idle(600);
        run(1);
        // run(1) makes two 20 m moves, so some distance must show.
        assertTrue(km() > 0);
        assertEquals(text(R.id.header_tv), text(R.id.mile_map));
        assertEquals("公里", text(R.id.header_unit));
        assertTrue(map().getPolylines().size() > 0);
        // The run clock is a wall-time Timer, so this waits in real time for its first tick.
        waitFor(() -> !text(R.id.cm_passtime_map).equals("00:00:00"));
        assertEquals(text(R.id.cm_passtime_map), text(R.id.second_tv));

        // SOS start notice and live location, as the stand-in keeps them (it has no reader for either).
        Field stateField = server.getClass().getDeclaredField("db");
        // The server's private db JsonObject, where it keeps alerts and accounts.
        stateField.setAccessible(true);
        JsonObject state = (JsonObject) stateField.get(server);
        // Waits until an alert of type "0" has been recorded.
        waitFor(() -> state.get("alerts").toString().contains("\"type\":\"0\""));
        JsonObject runner = state.getAsJsonArray("accounts").get(0).getAsJsonObject();
        // Then waits until the first account's latitude lies within 0.001° (about 110 m) of the
        // last fix.
        waitFor(() -> runner.has("latitude") && Math.abs(runner.get("latitude").getAsDouble() - lat) < 0.001);
    }

    @Test
    public void dataSlotChoiceIsKept() {
        open();
        click(R.id.first_lay);
        // The slot picker is a popup window whose content's first child is the grid.
        GridView grid = (GridView) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
        // Item 9 is stored as 1009, the value stepsAreCountedAndShown puts in ThirdPosition to
        // show steps.
        grid.performItemClick(null, 9, 0);
        // No steps yet, so the slot shows 0 with the step unit.
        assertEquals("0", text(R.id.first_tv));
        assertEquals("步", text(R.id.first_unit));
        assertEquals(1009, sp.getParam("FirstPosition", 0));
        // A fresh screen must read FirstPosition back.
        open();
        assertEquals("步", text(R.id.first_unit));
    }

    @Test
    public void pauseStopsTheRunAndContinueGoesOn() throws Exception {
        startRun();
        run(1);
        double km = km();
        // Camera target before the pause, while it follows the runner.
        LatLng runner = map().getCameraPosition().target;
        click(R.id.stop_img);
        // The camera turns from the runner to the whole track.
        assertTrue(map().getCameraPosition().target.latitude < runner.latitude);
        visible(View.VISIBLE, R.id.finish_img, R.id.continue_img);
        visible(View.GONE, R.id.stop_img);
        // Clock and distance are noted so the two fixes made while paused can be shown to change
        // neither.
        String clock = text(R.id.cm_passtime_map);
        fix(20);
        fix(20);
        assertEquals(km, km(), 0);
        assertEquals(clock, text(R.id.cm_passtime_map));

        click(R.id.continue_img);
        idle(600);
        visible(View.VISIBLE, R.id.stop_img);
        // One fix in place, then two 20 m moves that must raise the distance.
        fix(0);
        fix(20);
        fix(20);
        assertTrue(km() > km);
    }

    @Test
    public void lockHoldsTheControlsUntilHeldToUnlock() {
        startRun();
        // Locking hides the stop button and disables the header.
        click(R.id.lock_img);
        visible(View.VISIBLE, R.id.unlock);
        visible(View.GONE, R.id.stop_img);
        assertFalse(activity.findViewById(R.id.header_lay).isEnabled());
        // The ring has to be held full before the controls come back.
        hold(R.id.unlock);
        visible(View.VISIBLE, R.id.stop_img);
        visible(View.GONE, R.id.unlock);
        assertTrue(activity.findViewById(R.id.header_lay).isEnabled());

        // Screen off during a run brings RunningMapActivity up again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(20);
        assertEquals(RunningMapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));// cancels the 2-minute auto-lock
        idle(20);
    }

    @Test
    public void mapModeMapTypeLocateMeAndFriends() throws Exception {
        startRun();
        click(R.id.tv_mode);
        visible(View.VISIBLE, R.id.rlMap);
        visible(View.GONE, R.id.info_lay);
        // close_map returns to the info panel.
        click(R.id.close_map);
        idle(600);
        visible(View.GONE, R.id.rlMap);
        visible(View.VISIBLE, R.id.info_lay);

        // Each map type button switches the type at once.
        click(R.id.satellite_map);
        assertEquals(AMap.MAP_TYPE_SATELLITE, map().getMapType());
        click(R.id.night_map);
        assertEquals(AMap.MAP_TYPE_NIGHT, map().getMapType());
        // A MapType stored while the screen is away is applied on resume; flat_type gives
        // MAP_TYPE_NORMAL.
        sp.setParam("MapType", "flat_type");
        controller.pause().resume();
        assertEquals(AMap.MAP_TYPE_NORMAL, map().getMapType());

        // Before any fix, locate-me shows a dialog instead of moving the camera.
        click(R.id.location_img);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        run(0);
        // The camera is sent to 0,0 so that the recentring can be seen.
        map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        click(R.id.location_img);
        // Recentred within 1e-6° of the last fix's latitude.
        assertEquals(lat, map().getCameraPosition().target.latitude, 1e-6);
        click(R.id.near_friend);
        assertEquals(NearFriendActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachWholeKilometreIsAnnounced() throws Exception {
        // The resumed run is already at 1.04 km, past the first whole kilometre, before the fixes
        // arrive.
        resumeRun();
        run(0);
        waitFor(() -> ((String) sp.getParam("has_speek", "")).contains("\"1\""));
    }

    @Test
    public void metronomeTicksAtTheRateSetAndStopsWithTheScreen() throws Exception {
        // Metronome on at 30 a minute before the run starts.
        sp.setParam("metronome", true);
        sp.setParam("metronome_frequency", 30);
        startRun();
        // MetronUtil's private sound pool, read from its instance.
        Field pool = MetronUtil.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        ShadowSoundPool soundPool = shadowOf((SoundPool) pool.get(MetronUtil.getInstance(app)));
        // The beats are added on the metronome's thread while the test reads them.
        ReflectionHelpers.setField(soundPool, "playedSounds", new CopyOnWriteArrayList<>());
        // The first beat shows the metronome started with the run.
        waitFor(() -> soundPool.wasResourcePlayed(R.raw.metronome2));

        // Back from the settings with a new rate, it beats at that rate, never at the one before:
        // 600 a minute beats every 0.1 s, 30 a minute first after 2 s.
        for (int rate : new int[]{600, 30, 600}) {
            // Each round goes to the settings screen and back; the rates 600, 30, 600 mean a 600
            // loop still running in the 30 round would be caught.
            click(R.id.metron);
            assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            sp.setParam("metronome_frequency", rate);
            // Pause and resume stand for leaving to SettingActivity and coming back.
            controller.pause().resume();
            // A second of Android time lets the resume work run; the played list is then cleared
            // and counted over one real second.
            idle(1000);
            soundPool.clearPlayed();
            Thread.sleep(1000);
            int beats = soundPool.getResourcePlaybacks(R.raw.metronome2).size();
            // At 600 a minute the gap is 60000 / 600 = 100 ms, about 10 in a second, of which at
            // least 4 are required; at 30 it is 2000 ms, so at most 1.
            assertTrue(rate + ": " + beats, rate == 600 ? beats >= 4 : beats <= 1);
        }

        // It falls silent when the run screen is gone.
        controller.pause().stop().destroy();
        // Null so tearDown does not destroy the screen again.
        controller = null;
        // 200 ms for a beat already under way to land, then 500 ms of silence is required.
        Thread.sleep(200);
        soundPool.clearPlayed();
        Thread.sleep(500);
        assertFalse(soundPool.wasResourcePlayed(R.raw.metronome2));
    }

    /** The step counter reports the steps since boot. */
    private void steps(float sinceBoot) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // values[0] carries the total steps since boot, as the step counter reports it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{sinceBoot}).build());
    }

    @Test
    public void stepsAreCountedAndShown() throws Exception {
        // The third slot shows steps (1009).
        sp.setParam("ThirdPosition", 1009);
        startRun();
        // The first reading, 5000, is the baseline; 5030 is 30 steps on.
        steps(5000);
        steps(5030);
        assertEquals(30, sp.getParam("CurrentStep", 0));
        // The slot is read after fixes have updated the screen.
        run(0);
        assertEquals("30", text(R.id.third_tv));

        // The step service ends with the run; the next run counts from 0.
        click(R.id.stop_img);
        // Finishing needs a pause first, then a full hold.
        hold(R.id.finish_img);
        controller.pause().stop().destroy();
        // Ending the run stops StepService.
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric leaves the instance alive, so it is destroyed here and a fresh one is
        // registered for the next run.
        stepService.destroy();
        createStepService();
        startRun();
        // The count restarts at the new run's first reading: 5112 − 5100 = 12, not 5112 − 5000 =
        // 112.
        steps(5100);
        steps(5112);
        assertEquals(12, sp.getParam("CurrentStep", 0));
    }

    @Test
    public void finishSavesTheRecordAndOpensTheResult() throws Exception {
        startRun();
        run(1);
        click(R.id.stop_img);
        hold(R.id.finish_img);
        idle(600);
        // The result screen receives the run id under Sport_Record and the screen_shot flag.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(SportResultActivity.class.getName(), result.getComponent().getClassName());
        long runId = result.getLongExtra("Sport_Record", 0);
        assertTrue(result.getBooleanExtra("screen_shot", false));
        // The saved record's distance is above 5.
        assertTrue(db.queryRecordBySportId(0, runId).getDistance() > 5);
        // Two stored points, from run(1)'s third and fourth fixes.
        assertEquals(2, db.queryRunList(runId).size());
        // The run is closed: flag cleared, screen finishing, LocationService idle and the
        // keep-alive player released.
        assertEquals(false, sp.getParam("is_runing", true));
        assertTrue(activity.isFinishing());
        assertFalse(locationService.get().isWorkRunning());
        assertEquals(null, keepAlive());
    }

    @Test
    public void backIsRefusedWhileRunningAndAsksBeforeDiscarding() throws Exception {
        startRun();
        run(1);
        // While recording, back leaves the screen open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // After a pause, back asks before discarding, and confirming ends the run.
        click(R.id.stop_img);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTV).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(false, sp.getParam("is_runing", true));
        // The 6-second pace sampler ends with the screen.
        Disposable sampler = activity.mDisposable;
        // The sampler was read before destroying, because the check is made on that same object.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(sampler.isDisposed());
    }

    @Test
    public void unfinishedRunIsResumedOrDropped() throws Exception {
        resumeRun();
        // One polyline per stored segment, run indexes 1 and 2.
        assertEquals(2, map().getPolylines().size());
        // The clock resumes from the stored points, 240 s after the start time.
        waitFor(() -> text(R.id.cm_passtime_map).startsWith("00:04:0"));
        run(0);
        // 2 × 520 m; the 200 m walked while paused is not counted, and run(0)'s fixes leave the
        // shown value at 1.04.
        assertEquals(1.04, km(), 0);

        // Opened again with the run still flagged, the dialog returns, and its left button drops
        // the run.
        controller.pause().stop().destroy();
        open();
        ShadowDialog.getLatestDialog().findViewById(R.id.left).performClick();
        assertEquals(false, sp.getParam("is_runing", true));
    }

    @Test
    public void runOfAScreenDestroyedMidRunIsResumedWhole() throws Exception {
        startRun();
        // Two fixes in place, then five 20 m moves.
        run(4);
        double km = km();
        Thread.sleep(1100);// a tick of the run clock waits in the queue
        controller.pause().stop().destroy();
        // Drains that queued tick after the screen is gone.
        idle(1500);
        // With both screen and service gone, only stored state can carry the run over.
        locationService.destroy();

        open();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        startLocationService();
        run(0);
        // Within 0.011 of the distance shown before the screen went.
        assertEquals(km, km(), 0.011);
    }

    @Test
    public void batteryPromptLeadsToThePermissionGuideAndCancelLeaves() {
        // Without the battery exemption, opening the screen shows a prompt.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        open();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        assertEquals(SportPermissionsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Cancel leaves the screen.
        click(R.id.tvCancel);
        assertTrue(activity.isFinishing());
        // The location client that centres the map before a start stops with the screen.
        controller.pause().stop().destroy();
        controller = null;
        // No GPS listener remains once the screen is destroyed.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
