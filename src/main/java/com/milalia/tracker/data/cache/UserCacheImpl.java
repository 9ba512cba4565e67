/*
 * Keeps one Account row in Realm behind a lazily created singleton. putToDb replaces any stored
 * account, and getFromDb returns a detached copy of the first one. update and deviceNumberChange
 * edit the stored account in place and then call the inherited clearFromMemory. Unlike the device
 * and location caches, this class does not override isUseMemory, so it keeps the base class's
 * memory setting.
 */
package com.milalia.tracker.data.cache;

import com.milalia.tracker.data.Account;
import com.milalia.tracker.realm.RealmHelper;
import com.milalia.tracker.util.EasyPresenter;
import com.welrevo.mvpbase.data.cache.DataCacheImpl;
import com.welrevo.mvpbase.util.CloseUtils;
import com.sum.xlog.core.XLog;

import io.realm.Realm;
import io.realm.RealmResults;

public class UserCacheImpl extends DataCacheImpl<Account> {

    private static volatile UserCacheImpl INSTANCE;

    private UserCacheImpl() {
    }

    public static UserCacheImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (UserCacheImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserCacheImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected boolean putToDb(Account data) {
        boolean result = true;
        Realm realm = null;
        try {
            realm = RealmHelper.getDefaultInstance();
            realm.beginTransaction();
            // Deleting first leaves at most one Account row after a successful commit.
            realm.delete(Account.class);
            realm.insertOrUpdate(data);
            realm.commitTransaction();
        } catch (Throwable e) {
            XLog.e(e);
            result = false;
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
        return result;
    }

    @Override
    protected boolean clearFromDB() {
        boolean result = true;
        Realm realm = null;
        try {
            realm = RealmHelper.getDefaultInstance();
            realm.beginTransaction();
            realm.delete(Account.class);
            realm.commitTransaction();
        } catch (Exception e) {
            result = false;
            XLog.e(e);
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
        return result;
    }

    @Override
    public Account getFromDb() {
        Account account = null;
        Realm realm = null;
        try {
            realm = RealmHelper.getDefaultInstance();
            RealmResults<Account> accounts = realm.where(Account.class).findAll();
            // Reads only the first row; the result is null when the table is empty or reading
            // fails.
            if (accounts != null && accounts.size() > 0) {
                account = realm.copyFromRealm(accounts.get(0));
            }
        } catch (Throwable e) {
            XLog.e(e);
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
        return account;
    }

    /**
     * The action runs on the managed Account inside an open transaction, so the commit saves its
     * changes; clearFromMemory is called before the commit. Exceptions are printed and not
     * rethrown, so callers get neither a result nor an error.
     */
    public void update(EasyPresenter.Action1<Account> action) {
        Realm realm = null;
        try {
            realm = RealmHelper.getDefaultInstance();
            realm.beginTransaction();
            Account account = realm.where(Account.class).findAll().first();
            if (account != null) {
                action.call(account);
                clearFromMemory();
                realm.commitTransaction();
            } else {
                realm.cancelTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
    }

    public void deviceNumberChange(final int number) {
        RealmHelper.realmWrite(new RealmHelper.Write() {
            @Override
            public boolean write(Realm realm) {
                Account account = realm.where(Account.class).findFirst();
                if (account == null) {
                    // With no stored account, nothing is written.
                    return false;
                }
                // number is a delta and may be negative; the sum is clamped at 0. For example, 1
                // device with number -3 gives -2, which is stored as 0.
                int newNumber = (account.getDeviceNumber() + number);
                if (newNumber < 0) {
                    newNumber = 0;
                }

                XLog.d("=== 用户设备数更新 %d===", newNumber);
                account.setDeviceNumber(newNumber);
                return true;
            }
        });
        // Runs after realmWrite returns, outside the write callback.
        clearFromMemory();
    }
}
