/*
 * Opens the permissions screen, clicks its battery and app-settings rows and checks the system
 * settings intents they start. Then the PowerManager shadow reports the app as exempt from battery
 * optimisation, and onResume is called by hand, which should make the battery row show its tick.
 */
package com.dravitro.record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.record.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportPermissionsActivityTest {

    @Test
    public void leadsToBatteryOptimisationAndAppSettings() {
        SportPermissionsActivity activity = Robolectric.setupActivity(SportPermissionsActivity.class);
        activity.findViewById(R.id.battery_set).performClick();
        Intent battery = shadowOf(activity).getNextStartedActivity();
        // The battery request carries a package: URI naming the app itself, so the system screen
        // asks about this app only.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:com.dravitro.record", battery.getDataString());
        activity.findViewById(R.id.app_set).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Granted in the system's screen: the row shows it on return.
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        // Calling onResume directly stands in for coming back from the settings screen; the tick
        // is expected to follow the PowerManager state read at that point.
        activity.onResume();
        // The tick is the second child of the battery row.
        View tick = ((ViewGroup) activity.findViewById(R.id.battery_set)).getChildAt(1);
        assertEquals(View.VISIBLE, tick.getVisibility());
    }
}
