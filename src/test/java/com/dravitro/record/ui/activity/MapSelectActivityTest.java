/*
 * Checks that tapping a row in MapSelectActivity writes that row's string to the preference
 * MapType, the later tap replacing the earlier one.
 */
package com.dravitro.record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravitro.record.R;
import com.dravitro.record.step.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapSelectActivityTest {

    @Test
    public void choosingARowStoresTheMapType() {
        MapSelectActivity activity = Robolectric.setupActivity(MapSelectActivity.class);
        activity.findViewById(R.id.night_type).performClick();
        // The looper is idled after the first click only; the second value is read straight after
        // its click, so the test expects that write to be done when performClick returns.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nitght_type", SharedPreferencesUtils.getInstance(activity).getParam("MapType", ""));
        activity.findViewById(R.id.satellite_type).performClick();
        assertEquals("satellite_type", SharedPreferencesUtils.getInstance(activity).getParam("MapType", ""));
    }
}
