/*
 * Caches the Realm device table behind a lazily created singleton with two in-memory lookups: by
 * MAC in a HashMap and by numeric ID in a SparseArray. putToDb and clearFromDB replace or empty
 * the table and reset both lookups. insertDevice and removeDevice change single rows and update
 * the lookups. Each quickGetDevice fills its own lookup from the whole table on a miss. Reads
 * return copies detached from Realm, so they stay usable after the Realm instance is closed.
 */
package com.milalia.tracker.data.cache;

import android.util.SparseArray;

import com.milalia.tracker.data.Device;
import com.milalia.tracker.realm.RealmHelper;
import com.welrevo.mvpbase.data.cache.DataCacheImpl;
import com.welrevo.mvpbase.util.CloseUtils;
import com.sum.xlog.core.XLog;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;

public class DeviceCacheImpl extends DataCacheImpl<List<Device>> {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DeviceCacheImpl INSTANCE;

    /**
     * A key mapped to null records a MAC that was already looked up and not found.
     */
    private HashMap<String, Device> macMap = new HashMap<>();
    /**
     * Filled only by quickGetDevice(int); putToDb empties it and leaves refilling to the next
     * lookup.
     */
    private SparseArray<Device> idSparseArray = new SparseArray<>();

    private DeviceCacheImpl() {
    }

    public static DeviceCacheImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (DeviceCacheImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceCacheImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected boolean isUseMemory() {
        // The base class does not keep the list in memory; lookups rely on macMap and
        // idSparseArray instead.
        return false;
    }

    @Override
    protected boolean putToDb(List<Device> data) {
        boolean result = true;
        Realm realm = null;
        try {
            realm = RealmHelper.getDefaultInstance();
            realm.beginTransaction();
            // Deleting before inserting in the same transaction removes devices that are absent
            // from data.
            realm.delete(Device.class);
            realm.insertOrUpdate(data); // 更新设备列表
            realm.commitTransaction();

            // 添加到HashMap中, 失败不影响写库结果
            try {
                // Drops old entries first, so MACs and IDs removed from the database are not
                // kept cached.
                macMap.clear();
                idSparseArray.clear();
                for (Device device : data) {
                    // When devices share a MAC, only the last one in the list is kept.
                    macMap.put(device.getMac(), device);
                }
            } catch (Throwable e) {
                // A lookup failure here is only logged, and the method still returns true because
                // the database write has already committed.
                XLog.e(e);
            }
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
            realm.delete(Device.class);
            realm.commitTransaction();
            // Both lookups are cleared so neither returns removed devices.
            macMap.clear();
            idSparseArray.clear();
        } catch (Exception e) {
            result = false;
            XLog.e(e);
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
        return result;
    }

    @Override
    public List<Device> getFromDb() {
        List<Device> devices = null;
        Realm realm = null;
        try {
            realm = RealmHelper.getDefaultInstance();
            // copyFromRealm detaches the objects so they survive closing realm; on any error the
            // method returns null, not an empty list.
            devices = realm.copyFromRealm(realm.where(Device.class).findAll());
        } catch (Throwable e) {
            XLog.e(e);
        } finally {
            CloseUtils.closeIOQuietly(realm);
        }
        return devices;
    }

    /**
     * Query device by serial number
     *
     * @param sn device serial number
     * @return device object
     */
    public Device getDeviceBySn(final String sn) {
        return RealmHelper.realmQuery(new RealmHelper.Query<Device>() {
            @Override
            public Device query(Realm realm) {
                // Returns a detached copy of the first device whose sn matches, or null.
                Device device = realm.where(Device.class).equalTo("sn", sn).findFirst();
                if (device != null) {
                    device = realm.copyFromRealm(device);
                }
                return device;
            }
        });
    }

    public void insertDevice(final Device device) {
        RealmHelper.realmWrite(new RealmHelper.Write() {
            @Override
            public boolean write(Realm realm) {
                realm.insertOrUpdate(device);
                // quickGetDevice(String) then finds the device without a database read;
                // idSparseArray only picks it up on its next miss.
                macMap.put(device.getMac(), device);
                return true;
            }
        });
    }

    /**
     * 删除指定设备
     *
     * @param did 设备ID
     */
    public void removeDevice(final String did) {
        RealmHelper.realmWrite(new RealmHelper.Write() {
            @Override
            public boolean write(Realm realm) {
                // did must be a decimal integer string, since Integer.valueOf throws on anything
                // else; it is matched against the int id field.
                Device device = realm.where(Device.class).equalTo("id", Integer.valueOf(did)).findFirst();
                if (device != null) {
                    // Both lookups drop this device before the managed object is deleted, while
                    // its fields can still be read.
                    macMap.remove(device.getMac());
                    idSparseArray.delete(device.getId());
                    device.deleteFromRealm();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 通过mac 获取类, null 表示数据库没有该设备
     *
     * @param mac 设备mac地址
     * @return 设备
     */
    public Device quickGetDevice(String mac) {
        // On a miss the whole table is loaded into macMap. A MAC that is still absent is then
        // stored with null, so later calls for it return null without reading the database until
        // insertDevice, putToDb or clearFromDB changes macMap.
        if (!macMap.containsKey(mac)) {
            for (Device device : getFromDb()) {
                macMap.put(device.getMac(), device);
            }
        }
        if (!macMap.containsKey(mac)) {
            macMap.put(mac, null);
        }
        return macMap.get(mac);
    }

    /**
     * 通过ID获取类, null 表示数据库没有该设备
     *
     * @param id 设备ID
     * @return 设备
     */
    public Device quickGetDevice(int id) {
        // A null entry counts as a miss, so an unknown ID rereads the whole table on every call;
        // append adds or replaces the entry for each ID.
        Device device = idSparseArray.get(id);
        if (device == null) {
            for (Device it : getFromDb()) {
                idSparseArray.append(it.getId(), it);
            }
            device = idSparseArray.get(id);
        }
        return device;
    }

    public int count() {
        // Counts the devices stored in the database; returns 0 if they cannot be read.
        List<Device> devices = getFromDb();
        return devices == null ? 0 : devices.size();
    }
}
