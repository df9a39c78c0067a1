/*
 * Application subclass that sets up shared state once per process. It stores itself and a
 * main-looper Handler in static fields, reads the version name, and initialises the utility
 * library and Realm. It also tracks live activities through lifecycle callbacks so that closeApp
 * can finish them all. The static getters return set values only after onCreate has run.
 */
package com.dravitro.record;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.dravitro.record.commmon.utils.SportUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SportApp extends Application {
    public static SportApp app;
    public static String version = "";
    /** Turns on LogUtils' logcat and file logging. */
    public static boolean DEBUG_MODE = false;
    /** The live activities, oldest first. */
    public static List<Activity> activityList = new ArrayList<>();
    private static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getAppVersionName, two lines down, reads app.
        app = this;
        handler = new Handler(Looper.getMainLooper());
        version = getAppVersionName();
        // The list is static, so clearing it keeps it to activities created from here on.
        activityList.clear();
        Utils.init(this);
        // Realm must be initialised before any Realm instance is opened.
        Realm.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** A Handler on the main looper, for posting UI work from the pool threads. */
    public static Handler getHandler() {
        return handler;
    }

    public static String getAppVersionName() {
        return SportUtils.getVerName(app);
    }

    /** Finishes every activity of the app, the given one included. */
    public static void closeApp(Activity activity) {
        // Iterates a copy, so a removal from activityList during the loop cannot break the
        // iteration.
        for (Activity each : new ArrayList<>(activityList)) {
            each.finish();
        }
        activity.finish();
    }
}
