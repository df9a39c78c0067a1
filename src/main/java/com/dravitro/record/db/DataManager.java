/*
 * Implements DBHelper by passing every call, with its arguments unchanged, to one RealmHelper and
 * returning that helper's result. It adds no checks, caching or threading of its own, so the null
 * results, live versus copied lists and exceptions of RealmHelper reach the caller unchanged. The
 * helper's Realm instances are opened when the helper is built, and they stay usable until
 * closeRealm is called.
 */
package com.dravitro.record.db;

import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.bean.UserAccount;

import java.util.Date;
import java.util.List;

public class DataManager implements DBHelper{

    /**
     * The one store behind every method; it is set once by the public constructor and never
     * replaced.
     */
    private RealmHelper realmHelper;

    /**
     * Leaves realmHelper null, so every method of an instance built this way would throw
     * NullPointerException.
     */
    private DataManager(){

    }

    /**
     * The helper is shared, not copied: closeRealm here also closes the realms of any other code
     * that holds the same helper.
     */
    public DataManager(RealmHelper realmHelper) {
        this.realmHelper = realmHelper;
    }

    @Override
    public void insertSportRecord(SportRecord sportRecord) {
        realmHelper.insertSportRecord(sportRecord);
    }

    @Override
    public void updateSportRecord(SportRecord sportRecord, String screenshotUrl) {
        realmHelper.updateSportRecord(sportRecord, screenshotUrl);
    }

    @Override
    public void updateSportRecordFileUrl(SportRecord sportRecord, String fileUrl) {
        realmHelper.updateSportRecordFileUrl(sportRecord,fileUrl);
    }

    @Override
    public void insertRunRecord(RunData run) {
        realmHelper.insertRunRecord(run);
    }

    @Override
    public void insertRunRecord(List<RunData> runList) {
        realmHelper.insertRunRecord(runList);
    }

    @Override
    public List<RunData> queryRunList(Long sportRunId) {
        // Returns RealmHelper's live results rather than a copy, so the list stops working once
        // closeRealm has run.
        return realmHelper.queryRunList(sportRunId);
    }

    @Override
    public void deleteRunRecord() {
        realmHelper.deleteRunRecord();
    }

    @Override
    public SportRecord queryRecordByCondition(int uuid, double distanceMin, double paceMax, double paceMin) {
        // The bounds are strict, and the first match is returned, or null when none matches.
        return realmHelper.queryRecordByCondition(uuid,distanceMin,paceMax,paceMin);
    }

    @Override
    public void deleteSportRecord(SportRecord record) {
        realmHelper.deleteSportRecord(record);
    }

    @Override
    public void deleteSportRecord() {
        realmHelper.deleteSportRecord();
    }

    @Override
    public List<SportRecord> queryRecordList(int uuid) {
        // Unlike queryRunList, this list is a detached copy, which stays readable after closeRealm
        // but cannot be deleted through deleteSportRecord(record).
        return realmHelper.queryRecordList(uuid);
    }

    @Override
    public List<SportRecord> queryRecordListByTime(int uuid, Date starTime, Date endTime) {
        // The results are live, and sorted newest dateTag first.
        return realmHelper.queryRecordListByTime(uuid, starTime, endTime);
    }

    @Override
    public List<SportRecord> queryRecordList() {
        return realmHelper.queryRecordList();
    }

    @Override
    public SportRecord queryRecord(int uuid, long starttime, long endtime) {
        // Returns null when no record has exactly these start and end times.
        return realmHelper.queryRecord(uuid,starttime,endtime);
    }

    @Override
    public SportRecord queryRecord(int uuid, String date) {
        return realmHelper.queryRecord(uuid, date);
    }

    @Override
    public SportRecord queryRecordBySportId(int uuid, Long id) {
        return realmHelper.queryRecordBySportId(uuid,id);
    }

    @Override
    public void closeRealm() {
        realmHelper.closeRealm();
    }

    @Override
    public void insertAccount(UserAccount record) {
        realmHelper.insertAccount(record);
    }

    @Override
    public void updataAccount(UserAccount record, RealmHelper.ChangeUserDataTransaction transaction) {
        // If no account has the record's uuid, the callback is still invoked, with null.
        realmHelper.updataAccount(record,transaction);
    }

    /**
     * The int is passed on as the uuid to match.
     */
    @Override
    public UserAccount queryAccount(int uuid) {
        return realmHelper.queryAccount(uuid);
    }

    @Override
    public boolean checkAccount(int uuid, String psd) {
        // True only when a single stored account matches both the uuid and the password string
        // exactly.
        return realmHelper.checkAccount(uuid,psd);
    }

    @Override
    public boolean checkAccount(int uuid) {
        return realmHelper.checkAccount(uuid);
    }

    @Override
    public List<UserAccount> queryAccountList() {
        return realmHelper.queryAccountList();
    }

    @Override
    public void deleteAccount() {
        realmHelper.deleteAccount();
    }
}
