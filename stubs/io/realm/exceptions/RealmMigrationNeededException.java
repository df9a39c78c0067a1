// Stand-in for Realm Java's RealmMigrationNeededException: thrown by Realm.getInstance when the
// stored schema version differs from the configuration's.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String message) {
        super(message);
    }
}
