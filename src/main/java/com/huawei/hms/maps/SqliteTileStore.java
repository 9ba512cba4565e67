package com.huawei.hms.maps;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps tiles and version records in SQLite files. Integer results are successCode 0 or
 * failureCode 1.
 */
public class SqliteTileStore implements MapImpl.OfflineDataStore {
    /**
     * Connections are cached by file name (the text after the last '/') and shared by all
     * instances.
     */
    private static Map<String, SQLiteDatabase> openDatabases = new HashMap();

    private int failureCode = 1;

    private String tag = SqliteTileStore.class.getName();

    private int successCode = 0;

    /**
     * Returns {lastDataVersion, lastUpdateTime} of the first row for the given name. The array is
     * empty when the database can't be opened, no row matches, or the query fails, so callers test
     * its length.
     */
    private String[] queryDataVersion(String str, String str2) {
        SQLiteDatabase openDatabase = openDatabase(str);
        if (openDatabase == null) {
            return new String[0];
        }
        String str3 = "lastDataVersion";
        String str4 = "lastUpdateTime";
        Cursor cursor = null;
        String[] strArr = new String[0];
        String str5 = "SELECT lastDataVersion, lastUpdateTime FROM lastDataVersionTable WHERE TileDBName   = ?";
        try {
            cursor = openDatabase.rawQuery(str5, new String[]{str2});
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(str3);
                int columnIndex2 = cursor.getColumnIndex(str4);
                strArr = new String[]{cursor.getString(columnIndex), cursor.getString(columnIndex2)};
            }
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            RenderEngineLogger.error(this.tag, "select DataVersion tile failed !");
            return new String[0];
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return strArr;
    }

