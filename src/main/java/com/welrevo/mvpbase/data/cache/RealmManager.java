/*
 * Opens the default Realm, runs one read or one transaction, and closes the Realm in finally
 * whether or not the work succeeded. Exceptions are printed and swallowed, so callers see no
 * failure.
 */
package com.welrevo.mvpbase.data.cache;

import com.welrevo.mvpbase.util.CloseUtils;

import io.realm.Realm;

public class RealmManager {

    public static <T> T safeReadRealm(Reader<T> reader) {
        T t = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            t = reader.read(realm);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
        // Null when opening the Realm or the reader threw.
        return t;
    }

    public static void safeWriteRealm(Realm.Transaction transaction) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // executeTransaction cancels the transaction if it throws, and the catch below then
            // swallows that exception.
            realm.executeTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
    }

    public interface Reader<R> {
        R read(Realm realm);
    }
}
