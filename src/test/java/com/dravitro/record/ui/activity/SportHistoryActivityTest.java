/*
 * Seeds Realm with two runs of user 1001, one dated now and one dated a second after the epoch,
 * and opens the history screen through its static starter. The first page should list only the
 * recent run, the third tab should list both, and clicking the older row should start the result
 * screen for it. currentList runs pending main-looper work before it reads the current page's
 * list, so each check sees the page that was just selected.
 */
package com.dravitro.record.ui.activity;

import static com.dravitro.record.ui.activity.SportResultActivityTest.record;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SportHistoryActivityTest {

    /** The list of the pager's current page. */
    static RecyclerView currentList(Activity a) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Fragment views in the pager come from posted main-looper work, so the looper is advanced
        // 100 ms before reading a page; without this the current page's view could still be
        // missing right after a tab switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The page fragment's root view is cast straight to RecyclerView, so each page's layout
        // must have the list as its root.
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    @Test
    public void tabsListTheRunsOfEachPeriodAndARowOpensItsResult() {
        // Deleting all records first keeps the row counts below independent of earlier tests;
        // userid 1001 matches the uuid that record() sets.
        DataManager dm = new DataManager(new RealmHelper());
        dm.deleteSportRecord();
        SharedPreferencesUtils.getInstance(SportApp.app).setParam("userid", 1001);
        long now = System.currentTimeMillis();
        // 5234 m in 1800 s, dated now, so it belongs to the period on the first tab.
        dm.insertSportRecord(record(now, 5234, 1800, now));
        // Run id, start time and date are all 1000 ms after the epoch, so this run falls outside
        // any recent period and only the third tab lists it.
        dm.insertSportRecord(record(1000, 3000, 900, 1000));
        dm.deleteRunRecord();
        // Points for run 1000 let the result screen opened from the old row draw a route.
        dm.insertRunRecord(SportResultActivityTest.route(1000));

        Activity host = Robolectric.setupActivity(Activity.class);
        SportHistoryActivity.actionSportHistoryActivity(host);
        // The intent the starter fired from the host is replayed into buildActivity, so whatever
        // extras the starter puts on it reach the activity.
        SportHistoryActivity a = Robolectric.buildActivity(SportHistoryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(1, currentList(a).getAdapter().getItemCount());

        // The tab views sit in the first child of the tabs view; index 2 is the third tab, whose
        // label is checked before clicking it.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("全部", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        RecyclerView all = currentList(a);
        assertEquals(2, all.getAdapter().getItemCount());
        // Position 1 holds the run from 1970, so the rows come newest first; 3000 m shows as 3.0
        // km and 900 s as 00:15:00.
        View row = all.getLayoutManager().findViewByPosition(1);
        assertEquals("3.0", ((TextView) row.findViewById(R.id.distance)).getText().toString());
        assertEquals("00:15:00", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        row.performClick();

        // The row click starts SportResultActivity; building it from that intent shows that the
        // run id travels with it, since the mileage shown is 3000 m as 3.00.
        Intent next = shadowOf(a).getNextStartedActivity();
        SportResultActivity result = Robolectric.buildActivity(SportResultActivity.class, next).setup().get();
        assertEquals("3.00", SportResultActivityTest.text(result, R.id.tvMileage));
    }
}
