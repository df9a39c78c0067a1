/*
 * Exercises DataManager over RealmHelper against its Realm store under Robolectric. setUp empties
 * the sport, run and account tables first, so each test starts with no rows and the ids it asserts
 * start from zero. Several checks read through a second DataManager on a fresh RealmHelper, which
 * shows a write reached storage and not just the object in hand. The tests cover duplicate
 * skipping, id assignment, time and condition queries, updates, accounts, and rollback of a batch
 * of run points.
 */
package com.dravitro.record.db;

import static org.junit.Assert.*;

import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.bean.UserAccount;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private DataManager dm;

    @Before
    public void setUp() {
        dm = new DataManager(new RealmHelper());
        dm.deleteSportRecord();
        dm.deleteRunRecord();
        dm.deleteAccount();
    }

    /**
     * Builds an unsaved record; date is epoch milliseconds, so 1000 and 3000 are one and three
     * seconds after the epoch.
     */
    private static SportRecord record(int uuid, long runid, double distance, double pace, long date) {
        SportRecord r = new SportRecord();
        r.setUuid(uuid);
        r.setRunid(runid);
        r.setDistance(distance);
        r.setAveragepace(pace);
        r.setDateTag(new Date(date));
        return r;
    }

    @Test
    public void insertSkipsDuplicateRunAndIdsFollowTheLast() {
        dm.insertSportRecord(record(7, 100, 3000, 360, 1));
        // Same uuid and runid as the first insert with another distance: the test expects this one
        // to be dropped, not to overwrite the first.
        dm.insertSportRecord(record(7, 100, 9999, 360, 1));
        // Same runid under another uuid counts as a new record, as does a new runid under the same
        // uuid on the next line.
        dm.insertSportRecord(record(8, 100, 4000, 360, 1));
        dm.insertSportRecord(record(7, 200, 5000, 360, 1));
        // A second helper on the same files sees the same records.
        DataManager other = new DataManager(new RealmHelper());
        assertEquals(3000, other.queryRecordBySportId(7, 100L).getDistance(), 0);
        assertEquals(2, other.queryRecordList(7).size());
        // Ids follow insertion order, 0, 1, 2, and the skipped duplicate uses no id.
        assertEquals(0, dm.queryRecordBySportId(7, 100L).getId());
        assertEquals(1, dm.queryRecordBySportId(8, 100L).getId());
        assertEquals(2, dm.queryRecordBySportId(7, 200L).getId());
        dm.deleteSportRecord(dm.queryRecordBySportId(8, 100L));
        assertNull(dm.queryRecordBySportId(8, 100L));
        // After id 1 is deleted two rows remain, yet the new record gets 3: the id follows the
        // highest stored id (2) rather than the row count, which would have reused 2.
        dm.insertSportRecord(record(8, 300, 1000, 360, 1));
        assertEquals(3, dm.queryRecordBySportId(8, 300L).getId());
    }

    @Test
    public void timeRangeIsInclusiveNewestFirstAndConditionBoundsAreStrict() {
        // Dates 1000, 3000, 2000 and 3001 for uuid 7, plus one uuid 9 row at 2000 that every uuid
        // 7 query must ignore.
        dm.insertSportRecord(record(7, 1, 5000, 350, 1000));
        dm.insertSportRecord(record(7, 2, 5000.5, 350, 3000));
        dm.insertSportRecord(record(7, 3, 6000, 300, 2000));
        dm.insertSportRecord(record(7, 4, 6000, 400, 3001));
        dm.insertSportRecord(record(9, 5, 6000, 350, 2000));
        // Both ends are inclusive: runs at 1000 and 3000 are kept, run 4 at 3001 and run 5 of uuid
        // 9 are not; newest first gives 2 (3000), 3 (2000), 1 (1000).
        List<SportRecord> list = dm.queryRecordListByTime(7, new Date(1000), new Date(3000));
        assertEquals(3, list.size());
        assertEquals(Arrays.asList(2L, 3L, 1L), Arrays.asList(list.get(0).getRunid(), list.get(1).getRunid(), list.get(2).getRunid()));
        // distance > 5000 and 300 < pace < 400: only run 2.
        assertEquals(2L, dm.queryRecordByCondition(7, 5000, 400, 300).getRunid());
        // Raising the distance bound to run 2's own 5000.5 shuts it out by strictness; runs 3 and
        // 4 still fail the pace bounds, and run 5 passes both bounds but belongs to uuid 9, so the
        // result is null.
        assertNull(dm.queryRecordByCondition(7, 5000.5, 400, 300));
    }

    @Test
    public void updatesInsideTransactionsPersist() {
        dm.insertSportRecord(record(7, 100, 3000, 360, 1));
        SportRecord detached = dm.queryRecordList(7).get(0);
        // Each update method writes its one field inside its own transaction.
        dm.updateSportRecord(detached, "/sdcard/shot.png");
        dm.updateSportRecordFileUrl(detached, "http://files/shot.png");
        // Changed after the updates and outside them; the stored distance must stay 3000, so edits
        // to the queried object do not reach storage by themselves.
        detached.setDistance(1);
        SportRecord stored = new DataManager(new RealmHelper()).queryRecordBySportId(7, 100L);
        assertEquals("/sdcard/shot.png", stored.getScreenShot());
        assertEquals("http://files/shot.png", stored.getFileurl());
        assertEquals(3000, stored.getDistance(), 0);
    }

    @Test
    public void accountCheckByUuidAndPasswordAndUpdate() {
        Gson gson = new Gson();
        // The account comes from Gson as a login reply would; the password is just an opaque
        // string the checks compare.
        dm.insertAccount(gson.fromJson("{\"uuid\":1001,\"psd\":\"e10adc\",\"username\":\"Runner\",\"sex\":1}", UserAccount.class));
        assertTrue(dm.checkAccount(1001));
        assertFalse(dm.checkAccount(1002));
        // The password overload needs both uuid and password to match; a right password under an
        // unknown uuid also fails.
        assertTrue(dm.checkAccount(1001, "e10adc"));
        assertFalse(dm.checkAccount(1001, "123456"));
        assertFalse(dm.checkAccount(1002, "e10adc"));
        // The lambda edits the account inside the update, and a fresh DataManager then reads the
        // new sex.
        dm.updataAccount(dm.queryAccount(1001), account -> account.setSex(2));
        assertEquals(2, new DataManager(new RealmHelper()).queryAccount(1001).getSex());
        // A new login reply replaces the stored account with the same uuid.
        dm.insertAccount(gson.fromJson("{\"uuid\":1001,\"username\":\"Renamed\"}", UserAccount.class));
        assertEquals(1, dm.queryAccountList().size());
        assertEquals("Renamed", dm.queryAccount(1001).getUsername());
    }

    @Test
    public void runBatchRollsBackOnDuplicateIdAndUploadsAsJson() {
        RunData a = new RunData(), b = new RunData(), c = new RunData();
        a.setId(1); a.setRunid(100); a.setLatitude(30.5);
        b.setId(2); b.setRunid(100);
        c.setId(3); c.setRunid(200);
        dm.insertRunRecord(Arrays.asList(a, b, c));
        RunData dup = new RunData();
        dup.setId(2); dup.setRunid(100);
        RunData d = new RunData();
        d.setId(4); d.setRunid(100);
        // Id 2 is already stored, so this batch fails and d, inserted before the duplicate, must
        // roll back with it, leaving run 100 with only a and b.
        dm.insertRunRecord(Arrays.asList(d, dup));
        List<RunData> run = dm.queryRunList(100L);
        assertEquals(2, run.size());
        // The list's toString is parsed as a JSON array, as it would be sent for upload; the first
        // element is a, carrying its latitude.
        RunData[] sent = new Gson().fromJson(run.toString(), RunData[].class);
        assertEquals(30.5, sent[0].getLatitude(), 0);
    }
}
