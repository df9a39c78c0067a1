/*
 * A Realm migration that only logs the old and new schema versions and makes no schema change.
 */
package com.dravitro.record.db;

import com.dravitro.record.commmon.utils.LogUtils;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class MyMigration implements RealmMigration {
    /**
     * Every instance has the same hash and equals every other MyMigration, so any two instances
     * count as the same migration.
     */
    @Override
    public int hashCode() {
        return MyMigration.class.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) return false;

        if (!(object instanceof MyMigration)) return false;

        return true;

    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        LogUtils.i("Realm", oldVersion + "-----" + newVersion);
        realm.getSchema();
    }
}
