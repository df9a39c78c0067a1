// Stand-in for Realm Java's RealmQuery: conditions on named fields, tested on the stored objects
// through reflection, in insertion order.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        conditions.add(o -> test.test(Realm.get(o, fieldName)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return where(fieldName, v -> v == null ? value == null : value != null && Realm.compare(v, value) == 0);
    }

    public RealmQuery<E> between(String fieldName, Object from, Object to) {
        return where(fieldName, v -> v != null && Realm.compare(v, from) >= 0 && Realm.compare(v, to) <= 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Object value) {
        return where(fieldName, v -> v != null && Realm.compare(v, value) > 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Object value) {
        return where(fieldName, v -> v != null && Realm.compare(v, value) < 0);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (realm.store) {
            for (Object o : realm.table(clazz)) {
                if (conditions.stream().allMatch(c -> c.test(o))) found.add((E) o);
            }
        }
        // Returns a fixed list; Realm's results are live, so later writes show up in them.
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}