    public int createVersionTables(SQLiteDatabase sQLiteDatabase) {
        if (sQLiteDatabase == null) {
            return this.failureCode;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        // Both statements use "if not exists", so repeated calls are harmless. If one statement
        // fails, the rest are skipped.
        arrayList.add("create table if not exists lastDataVersionTable (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, TileDBName text, lastDataVersion INTEGER NOT NULL, lastUpdateTime INTEGER NOT NULL)");
        arrayList.add("create table if not exists VmpTileVersionTable (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, VmpTileName text, VmpTileVersion text) ");
        try {
            for (String str : arrayList) {
                sQLiteDatabase.execSQL(str);
            }
            return this.successCode;
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            RenderEngineLogger.error(this.tag, "createDataVersionTable failed !");
            return this.failureCode;
        }
    }

    public int createTable(String str, String str2) {
        SQLiteDatabase openDatabase = openDatabase(str);
        if (openDatabase == null) {
            return this.failureCode;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table ");
        // Table names can't be bound as SQL parameters, so the name is appended to the statement.
        // The UNIQUE key allows one row per x, y, z, lang and political. Without "if not exists"
        // the call fails for an existing table, which is why writeBlob checks hasTable first.
        stringBuilder.append(str2);
        stringBuilder.append(" (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, x INTEGER NOT NULL, y INTEGER NOT NULL, z INTEGER NOT NULL, lang text, political text, tileNode BLOB, UNIQUE(x, y, z, lang, political))");
        try {
            openDatabase.execSQL(stringBuilder.toString());
            return this.successCode;
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            String str3 = this.tag;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("create ");
            stringBuilder2.append(str2);
            stringBuilder2.append(" failed !");
            RenderEngineLogger.error(str3, stringBuilder2.toString());
            return this.failureCode;
        }
    }

    public boolean fileExists(String str) {
        boolean z = false;
        try {
            if (new File(str).exists()) {
                z = true;
            }
            return z;
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            RenderEngineLogger.error(this.tag, "file does not exist!");
            return false;
        }
    }

    private byte[] queryTileNode(String str, String str2, String str3) {
        SQLiteDatabase openDatabase = openDatabase(str);
        byte[] bArr = new byte[0];
        if (openDatabase == null) {
            return bArr;
        }
        // Tile key format: x_y_z_lang_political
        String[] split = str3.split("_");
        // Parts after the fifth are ignored. Example: "12_34_5_a_b" gives x=12, y=34, z=5, lang=a,
        // political=b.
        if (split.length < 5) {
            return bArr;
        }
        String str4 = split[0];
        String str5 = split[1];
        String str6 = split[2];
        String str7 = split[3];
        String str8 = split[4];
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT tileNode FROM ");
        stringBuilder.append(str2);
        stringBuilder.append(" WHERE x            = ?   AND y            = ?   AND z            = ?   AND lang         = ?   AND political    = ? ");
        String stringBuilder2 = stringBuilder.toString();
        Cursor cursor = null;
        try {
            cursor = openDatabase.rawQuery(stringBuilder2, new String[]{str4, str5, str6, str7, str8});
            if (cursor != null && cursor.moveToFirst()) {
                bArr = cursor.getBlob(cursor.getColumnIndex("tileNode"));
            }
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            RenderEngineLogger.error(this.tag, "getTileNode tile failed !");
            // An empty result covers both "no such tile" and "query failed".
            return new byte[0];
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bArr;
    }

    private int initDatabase(String str) {
        if (TextUtils.isEmpty(str)) {
            return this.failureCode;
        }
        SQLiteDatabase openDatabase = openDatabase(str);
        if (openDatabase == null) {
            return this.failureCode;
        }
        // The result is ignored, so success here only means the file could be opened.
        createVersionTables(openDatabase);
        // disableWriteAheadLogging only exists from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            openDatabase.disableWriteAheadLogging();
        }
        return this.successCode;
    }

    private boolean tableExists(String str, String str2) {
        SQLiteDatabase openDatabase = openDatabase(str);
        Cursor cursor = null;
        if (openDatabase == null) {
            return false;
        }
        int i = 0;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT count(*) FROM sqlite_master WHERE type='table' AND name= ? ");
            cursor = openDatabase.rawQuery(stringBuilder.toString(), new String[]{str2});
            if (cursor != null && cursor.moveToNext()) {
                i = cursor.getInt(0);
            }
            if (i < 1) {
                return false;
            }
            return true;
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            String str3 = this.tag;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("select");
            stringBuilder2.append(str2);
            stringBuilder2.append(" failed !");
            RenderEngineLogger.error(str3, stringBuilder2.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean hasTable(String str, String str2) {
        return tableExists(str, str2);
    }

    private SQLiteDatabase openDatabase(String str) {
        String substring = str.substring(str.lastIndexOf("/") + 1);
        // Only paths ending in ".db" are opened. Any other path gives null.
        if (!substring.substring(substring.length() - 3).equals(".db")) {
            return null;
        }
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) openDatabases.get(substring);
        // Reopens when nothing is cached, the cached connection is closed, or the file is gone. In
        // the last case openOrCreateDatabase creates a new empty file.
        if (sQLiteDatabase == null || !sQLiteDatabase.isOpen() || !fileExists(str)) {
            try {
                sQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(str, null);
                openDatabases.put(substring, sQLiteDatabase);
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                // After a failed open the cached value is returned, which is null if nothing was
                // cached.
                RenderEngineLogger.error(this.tag, "open database failed!");
            }
        }
        return sQLiteDatabase;
    }

    /**
     * Reports the stored version and update time through onFailure. true only when a record was
     * found, and false means the callback was not called.
     */
    @Override
    public boolean loadData(String str, String str2, MapImpl.ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || responseCallback == null) {
            return false;
        }
        String[] queryDataVersion = queryDataVersion(str, str2);
        if (queryDataVersion.length < 2) {
            return false;
        }
        responseCallback.onFailure(queryDataVersion[0], queryDataVersion[1]);
        return true;
    }

    @Override
    public boolean loadDataWithCallback(String str, String str2, String str3, MapImpl.ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3) || responseCallback == null) {
            return false;
        }
        // A missing table returns false without any callback.
        if (!hasTable(str, str2)) {
            return false;
        }
        byte[] queryTileNode = queryTileNode(str, str2, str3);
        // A stored zero-length blob is treated the same as a missing tile.
        if (queryTileNode.length == 0) {
            responseCallback.onSuccess();
            return false;
        }
        responseCallback.onData(queryTileNode);
        return true;
    }

