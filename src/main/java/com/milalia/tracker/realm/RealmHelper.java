/*
 * Holds the app's one Realm configuration and opens instances with it. The configuration uses
 * schema version 8 and a migration that chains MigrationApi steps up to that version. A failing
 * step becomes RealmMigrationNeededException, which getDefaultInstance answers by deleting the
 * database and reopening it. realmQuery and realmWrite wrap a callback, log any failure and close
 * the instance in a finally block.
 */
package com.milalia.tracker.realm;

import android.content.Context;

import com.welrevo.mvpbase.data.YjxLibraryModule;
import com.welrevo.mvpbase.util.CloseUtils;
import com.sum.xlog.core.XLog;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.exceptions.RealmMigrationNeededException;

public class RealmHelper {
    public volatile static RealmConfiguration config;

    /**
     * Realm.init must come before the configuration is built, so this order is required.
     */
    public static void init(Context context) {
        Realm.init(context);
        Realm.setDefaultConfiguration(getConfig());
    }


    public static RealmConfiguration getConfig() {
        if (config == null) {
            config = new RealmConfiguration.Builder()
                    .migration(getRealmMigration())
                    .modules(Realm.getDefaultModule(), new YjxLibraryModule())
                    .schemaVersion(8)
                    .build();
        }
        return config;
    }

    /**
     * Each step is chosen by the current version and returns the next one. From 5 to 8, the loop
     * runs V6, V7 and V8 and stops at 8. An unmapped version such as 4 gets the empty step, whose
     * 999 ends the loop with no change.
     */
    private static RealmMigration getRealmMigration() {
        return new RealmMigration() {
            @Override
            public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                try {
                    // Each step returns the schema version it migrated to
                    while (oldVersion < newVersion) {
                        oldVersion = getMigrationApi((int) oldVersion)
                                .migrate(realm.getSchema());
                    }
                } catch (Throwable throwable) {
                    throw new RealmMigrationNeededException(realm.getPath(), throwable.getMessage());
                }
            }
        };
    }

    private static MigrationApi getMigrationApi(int version) {
        switch (version) {
            case 5:
                return new MigrationV6Impl();
            case 6:
                return new MigrationV7Impl();
            case 7:
                return new MigrationV8Impl();
            default:
                return new MigrationApiEmptyImpl();
        }
    }

    /**
     * On a migration failure the database file is deleted and reopened empty, so local data is
     * lost instead of the app failing.
     */
    public static Realm getDefaultInstance() {
        Realm realm;
        RealmConfiguration config = getConfig();
        try {
            realm = Realm.getInstance(config);
        } catch (RealmMigrationNeededException exception) {
            XLog.e(exception);
            Realm.deleteRealm(config);
            realm = Realm.getInstance(config);
        }
        return realm;

    }

    /**
     * Returns null on any failure. The instance is closed before returning, so the query should
     * return copies or plain values, not live Realm objects.
     */
    public static <Result> Result realmQuery(Query<Result> query) {
        Realm realm = null;
        Result result = null;
        try {
            realm = getDefaultInstance();
            result = query.query(realm);
        } catch (Throwable throwable) {
            XLog.e(throwable);
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
        return result;
    }

    /**
     * Commits only when the callback returns true; failures are logged, not rethrown.
     */
    public static void realmWrite(Write write) {
        Realm realm = null;
        try {
            realm = getDefaultInstance();
            realm.beginTransaction();
            if (write.write(realm)) {
                realm.commitTransaction();
            }
        } catch (Throwable throwable) {
            XLog.e(throwable);
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
    }

    public interface Write {
        /**
         * 写操作
         *
         * @param realm
         * @return Return if commit transaction.
         */
        boolean write(Realm realm);
    }

    public interface Query<Result> {
        Result query(Realm realm);
    }
}
