/*
 * Implements DBHelper over three separate encrypted Realm files, one for sport records, one for
 * run data points and one for accounts, all opened in the constructor and held until closeRealm.
 * Every method works through these three fields, so calls must stay on the thread that built the
 * helper, as Realm instances are confined to that thread. Writes run inside transactions. Some
 * queries return detached copies through copyFromRealm, while others return live managed objects
 * or results that become unusable after closeRealm. Sport record ids come from
 * generateNewPrimaryKey, and run data ids come from the clock or from the caller.
 */
package com.dravitro.record.db;

import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.utils.SportUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;

public class RealmHelper implements DBHelper{
    /**
     * One open Realm per file; the sport, account and run-data methods each use only their own
     * field.
     */
    private Realm sportRealm, accountRealm, runDataRealm;
    /**
     * Each configuration is built with this schema version; when a file does not match it,
     * Realm.getInstance throws RealmMigrationNeededException, which the init methods handle.
     */
    private static int DB_VERSION = 1;
    private static final String DB_SPORT = "sport_record.realm";
    private static final String DB_ACCOUNT = "account.realm";
    private static final String DB_RUN_DATA = "run_data.realm";
    /**
     * SportUtils.getRealmKey turns this into the encryption key for all three files, so the
     * existing files can be opened only with the key derived from it.
     */
    private static final String DB_KEY = "REALM_KEY_PLACEHOLDER";

    /**
     * Each init opens its file right away; any exception other than a migration-needed one leaves
     * the constructor.
     */
    public RealmHelper() {
        initSportRealm();
        initAccountRealm();
        initRunDataRealm();
    }

    // 数据库配置
    private RealmConfiguration getRealmConfiguration(String realmName) {

        // All three files share this builder and differ only in name, so the schema version and
        // encryption key apply to each of them.
        return new RealmConfiguration.Builder()
                .schemaVersion(DB_VERSION)
                .name(realmName)
                .encryptionKey(SportUtils.getRealmKey(DB_KEY))
                .build();
    }

