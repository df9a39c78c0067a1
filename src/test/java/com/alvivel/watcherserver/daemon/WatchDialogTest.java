/*
 * Uses Robolectric to check that WatchDialog.showConfirmCancelDialog shows the given message with
 * cancel and confirm labels. It also checks that clicking the right button runs the confirmation
 * and dismisses the dialog.
 */
package com.alvivel.watcherserver.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alvivel.watcherserver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WatchDialogTest {

    private static String text(WatchDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmDialogShowsItsTextsAndRunsTheConfirmation() {
        Activity a = Robolectric.setupActivity(Activity.class);
        // A one-element array lets the lambda record the call, because a captured local must be
        // effectively final.
        boolean[] confirmed = {false};
        WatchDialog.showConfirmCancelDialog(a, "确定停止?", () -> confirmed[0] = true);
        // Fetches the dialog the static helper just showed from Robolectric's record of shown
        // dialogs.
        WatchDialog d = (WatchDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("确定停止?", text(d, R.id.message));
        assertEquals(a.getString(R.string.cancel), text(d, R.id.left));
        assertEquals(a.getString(R.string.confirm), text(d, R.id.right));

        d.findViewById(R.id.right).performClick();
        assertTrue(confirmed[0]);
        assertFalse(d.isShowing());
    }
}
