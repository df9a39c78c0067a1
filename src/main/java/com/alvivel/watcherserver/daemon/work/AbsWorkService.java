/*
 * Base for a service that runs work defined by a subclass and keeps that work from starting twice.
 * onCreate registers a private receiver for DaemonEnv's stop action. Each onStartCommand checks
 * needStartWorkService and isWorkRunning before it calls startWork. onDestroy unregisters the
 * receiver and then calls onServiceKilled, so registration and unregistration pair up once for
 * each service instance.
 */
package com.alvivel.watcherserver.daemon.work;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.alvivel.watcherserver.daemon.DaemonEnv;

/**
 * Work service kept alive by DaemonEnv. Each start runs the work if it is wanted and not already
 * running; the stop broadcast stops the work and the service; destruction is reported through
 * onServiceKilled.
 */
public abstract class AbsWorkService extends Service {
    /**
     * Stops the work before stopSelf, so the work has ended by the time onDestroy runs.
     */
    private final BroadcastReceiver mStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopWork();
            stopSelf();
        }
    };

    /**
     * Unboxed in onStartCommand, so a null return throws NullPointerException there; the same
     * holds for isWorkRunning.
     */
    public abstract Boolean needStartWorkService();

    public abstract Boolean isWorkRunning();

    public abstract IBinder onBindService(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled();

    public abstract void stopWork();

    public abstract void startWork();

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(DaemonEnv.ACTION_STOP_WORK);
        // From API 33 a receiver registered at runtime must say whether it is exported;
        // DaemonEnv's stop broadcast is limited to this package, so a non-exported receiver still
        // gets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(mStopReceiver, filter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mStopReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (needStartWorkService() && !isWorkRunning())
            startWork();
        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBindService(intent, null);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mStopReceiver);
        onServiceKilled();
        super.onDestroy();
    }
}
