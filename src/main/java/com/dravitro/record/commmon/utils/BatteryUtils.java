package com.dravitro.record.commmon.utils;

import android.content.Context;
import android.os.PowerManager;

public class BatteryUtils {

    /**
     * Whether the system exempts this app from battery optimisation (API 23+).
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