    /**
     * Deletes the database file at this path. openDatabase later sees the missing file and creates
     * a new, empty one.
     */
    @Override
    public int getSize(String str) {
        if (str != null) {
            SQLiteDatabase openDatabase = openDatabase(str);
            if (openDatabase == null || !openDatabase.isOpen()) {
                return this.failureCode;
            }
            try {
                SQLiteDatabase.deleteDatabase(new File(str));
                return this.successCode;
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                RenderEngineLogger.error(this.tag, "delete database failed!");
            }
        } else {
            RenderEngineLogger.debug(this.tag, "deleteDataBase failed !");
        }
        return this.failureCode;
    }

    /**
     * Returns VmpTileVersion from the first row of VmpTileVersionTable, or "" when there is no row
     * or an error occurs.
     */
    @Override
    public String getPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        SQLiteDatabase openDatabase = openDatabase(str);
        String str2 = "";
        if (openDatabase == null) {
            return str2;
        }
        Cursor cursor = null;
        String str3 = "VmpTileVersion";
        try {
            cursor = openDatabase.rawQuery("SELECT * FROM VmpTileVersionTable", null);
            int columnIndex = cursor.getColumnIndex(str3);
            if (cursor.moveToFirst()) {
                str2 = cursor.getString(columnIndex);
            }
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            RenderEngineLogger.error(this.tag, "select VmpTileVersion tile failed !");
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return str2;
    }

    @Override
    public int getStatus(String str) {
        if (str != null) {
            return initDatabase(str);
        }
        RenderEngineLogger.debug(this.tag, "Create DB failed !");
        return this.failureCode;
    }