    /**
     * On RealmMigrationNeededException, MyMigration is run on the file and the file is then opened
     * again. A FileNotFoundException from the migration is printed and then ignored.
     */
    private void initSportRealm() {
        RealmConfiguration realmConfiguration = getRealmConfiguration(DB_SPORT);

        try {
            sportRealm = Realm.getInstance(realmConfiguration);
        } catch (RealmMigrationNeededException e) {
            e.printStackTrace();
            //如果没有找到一个realm在指定的密钥下现有的文件.
            try {
                Realm.migrateRealm(realmConfiguration, new MyMigration());
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // This second open is outside any try, so an exception it throws leaves the
            // constructor.
            sportRealm = Realm.getInstance(realmConfiguration);
        }
    }

    /**
     * Same steps as initSportRealm, applied to the account file.
     */
    private void initAccountRealm() {
        RealmConfiguration realmConfiguration = getRealmConfiguration(DB_ACCOUNT);

        try {
            accountRealm = Realm.getInstance(realmConfiguration);
        } catch (RealmMigrationNeededException e) {
            e.printStackTrace();
            //如果没有找到一个realm在指定的密钥下现有的文件.
            try {
                Realm.migrateRealm(realmConfiguration, new MyMigration());
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            accountRealm = Realm.getInstance(realmConfiguration);
        }
    }

    /**
     * Same steps as initSportRealm, applied to the run data file.
     */
    private void initRunDataRealm() {
        RealmConfiguration realmConfiguration = getRealmConfiguration(DB_RUN_DATA);

        try {
            runDataRealm = Realm.getInstance(realmConfiguration);
        } catch (RealmMigrationNeededException e) {
            e.printStackTrace();
            //如果没有找到一个realm在指定的密钥下现有的文件.
            try {
                Realm.migrateRealm(realmConfiguration, new MyMigration());
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            runDataRealm = Realm.getInstance(realmConfiguration);
        }
    }

    @Override
    public void insertSportRecord(SportRecord sportRecord) {

        // A record whose uuid and runid pair is already stored is skipped without an error, so
        // inserting the same run twice keeps only the first record.
        if(queryRecordBySportId(sportRecord.getUuid(), sportRecord.getRunid()) == null){
            sportRealm.executeTransaction(realm -> {
                // The key is read and written inside the same write transaction; the caller's
                // object also receives the new id.
                Long id = generateNewPrimaryKey();
                sportRecord.setId(id);
                realm.copyToRealmOrUpdate(sportRecord);
            });
        }
    }

    @Override
    public void deleteSportRecord(SportRecord record) {
        // A null record is ignored. The record must be a managed object from sportRealm, because
        // deleteFromRealm fails on a detached copy such as those that queryRecordList returns.
        if(record != null){
            sportRealm.executeTransaction(realm -> {
                record.deleteFromRealm();
            });
        }
    }

    @Override
    public void deleteSportRecord() {
        // Clears every object in the sport file, for all users.
        sportRealm.executeTransaction(realm -> {
            realm.deleteAll();
        });
    }

    /**
     * 查找目前的所有记录
     */
    @Override
    public List<SportRecord> queryRecordList(int uuid) {
        // Only this user's records are kept, and they are copied out, so the list stays readable
        // after closeRealm.
        RealmResults<SportRecord> sportRecords = sportRealm.where(SportRecord.class)
                .equalTo("uuid", uuid)
                .findAll();
        return sportRealm.copyFromRealm(sportRecords);
    }

    @Override
    public List<SportRecord> queryRecordListByTime(int uuid, Date startDate, Date endDate) {
        // Realm's between includes both ends. The results are live, not copied, and the newest
        // dateTag comes first.
        return sportRealm.where(SportRecord.class)
                .equalTo("uuid", uuid)
                .between("dateTag",startDate, endDate)
                .findAll()
                .sort("dateTag", Sort.DESCENDING);
    }

    @Override
    public List<SportRecord> queryRecordList() {
        RealmResults<SportRecord> sportRecords = sportRealm.where(SportRecord.class)
                .findAll();
        return sportRealm.copyFromRealm(sportRecords);
    }

    @Override
    public SportRecord queryRecord(int uuid, long starttime, long endtime) {
        // Both times must match exactly; findFirst returns null when nothing matches.
        return sportRealm.where(SportRecord.class)
                .equalTo("uuid", uuid)
                .equalTo("starttime", starttime)
                .equalTo("endtime", endtime)
                .findFirst();
    }

    @Override
    public SportRecord queryRecord(int uuid, String date) {
        return sportRealm.where(SportRecord.class)
                .equalTo("uuid", uuid)
                .equalTo("dateTag", date)
                .findFirst();
    }

    @Override
    public SportRecord queryRecordBySportId(int uuid, Long id) {
        // Records are identified by the uuid and runid pair: insertSportRecord relies on it to
        // find duplicates, and both update methods use it to find the record.
        return sportRealm.where(SportRecord.class)
                .equalTo("uuid", uuid)
                .equalTo("runid", id)
                .findFirst();
    }

    @Override
    public SportRecord queryRecordByCondition(int uuid, double distanceMin, double paceMax, double paceMin) {
        // All bounds are strict. With distanceMin 5, paceMin 300 and paceMax 360, a record of
        // distance 5.2 and pace 330 matches, but one of distance exactly 5 or pace exactly 360
        // does not. No sort is applied before findFirst.
        return sportRealm.where(SportRecord.class)
                .equalTo("uuid", uuid)
                .greaterThan("distance", distanceMin)
                .lessThan("averagepace", paceMax)
                .greaterThan("averagepace", paceMin)
                .findFirst();
    }

    @Override
    public void updateSportRecord(final SportRecord record, final String screenShot) {

        sportRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // If no stored record matches, findFirst returns null and the setter throws
                // NullPointerException; executeTransaction then cancels the write and rethrows the
                // exception.
                SportRecord sportRecord = realm.where(SportRecord.class)
                        .equalTo("uuid", record.getUuid())
                        .equalTo("runid", record.getRunid())
                        .findFirst();
                sportRecord.setScreenShot(screenShot);
            }
        });
    }

