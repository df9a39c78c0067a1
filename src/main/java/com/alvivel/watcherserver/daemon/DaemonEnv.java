package com.alvivel.watcherserver.daemon;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.alvivel.watcherserver.R;

/**
 * Keep-alive for the work services. The start broadcast plays the silent clip in a loop (this
 * receiver, declared in the manifest); the stop broadcast ends it and stops the work
 * (AbsWorkService).
 */
public class DaemonEnv extends BroadcastReceiver {
    public static final String ACTION_START_WORK = "com.alvivel.watcherserver.START_WORK";
    public static final String ACTION_STOP_WORK = "com.alvivel.watcherserver.STOP_WORK";
    private static MediaPlayer sMediaPlayer;

    public static void sendStartWorkBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_START_WORK).setPackage(context.getPackageName()));
    }

    public static void sendStopWorkBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_STOP_WORK).setPackage(context.getPackageName()));
    }

    /**
     * A start the system refuses (e.g. from the background) is dropped.
     */
    public static void startServiceSafely(Context context, Class<? extends Service> serviceClass) {
        try {
            context.startService(new Intent(context, serviceClass));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_START_WORK.equals(intent.getAction())) {
            if (sMediaPlayer == null) {
                sMediaPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.no_notice);
                sMediaPlayer.setLooping(true);
                sMediaPlayer.start();
            }
        } else if (sMediaPlayer != null) {
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }
}
