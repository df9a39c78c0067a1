// Stand-in for Realm Java's DynamicRealm: handed to a migration; the stores are schemaless, so the
// schema it gives has nothing to change.
package io.realm;

public class DynamicRealm {
    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
