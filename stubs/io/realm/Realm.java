// Stand-in for Realm Java's Realm: one in-memory store per configuration name, shared by every
// instance opened on that name in the process. Writes store copies of the given objects; queries
// return the stored ("managed") instances, so setters called on them change the store.
// cancelTransaction restores which objects were stored at beginTransaction (not field edits).
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();

    static class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        long version;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    final Store store;
    private Map<Class<?>, List<Object>> snapshot;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /** Nothing to load: the stores live in memory. */
    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.name);
            if (store == null) {
                STORES.put(configuration.name, store = new Store());
                store.version = configuration.version;
            }
            if (store.version != configuration.version) {
                throw new RealmMigrationNeededException(configuration.name + " needs a migration to version " + configuration.version);
            }
            return new Realm(store);
        }
    }

    public static void migrateRealm(RealmConfiguration configuration, RealmMigration migration) throws FileNotFoundException {
        synchronized (STORES) {
            Store store = STORES.get(configuration.name);
            if (store == null) throw new FileNotFoundException(configuration.name);
            migration.migrate(new DynamicRealm(), store.version, configuration.version);
            store.version = configuration.version;
        }
    }

    /**
     * Takes no write lock and allows nested calls, unlike Realm, which blocks other writers and
     * throws IllegalStateException when a transaction is already open.
     */
    public void beginTransaction() {
        synchronized (store) {
            snapshot = new HashMap<>();
            store.tables.forEach((c, rows) -> snapshot.put(c, new ArrayList<>(rows)));
        }
    }

    public void commitTransaction() {
        snapshot = null;
    }

    public void cancelTransaction() {
        synchronized (store) {
            store.tables.clear();
            store.tables.putAll(snapshot);
        }
        snapshot = null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Updates the stored object with the same primary key in place, or stores a copy. */
    @SuppressWarnings("unchecked")
    public <E> E copyToRealmOrUpdate(E object) {
        // Runs outside a transaction and stores a new copy when the class has no @PrimaryKey;
        // Realm throws IllegalStateException outside a write transaction and
        // IllegalArgumentException without a primary key.
        synchronized (store) {
            Object stored = byKey(object);
            if (stored == null) return add(object);
            copyFields(object, stored);
            return (E) stored;
        }
    }

    /** Stores copies; a primary key already stored fails like Realm's constraint check. */
    public void insert(Collection<?> objects) {
        // No transaction check here; Realm throws IllegalStateException when insert runs outside a
        // write transaction.
        synchronized (store) {
            for (Object o : objects) {
                if (byKey(o) != null) throw new IllegalArgumentException("Primary key value already exists: " + o);
                add(o);
            }
        }
    }

    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E o : objects) copies.add(copyFields(o, null));
        return copies;
    }

    public void deleteAll() {
        synchronized (store) {
            store.tables.clear();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Only sets the flag, so this instance keeps working; Realm throws IllegalStateException
        // on use of a closed instance.
        closed = true;
    }

    void remove(Object object) {
        synchronized (store) {
            table(object.getClass()).remove(object);
        }
    }

    List<Object> table(Class<?> clazz) {
        return store.tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private <E> E add(E object) {
        E copy = copyFields(object, null);
        ((RealmObject) copy).realm = this;
        table(object.getClass()).add(copy);
        return copy;
    }

    private Object byKey(Object object) {
        for (Field f : object.getClass().getDeclaredFields()) {
            if (!f.isAnnotationPresent(PrimaryKey.class)) continue;
            for (Object stored : table(object.getClass())) {
                if (Objects.equals(get(stored, f.getName()), get(object, f.getName()))) return stored;
            }
        }
        return null;
    }

    /** Copies the model's own fields into target, or into a new unmanaged instance if null. */
    @SuppressWarnings("unchecked")
    private static <E> E copyFields(E source, Object target) {
        try {
            if (target == null) target = source.getClass().getDeclaredConstructor().newInstance();
            for (Field f : source.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                f.set(target, f.get(source));
            }
            return (E) target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object object, String fieldName) {
        try {
            Field f = object.getClass().getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