    /**
     * Deletes tiles. str2 holds '/'-separated table names and str3 holds '/'-separated "x_y_z"
     * keys, paired by position. Example: "t1/t2" with "1_2_3/4_5_6" deletes x=1,y=2,z=3 from t1
     * and x=4,y=5,z=6 from t2, for every lang and political value.
     */
    @Override
    public int insertRecord(String str, String str2, String str3) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3)) {
            return this.failureCode;
        }
        SQLiteDatabase openDatabase = openDatabase(str);
        if (openDatabase == null) {
            return this.failureCode;
        }
        String[] split = str2.split("/");
        String[] split2 = str3.split("/");
        int i = this.successCode;
        if (split.length != split2.length) {
            return this.failureCode;
        }
        for (int i2 = 0; i2 < split2.length; i2++) {
            String str4 = split2[i2];
            if (hasTable(str, split[i2])) {
                String[] split3 = str4.split("_");
                if (split3.length != 3) {
                    // A malformed key returns at once, and rows deleted for earlier pairs stay
                    // deleted.
                    return this.failureCode;
                }
                String str5 = split3[0];
                String str6 = split3[1];
                String str7 = split3[2];
                try {
                    if (openDatabase.delete(split[i2], "x   =?  AND y   =?    AND z   = ?", new String[]{str5, str6, str7}) == 0) {
                        i = this.failureCode;
                    }
                    continue;
                } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                    RenderEngineLogger.error(this.tag, "deleteBatch tile failed !");
                }
            }
            // Reached when the table is missing or the delete threw. The result is then failure,
            // but the remaining pairs are still processed.
            i = this.failureCode;
        }
        return i;
    }

    /**
     * Insert or update of the version row keyed by TileDBName (str2).
     */
    @Override
    public int updateRecord(String str, String str2, String str3, String str4) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3) || TextUtils.isEmpty(str4)) {
            return this.failureCode;
        }
        SQLiteDatabase openDatabase = openDatabase(str);
        if (openDatabase == null) {
            return this.failureCode;
        }
        String[] queryDataVersion = queryDataVersion(str, str2);
        String str5 = "update DataVersion tile failed !";
        String str6 = "insert DataVersion tile failed !";
        String str7 = this.tag;
        if (queryDataVersion.length == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("TileDBName", str2);
            contentValues.put("lastDataVersion", str3);
            contentValues.put("lastUpdateTime", str4);
            try {
                // insert returns -1 on error, so < 1 catches it.
                if (openDatabase.insert("lastDataVersionTable", null, contentValues) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                RenderEngineLogger.error(str7, str6);
                return this.failureCode;
            }
        } else if (queryDataVersion[0].equals(str3) && queryDataVersion[1].equals(str4)) {
            // An unchanged version and time also return failureCode, with nothing written.
            return this.failureCode;
        } else {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("lastDataVersion", str3);
            contentValues2.put("lastUpdateTime", str4);
            try {
                if (openDatabase.update("lastDataVersionTable", contentValues2, "TileDBName = ?", new String[]{str2}) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused2) {
                RenderEngineLogger.error(str7, str5);
                return this.failureCode;
            }
        }
        return this.successCode;
    }

    /**
     * Stores a tile blob under key str3 ("x_y_z_lang_political") and creates the table on first
     * use.
     */
    @Override
    public int writeBlob(String str, String str2, String str3, byte[] bArr) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3) || bArr == null) {
            return this.failureCode;
        }
        SQLiteDatabase openDatabase = openDatabase(str);
        if (openDatabase == null) {
            return this.failureCode;
        }
        if (!hasTable(str, str2) && createTable(str, str2) == this.failureCode) {
            return this.failureCode;
        }
        String[] split = str3.split("_");
        if (split.length < 5) {
            return this.failureCode;
        }
        String str4 = split[0];
        String str5 = split[1];
        String str6 = split[2];
        String str7 = split[3];
        String str8 = split[4];
        String str9 = " putTile update tile failed !";
        String str10 = " putTile insert tile failed !";
        byte[] queryTileNode = queryTileNode(str, str2, str3);
        String str11 = this.tag;
        // A missing or empty stored blob leads to an insert, any other stored blob to an update in
        // place.
        if (queryTileNode == null || queryTileNode.length == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("x", str4);
            contentValues.put("y", str5);
            contentValues.put("z", str6);
            contentValues.put("lang", str7);
            contentValues.put("political", str8);
            contentValues.put("tileNode", bArr);
            try {
                if (openDatabase.insert(str2, null, contentValues) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                RenderEngineLogger.error(str11, str10);
                return this.failureCode;
            }
        } else {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("tileNode", bArr);
            try {
                if (openDatabase.update(str2, contentValues2, "x = ?  AND y = ?  AND z = ? AND lang = ? AND political = ?", new String[]{str4, str5, str6, str7, str8}) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused2) {
                RenderEngineLogger.error(str11, str9);
                return this.failureCode;
            }
        }
        return this.successCode;
    }

    /**
     * Keeps a single version string in VmpTileVersionTable under the fixed name "TileVersionName".
     * The first call inserts it, later calls update it.
     */
    @Override
    public int deleteRecord(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return this.failureCode;
        }
        SQLiteDatabase openDatabase = openDatabase(str);
        if (openDatabase == null) {
            return this.failureCode;
        }
        String path = getPath(str);
        String str3 = "TileVersionName";
        String str4 = "update VmpTileVersion tile failed !";
        String str5 = "insert VmpTileVersion tile failed !";
        String str6 = this.tag;
        if (path.isEmpty()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("VmpTileName", str3);
            contentValues.put("VmpTileVersion", str2);
            try {
                if (openDatabase.insert("VmpTileVersionTable", null, contentValues) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                RenderEngineLogger.error(str6, str5);
                return this.failureCode;
            }
        } else if (path.equals(str2)) {
            // An unchanged version returns failureCode with nothing written.
            return this.failureCode;
        } else {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("VmpTileVersion", str2);
            try {
                if (openDatabase.update("VmpTileVersionTable", contentValues2, "VmpTileName = ?", new String[]{str3}) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused2) {
                RenderEngineLogger.error(str6, str4);
                return this.failureCode;
            }
        }
        return this.successCode;
    }
}
