/*
 * Drives SettingActivity through the metronome switch, the rate dialog and the map-type entry,
 * checking the stored preferences and counting the preview beats played through MetronSetingUtil's
 * sound pool. Beats are counted over real time because the preview loop runs on its own thread,
 * and the shadow pool's play list is swapped for a CopyOnWriteArrayList so it can be read while
 * beats are added.
 */
package com.dravitro.record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.NumberPicker;

import com.dravitro.record.R;
import com.dravitro.record.commmon.utils.MetronSetingUtil;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.dialog.MetronnomeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void metronomeSwitchRateAndMapType() throws Exception {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(activity);
        activity.findViewById(R.id.metronome_switch).performClick();
        assertEquals(true, sp.getParam("metronome", false));

        activity.findViewById(R.id.metronome_frequency).performClick();
        MetronnomeDialog dialog = (MetronnomeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Simulates the picker moving from 180 to 200; submit then stores the new value.
        dialog.onValueChange((NumberPicker) dialog.findViewById(R.id.numPicker), 180, 200);
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(200, sp.getParam("metronome_frequency", 180));

        // Opened again at once, it beats once every 0.3 s, not twice.
        activity.findViewById(R.id.metronome_frequency).performClick();
        ShadowSoundPool soundPool = shadowOf((SoundPool) ReflectionHelpers.getField(MetronSetingUtil.getInstance(activity), "mSoundPool"));
        // The beats are added on the metronome's thread while the test reads them.
        ReflectionHelpers.setField(soundPool, "playedSounds", new CopyOnWriteArrayList<>());
        // 100 ms lets the first beat land before counting starts.
        Thread.sleep(100);
        soundPool.clearPlayed();
        Thread.sleep(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
        int beats = soundPool.getResourcePlaybacks(R.raw.metronome2).size();
        // 200 a minute is a beat every 300 ms, about 3 in the 1 s window; 2 to 4 allows for
        // timing, while a second loop still running would give about 6.
        assertTrue(beats + " beats", beats >= 2 && beats <= 4);

        // BACK closes the dialog and silences the preview as the buttons do.
        activity.findViewById(R.id.metronome_frequency).performClick();
        // Lets the dialog show before keys reach it.
        shadowOf(Looper.getMainLooper()).idle();
        MetronnomeDialog back = (MetronnomeDialog) ShadowDialog.getLatestDialog();
        // A full BACK press, down then up.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(back.isShowing());
        Thread.sleep(700); // the loop ends within a beat of 0.3 s
        soundPool.clearPlayed();
        // No beat may come in the next 0.7 s.
        Thread.sleep(700);
        assertFalse(soundPool.wasResourcePlayed(R.raw.metronome2));

        activity.findViewById(R.id.map_type).performClick();
        // Lets the click's posted work start MapSelectActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MapSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
