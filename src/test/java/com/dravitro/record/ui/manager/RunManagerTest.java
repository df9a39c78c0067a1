/*
 * Feeds the RunManager singleton a line of fixes moving north along longitude 120 and checks which
 * ones getRunModel accepts. The first fix returns null and a repeat within the same second is
 * rejected. Eight 11 m steps each add a positive distance under 11.2 m. Mileage, pace and step
 * speed follow from the distance, and a jump of about 1.1 km is rejected.
 */
package com.dravitro.record.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.dravitro.record.commmon.bean.RunModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunManagerTest {

    private static AMapLocation fix(double lat) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(120);
        return new AMapLocation(location);
    }

    @Test
    public void sameSecondAndJumpsAreRejectedAndDistanceAccumulates() {
        // The test relies on a run that starts afresh, because the first fix has to return null.
        RunManager.getInstance().stopDispos();
        RunManager manager = RunManager.getInstance();
        // The last argument acts as a whole-second clock: 101 again is rejected as the same
        // second.
        assertNull(manager.getRunModel(fix(30), 60, 0, 100));// the first fix only starts the clock
        assertEquals(0, manager.getRunModel(fix(30), 60, 0, 101).getDistance(), 0);
        assertNull(manager.getRunModel(fix(30.0001), 60, 0, 101));// same second

        double last = 0;
        RunModel model = null;
        // 0.0001 degree of latitude is about 11.1 m, and each step is one second later.
        for (int i = 1; i <= 8; i++) {// 11 m steps, smoothed
            AMapLocation location = fix(30 + i * 0.0001);
            model = manager.getRunModel(location, 60, 90, 101 + i);
            assertTrue(model.getDistance() > last && model.getDistance() - last < 11.2);
            assertEquals(model.getCurrentLat().latitude, location.getLatitude(), 0);
            last = model.getDistance();
        }
        // Eight steps would make about 89 m in a straight line; smoothing keeps the total between
        // 60 and 89 m.
        assertTrue(last > 60 && last < 89);
        // Metres are rounded to tens and then turned into km with two decimals: for example 75 m
        // gives round(7.5) = 8, which is 0.08.
        assertEquals(Math.round(last / 10) / 100.0, model.getSportMile(), 0);
        // The pace is the second argument, 60, divided by the mileage; the step speed is the third
        // argument of the last call.
        assertEquals(60 / model.getSportMile(), model.getAveragePace(), 1e-9);
        assertEquals(90, model.getStepSpeed());
        // Latitude 30.01 is about 1.1 km from the last fix at 30.0008.
        assertNull(manager.getRunModel(fix(30.01), 60, 0, 120));// a jump of over 30 m
    }
}