    @Override
    public void updateSportRecordFileUrl(final SportRecord record, final String fileUrl) {
        sportRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looks the record up the same way as updateSportRecord, with the same behaviour
                // when there is no match.
                SportRecord sportRecord = realm.where(SportRecord.class)
                        .equalTo("uuid", record.getUuid())
                        .equalTo("runid", record.getRunid())
                        .findFirst();
                sportRecord.setFileurl(fileUrl);
            }
        });
    }

    @Override
    public void insertRunRecord(RunData run) {
        runDataRealm.executeTransaction(realm -> {
            // The id is the current time in milliseconds, and it is set on the caller's object
            // before that object is copied in.
            run.setId(System.currentTimeMillis());
            realm.copyToRealmOrUpdate(run);
        });
    }

    @Override
    public void insertRunRecord(List<RunData> runList) {
        try {
            runDataRealm.beginTransaction();
            // The whole list is written in one transaction, and each object keeps the id the
            // caller gave it, unlike the single-item insert.
            runDataRealm.insert(runList);
            runDataRealm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the exception is printed and the transaction is cancelled, so none of
            // the list is stored; the caller is not told.
            runDataRealm.cancelTransaction();
        }
    }

    @Override
    public List<RunData> queryRunList(Long sportRunId) {
        // The results are live and tied to runDataRealm, so they cannot be read after closeRealm.
        return runDataRealm.where(RunData.class)
                .equalTo("runid", sportRunId)
                .findAll();
    }

    @Override
    public void deleteRunRecord() {
        runDataRealm.executeTransaction(realm -> {
            realm.deleteAll();
        });
    }

    @Override
    public void closeRealm() {
        // Each realm is closed only if it was opened and is still open, so calling this method
        // twice is harmless.
        if (sportRealm != null && !sportRealm.isClosed()) {
            sportRealm.close();
        }

        if (accountRealm != null && !accountRealm.isClosed()) {
            accountRealm.close();
        }

        if (runDataRealm != null && !runDataRealm.isClosed()) {
            runDataRealm.close();
        }
    }

    @Override
    public void insertAccount(UserAccount record) {
        accountRealm.executeTransaction(realm -> {
            realm.copyToRealmOrUpdate(record);
        });
    }

    @Override
    public void updataAccount(final UserAccount account, final ChangeUserDataTransaction transaction) {
        accountRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The callback gets the managed account inside the write transaction, so the
                // fields it sets are saved on commit; if no account has that uuid, it gets null.
                UserAccount userAccount = realm.where(UserAccount.class)
                        .equalTo("uuid",account.getUuid())
                        .findFirst();
                transaction.change(userAccount);
            }
        });
    }

    /**
     * Lets the caller decide which fields of the stored account to change while updataAccount
     * holds the write transaction.
     */
    public interface ChangeUserDataTransaction{
        void change(UserAccount record);
    }

    @Override
    public UserAccount queryAccount(int accountuuid) {
        return accountRealm.where(UserAccount.class)
            .equalTo("uuid", accountuuid)
            .findFirst();
    }

    @Override
    public boolean checkAccount(int accountUuid, String psd) {
        // The stored password has to equal psd as an exact string for the check to pass.
        return accountRealm.where(UserAccount.class)
            .equalTo("uuid", accountUuid)
            .equalTo("psd", psd)
            .findFirst() == null ? false : true;
    }

    @Override
    public boolean checkAccount(int accountUuid) {
        return accountRealm.where(UserAccount.class)
                .equalTo("uuid", accountUuid)
                .findFirst() == null ? false : true;
    }

    @Override
    public List<UserAccount> queryAccountList() {
        RealmResults<UserAccount> accounts = accountRealm.where(UserAccount.class).findAll();
        // The accounts are copied out, so the list stays readable after closeRealm.
        return accountRealm.copyFromRealm(accounts);
    }

    @Override
    public void deleteAccount() {
        // Clears every object in the account file.
        accountRealm.executeTransaction(realm -> {
            realm.deleteAll();
        });
    }

    /**
     * 自动生成SportRecord主键
     */
    private long generateNewPrimaryKey() {
        // Takes the highest id plus one. With no records the first key is 0, and a highest id of 41
        // gives 42. Deletes reorder the rows, so they are sorted by id first.
        RealmResults<SportRecord> results = sportRealm.where(SportRecord.class).findAll().sort("id", Sort.ASCENDING);

        // Gaps are kept and not filled: ids 0, 1 and 5 give 6. Deleting the highest record frees
        // its id for reuse, so with ids 40 and 41, deleting 41 makes the next key 41 again.
        return results != null && results.size() > 0 ? results.last().getId() + 1 : 0;
    }
}
