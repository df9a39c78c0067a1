// Stand-in for Realm Java's RealmObject: a stored ("managed") instance knows its Realm so it can
// delete itself.
package io.realm;

public abstract class RealmObject {
    transient Realm realm;

    public void deleteFromRealm() {
        realm.remove(this);
    }
}
