/*
 * Declares the storage operations the app uses for three kinds of data: sport records, the run
 * data points belonging to a run, and user accounts. RealmHelper implements them over Realm, and
 * DataManager implements them by forwarding each call to a RealmHelper.
 */
package com.dravitro.record.db;

import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.bean.UserAccount;

import java.util.Date;
import java.util.List;

public interface DBHelper {
    //----------- SportRecord --------------//
    void insertSportRecord(SportRecord sportRecord);
    void updateSportRecord(SportRecord sportRecord, String screenshotUrl);
    void updateSportRecordFileUrl(SportRecord sportRecord, String fileUrl);
    void insertRunRecord(RunData run);
    void insertRunRecord(List<RunData> runList);
    List<RunData> queryRunList(Long sportRunId);
    void deleteRunRecord();
    void deleteSportRecord(SportRecord record);
    void deleteSportRecord();
    List<SportRecord> queryRecordList(int uuid);
    List<SportRecord> queryRecordListByTime(int uuid, Date starTime, Date endTime);
    List<SportRecord> queryRecordList();
    SportRecord queryRecordByCondition(int uuid, double distanceMin, double paceMax, double paceMin);
    SportRecord queryRecord(int uuid, long starttime, long endtime);
    SportRecord queryRecord(int uuid, String date);
    SportRecord queryRecordBySportId(int uuid, Long id);
    /**
     * In RealmHelper this closes all three of its Realm instances, which affects every other
     * method of that helper afterwards.
     */
    void closeRealm();


    //-------------- UserAccount ----------------//
    void insertAccount(UserAccount record);
    /**
     * The transaction callback gets the stored account so it can change fields inside the write.
     */
    void updataAccount(UserAccount record, RealmHelper.ChangeUserDataTransaction transaction);
    UserAccount queryAccount(int uuid);
    boolean checkAccount(int uuid, String psd);
    boolean checkAccount(int uuid);
    List<UserAccount> queryAccountList();
    void deleteAccount();

}
