/*
 * Stand-in for Realm (io.realm): the served Realm can't run here (its native library is built only for
 * Android devices, and its bytecode step is Gradle's). This is a small object store with the members
 * the app calls, kept in memory for as long as the process lives (see RealmStore). Objects are stored
 * by class and primary key; copies go in (insertOrUpdate) and out (queries, copyFromRealm). Changes are
 * made inside a write transaction and seen by other Realm instances once it commits; closing a Realm
 * cancels a transaction it left open.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.RealmModule;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    private static final Object DEFAULT_MODULE = new DefaultModule();
    private static volatile Context applicationContext;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private RealmStore.Write write;
    /** The objects this Realm's queries handed out. */
    private final List<RealmObject> managed = new ArrayList<>();

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** Where the Realm files would be: the app's files folder. */
    static File filesDir() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return applicationContext.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** The module of the app's own model classes. */
    public static Object getDefaultModule() {
        return DEFAULT_MODULE;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration first");
        }
        return getInstance(defaultConfiguration);
    }

    /**
     * Opens the configured Realm. A store left at a lower schema version is migrated first; with no
     * migration set, or when the migration throws it, this throws RealmMigrationNeededException.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        RealmStore store = RealmStore.open(configuration.path, configuration.schemaVersion);
        if (store.schemaVersion < configuration.schemaVersion) {
            RealmStore.Write write = store.beginWrite();
            boolean committed = false;
            try {
                long oldVersion = store.schemaVersion;
                if (oldVersion < configuration.schemaVersion) {
                    if (configuration.migration == null) {
                        throw new RealmMigrationNeededException(configuration.path, "schema version "
                                + oldVersion + " needs a migration to " + configuration.schemaVersion);
                    }
                    configuration.migration.migrate(new DynamicRealm(configuration.path, write),
                            oldVersion, configuration.schemaVersion);
                    store.schemaVersion = configuration.schemaVersion;
                }
                write.commit();
                committed = true;
            } finally {
                if (!committed) {
                    write.cancel();
                }
            }
        }
        return new Realm(store);
    }

    /** Deletes the configured Realm's objects; returns whether there was a store to delete. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration.path);
    }

    /** Waits for a write transaction of another Realm to end. */
    public void beginTransaction() {
        if (write != null) {
            throw new IllegalStateException("This Realm is already in a write transaction");
        }
        write = store.beginWrite();
    }

    /** Stores the changes, those made to the managed objects included. */
    public void commitTransaction() {
        RealmStore.Write committing = inTransaction();
        // Changes to a managed object are found only here, by comparing its fields with the row it
        // was loaded from, so one made outside a transaction is stored at this Realm's next
        // commit; Realm throws IllegalStateException for it instead.
        for (RealmObject object : managed) {
            String name = object.getClass().getSimpleName();
            if (committing.read(name).containsKey(object.rowKey)) {
                Map<String, Object> row = RealmStore.toRow(object);
                if (!row.equals(object.loadedRow)) {
                    committing.change(name).put(object.rowKey, row);
                    object.loadedRow = row;
                }
            }
        }
        write = null;
        committing.commit();
    }

    public void cancelTransaction() {
        RealmStore.Write cancelling = inTransaction();
        write = null;
        cancelling.cancel();
    }

    /** Runs the transaction and commits it; if it throws, cancels it and throws on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (write != null) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Deletes every object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        inTransaction().change(clazz.getSimpleName()).clear();
    }

    /** Stores a copy of the object, in place of the one with its primary key if there is one. */
    public void insertOrUpdate(RealmObject object) {
        RealmStore.Write writing = inTransaction();
        Field primaryKey = RealmStore.primaryKey(object.getClass());
        Object key = primaryKey != null ? RealmStore.get(primaryKey, object) : writing.newRowNumber();
        writing.change(object.getClass().getSimpleName()).put(key, RealmStore.toRow(object));
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            insertOrUpdate(object);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** A copy that no Realm manages. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Any object is copied here, managed or not, where Realm throws IllegalArgumentException
        // for one it does not manage.
        return RealmStore.fromRow((Class<E>) object.getClass(), RealmStore.toRow(object));
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    /** Cancels a write transaction left open. */
    @Override
    public void close() {
        // Closing does not end this instance, which stays usable afterwards, unlike Realm, which
        // throws IllegalStateException on use after close.
        if (write != null) {
            cancelTransaction();
        }
    }

    /** The class's table as this Realm sees it, its open transaction's changes included. */
    Map<Object, Map<String, Object>> table(Class<?> clazz) {
        String name = clazz.getSimpleName();
        return write != null ? write.read(name) : store.table(name);
    }

    <E extends RealmObject> E manage(Class<E> clazz, Object key, Map<String, Object> row) {
        E object = RealmStore.fromRow(clazz, row);
        object.realm = this;
        object.rowKey = key;
        object.loadedRow = row;
        managed.add(object);
        return object;
    }

    void deleteRow(RealmObject object) {
        inTransaction().change(object.getClass().getSimpleName()).remove(object.rowKey);
        managed.remove(object);
    }

    private RealmStore.Write inTransaction() {
        if (write == null) {
            throw new IllegalStateException("Realm data can only be changed inside a write transaction");
        }
        return write;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    @RealmModule(allClasses = true)
    private static final class DefaultModule {
    }
}
