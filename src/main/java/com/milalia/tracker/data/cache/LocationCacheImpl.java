/*
 * Stores device location records in Realm behind a lazily created singleton and keeps no in-memory
 * list. putToDb replaces the whole table, and insertLocations adds rows without deleting others.
 * getLocationByDate converts a millisecond range to the seconds stored in Location.time and can
 * limit results to one device. Each read returns detached copies.
 */
package com.milalia.tracker.data.cache;

import com.milalia.tracker.data.Location;
import com.milalia.tracker.realm.RealmHelper;
import com.welrevo.mvpbase.data.cache.DataCacheImpl;
import com.welrevo.mvpbase.util.CloseUtils;
import com.sum.xlog.core.XLog;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public class LocationCacheImpl extends DataCacheImpl<List<Location>> {

    /**
     * volatile supports the double-checked locking in getInstance.
     */
    private static volatile LocationCacheImpl INSTANCE;

    private LocationCacheImpl() {
    }

    public static LocationCacheImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (LocationCacheImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LocationCacheImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected boolean isUseMemory() {
        // Returns false, so no location list is held in memory and reads go to Realm.
        return false;
    }

    @Override
    protected boolean putToDb(List<Location> data) {
        boolean result = true;
        Realm realm = null;
        try {
            realm = RealmHelper.getDefaultInstance();
            realm.beginTransaction();
            // Delete and insert share one transaction, so after commit the table holds only data.
            realm.delete(Location.class);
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
            realm.delete(Location.class);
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
    public List<Location> getFromDb() {
        List<Location> locations = null;
        Realm realm = null;
        try {
            realm = RealmHelper.getDefaultInstance();
            // Returns null, not an empty list, if reading fails.
            locations = realm.copyFromRealm(realm.where(Location.class).findAll());
        } catch (Throwable e) {
            XLog.e(e);
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
        return locations;
    }

    public List<Location> getLocationByDate(final long start_long, final long end_long, final int deviceId) {
        return RealmHelper.realmQuery(new RealmHelper.Query<List<Location>>() {
            @Override
            public List<Location> query(Realm realm) {
                // Millisecond bounds are divided by 1000 to match the stored seconds. Integer
                // division truncates, so 90500 ms becomes 90 s, and Realm's between includes both
                // ends.
                RealmQuery<Location> query = realm.where(Location.class)
                        .between("time", start_long / 1000, end_long / 1000);
                // 0 means no device filter; did is stored as a String, so the ID is compared as
                // its decimal text.
                if (deviceId != 0) {
                    query.equalTo("did", String.valueOf(deviceId));
                }
                RealmResults<Location> locations = query.findAll();
                List<Location> results = null;
                if (locations != null) {
                    results = realm.copyFromRealm(locations);
                }
                return results;
            }
        });
    }

    public void insertLocations(final List<Location> locations) {
        RealmHelper.realmWrite(new RealmHelper.Write() {
            @Override
            public boolean write(Realm realm) {
                // Unlike putToDb, existing rows are kept and the given list is written on top of
                // them.
                realm.insertOrUpdate(locations);
                return true;
            }
        });
    }
}
