/*
 * Seeds Realm with runs of user 1001 and one of user 1002, opens the statistics screen with a
 * period type through its static starter, and checks the totals and the bar chart. Type 2 opens on
 * the month, type 1 on the year and type 0 on all. The radio buttons switch to week and all. The
 * user 1002 run shows that only the stored userid is counted.
 */
package com.dravitro.record.ui.activity;

import static com.dravitro.record.ui.activity.SportResultActivityTest.record;
import static com.dravitro.record.ui.activity.SportResultActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.utils.DateUtils;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SportStatisticsActivityTest {
    private DataManager dm;

    @Before
    public void setUp() {
        dm = new DataManager(new RealmHelper());
        dm.deleteSportRecord();
        SharedPreferencesUtils.getInstance(SportApp.app).setParam("userid", 1001);
    }

    /**
     * The type is passed to the starter, and the activity is built from the intent the host fired.
     */
    static SportStatisticsActivity open(int type) {
        Activity host = Robolectric.setupActivity(Activity.class);
        SportStatisticsActivity.actionSportHistoryActivity(host, type);
        return Robolectric.buildActivity(SportStatisticsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Only the first data set of the chart is read.
     */
    static IBarDataSet bars(SportStatisticsActivity a) {
        return a.mBarChart.getData().getDataSetByIndex(0);
    }

    @Test
    public void monthAndWeekTotalsAndDailyBarsFromRealm() {
        long now = System.currentTimeMillis();
        // Five past midnight on the first of the current month: inside this month, but possibly
        // outside this week.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 5);
        // 21500 m is the one run counted on the marathon row; the 3000 m and 5000 m runs are not.
        dm.insertSportRecord(record(now, 21500, 7200, now));
        dm.insertSportRecord(record(now + 1, 3000, 900, now));
        dm.insertSportRecord(record(now + 2, 5000, 1500, first.getTimeInMillis()));
        // Totals for 1001 are 21500 + 3000 + 5000 = 29500 m, shown as 29.5, and 7200 + 900 + 1500
        // = 9600 s, shown as 02:40:00.
        SportRecord other = record(now + 3, 9000, 3000, now);
        other.setUuid(1002);
        dm.insertSportRecord(other);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        SportStatisticsActivity a = open(2);
        assertEquals("3次", text(a, R.id.run_count));
        assertEquals("29.5", text(a, R.id.miles));
        assertEquals("1次", text(a, R.id.marathon));
        assertEquals("02:40:00", text(a, R.id.time));
        assertEquals(View.VISIBLE, a.findViewById(R.id.chart_lay).getVisibility());
        // The month chart has one bar per day of the current month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), bars(a).getEntryCount());
        // Today's bar has index today - 1 and holds 21.5 + 3.0 = 24.5 km. On the first of the
        // month the early run lands on the same bar, giving 29.5.
        assertEquals(today == 1 ? 29.5f : 24.5f, bars(a).getEntryForIndex(today - 1).getY(), 0.001f);

        a.findViewById(R.id.week_radio).performClick();
        // The early run counts in the week only when the first of the month is not before the
        // week's start, giving 3 runs instead of 2.
        int inWeek = first.getTime().before(DateUtils.getBeginDayOfWeek()) ? 2 : 3;
        assertEquals(inWeek + "次", text(a, R.id.run_count));
        assertEquals(7, bars(a).getEntryCount());

        a.findViewById(R.id.all_radio).performClick();
        // The all period hides the chart with INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.chart_lay).getVisibility());
    }

    @Test
    public void yearBarsPerMonthAndEmptyPeriods() {
        // With no records, count, pace and speed show zero forms, but the year chart still has 12
        // bars.
        SportStatisticsActivity a = open(1);
        assertEquals("0次", text(a, R.id.run_count));
        assertEquals("0'00\"", text(a, R.id.peisu));
        assertEquals("0.0公里/时", text(a, R.id.avg_speed));
        assertEquals(12, bars(a).getEntryCount());

        long now = System.currentTimeMillis();
        // 4000 m in 1800 s gives a pace of 1800 / 4 = 450 s per km (7'30") and a speed of 4 km /
        // 0.5 h = 8.0.
        dm.insertSportRecord(record(now, 4000, 1800, now));
        // The screen is opened again so that it reads the new record.
        a = open(1);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, matching the bar index, and the bar holds kilometres.
        assertEquals(4f, bars(a).getEntryForIndex(month).getY(), 0.001f);
        assertEquals("7'30\"", text(a, R.id.peisu));
        assertEquals("8.0公里/时", text(a, R.id.avg_speed));
        // Type 0 opens on "all": the chart is hidden.
        assertEquals(View.INVISIBLE, open(0).findViewById(R.id.chart_lay).getVisibility());
    }
}
