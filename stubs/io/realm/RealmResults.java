// Stand-in for Realm Java's RealmResults: a snapshot list of the stored objects a query matched.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> items) {
        super(items);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(this);
        Comparator<E> byField = (a, b) -> Realm.compare(Realm.get(a, fieldName), Realm.get(b, fieldName));
        sorted.sort(sortOrder == Sort.ASCENDING ? byField : byField.reversed());
        return sorted;
    }

    public E last() {
        return get(size() - 1);
    }
}
