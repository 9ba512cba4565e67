/*
 * Keeps offline map tiles and their version records in SQLite database files whose names end in
 * .db. Every method that takes a path resolves it through openDatabase, which reuses handles from
 * a static map keyed by file name and shared by all instances. Tile rows sit in named tables keyed
 * by x, y, z, lang and political, and a table is created on its first write. Two version tables
 * hold a data version and update time per tile database, plus a tile version string. getStatus
 * must run on a path before the version methods, because only it creates those tables. Failures
 * are logged and reported as failureCode or false, never thrown.
 */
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

public class SqliteTileStore implements MapImpl.OfflineDataStore {
    /**
     * Shared by all instances. Handles stay open between calls and are looked up by bare file
     * name, not by full path.
     */
    private static Map<String, SQLiteDatabase> openDatabases = new HashMap<>();

    /**
     * failureCode 1 and successCode 0 are the results every int method returns.
     */
    private int failureCode = 1;

    private String tag = SqliteTileStore.class.getName();

    private int successCode = 0;

    /**
     * Returns lastDataVersion and lastUpdateTime as strings, taken from the first row for
     * tileDbName. It returns an empty array when the database won't open, no row matches, or the
     * query fails, for example because lastDataVersionTable was never created. Callers tell found
     * from absent by the array's length.
     */
    private String[] queryDataVersion(String dataBasePath, String tileDbName) {
        SQLiteDatabase openDatabase = openDatabase(dataBasePath);
        if (openDatabase == null) {
            return new String[0];
        }
        String versionColumn = "lastDataVersion";
        String timeColumn = "lastUpdateTime";
        Cursor cursor = null;
        String[] versionAndTime = new String[0];
        String query = "SELECT lastDataVersion, lastUpdateTime FROM lastDataVersionTable WHERE TileDBName   = ?";
        try {
            cursor = openDatabase.rawQuery(query, new String[]{tileDbName});
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(versionColumn);
                int columnIndex2 = cursor.getColumnIndex(timeColumn);
                versionAndTime = new String[]{cursor.getString(columnIndex), cursor.getString(columnIndex2)};
            }
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            RenderEngineLogger.error(this.tag, "select DataVersion tile failed !");
            return new String[0];
        } finally {
            // The cursor is closed on every path, including the early return from the catch.
            if (cursor != null) {
                cursor.close();
            }
        }
        return versionAndTime;
    }

    /**
     * Both statements use if not exists, so calling this again on a set-up database changes
     * nothing. If the second statement fails, the first table stays created.
     */
    public int createVersionTables(SQLiteDatabase database) {
        if (database == null) {
            return this.failureCode;
        }
        ArrayList<String> statements = new ArrayList<>();
        statements.add("create table if not exists lastDataVersionTable (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, TileDBName text, lastDataVersion INTEGER NOT NULL, lastUpdateTime INTEGER NOT NULL)");
        statements.add("create table if not exists VmpTileVersionTable (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, VmpTileName text, VmpTileVersion text) ");
        try {
            for (String statement : statements) {
                database.execSQL(statement);
            }
            return this.successCode;
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            RenderEngineLogger.error(this.tag, "createDataVersionTable failed !");
            return this.failureCode;
        }
    }

    public int createTable(String dataBasePath, String tableName) {
        SQLiteDatabase openDatabase = openDatabase(dataBasePath);
        if (openDatabase == null) {
            return this.failureCode;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table ");
        stringBuilder.append(tableName);
        // tableName is concatenated into the SQL, so it must be a valid SQLite identifier. The
        // UNIQUE constraint allows one row per x, y, z, lang and political combination. A plain
        // create table fails when the table already exists, so writeBlob checks hasTable first.
        stringBuilder.append(" (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, x INTEGER NOT NULL, y INTEGER NOT NULL, z INTEGER NOT NULL, lang text, political text, tileNode BLOB, UNIQUE(x, y, z, lang, political))");
        try {
            openDatabase.execSQL(stringBuilder.toString());
            return this.successCode;
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            String logTag = this.tag;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("create ");
            stringBuilder2.append(tableName);
            stringBuilder2.append(" failed !");
            RenderEngineLogger.error(logTag, stringBuilder2.toString());
            return this.failureCode;
        }
    }

    public boolean fileExists(String path) {
        boolean exists = false;
        try {
            // Plain filesystem check. openDatabase uses it to notice a database file deleted while
            // its handle is still cached.
            if (new File(path).exists()) {
                exists = true;
            }
            return exists;
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            RenderEngineLogger.error(this.tag, "file does not exist!");
            return false;
        }
    }

    private byte[] queryTileNode(String dataBasePath, String tableName, String tileKey) {
        SQLiteDatabase openDatabase = openDatabase(dataBasePath);
        // Empty means no tile: the database won't open, the key has fewer than five parts, no row
        // matches, or the query failed. A stored empty blob looks the same.
        byte[] tileData = new byte[0];
        if (openDatabase == null) {
            return tileData;
        }
        // Tile key format: x_y_z_lang_political
        String[] keyParts = tileKey.split("_");
        // Parts after the fifth are ignored. Example: 3_5_7_a_b binds x=3, y=5, z=7, lang=a,
        // political=b.
        if (keyParts.length < 5) {
            return tileData;
        }
        String x = keyParts[0];
        String y = keyParts[1];
        String z = keyParts[2];
        String lang = keyParts[3];
        String political = keyParts[4];
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT tileNode FROM ");
        stringBuilder.append(tableName);
        stringBuilder.append(" WHERE x            = ?   AND y            = ?   AND z            = ?   AND lang         = ?   AND political    = ? ");
        String query = stringBuilder.toString();
        Cursor cursor = null;
        try {
            cursor = openDatabase.rawQuery(query, new String[]{x, y, z, lang, political});
            // Only the first matching row is read. A table made by createTable holds at most one
            // row per key.
            if (cursor != null && cursor.moveToFirst()) {
                tileData = cursor.getBlob(cursor.getColumnIndex("tileNode"));
            }
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            RenderEngineLogger.error(this.tag, "getTileNode tile failed !");
            return new byte[0];
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tileData;
    }

    private int initDatabase(String dataBasePath) {
        if (TextUtils.isEmpty(dataBasePath)) {
            return this.failureCode;
        }
        SQLiteDatabase openDatabase = openDatabase(dataBasePath);
        if (openDatabase == null) {
            return this.failureCode;
        }
        // The result of createVersionTables is not checked, so successCode here means only that
        // the database opened.
        createVersionTables(openDatabase);
        // Write-ahead logging is turned off on API 16 and later, where disableWriteAheadLogging
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            openDatabase.disableWriteAheadLogging();
        }
        return this.successCode;
    }

    private boolean tableExists(String dataBasePath, String tableName) {
        SQLiteDatabase openDatabase = openDatabase(dataBasePath);
        Cursor cursor = null;
        if (openDatabase == null) {
            return false;
        }
        int count = 0;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Counts sqlite_master entries of type table with exactly this name. A count of 1 or
            // more means present, and a query error reads as absent.
            stringBuilder.append("SELECT count(*) FROM sqlite_master WHERE type='table' AND name= ? ");
            cursor = openDatabase.rawQuery(stringBuilder.toString(), new String[]{tableName});
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (count < 1) {
                return false;
            }
            return true;
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            String logTag = this.tag;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("select");
            stringBuilder2.append(tableName);
            stringBuilder2.append(" failed !");
            RenderEngineLogger.error(logTag, stringBuilder2.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean hasTable(String dataBasePath, String tableName) {
        return tableExists(dataBasePath, tableName);
    }

    private SQLiteDatabase openDatabase(String dataBasePath) {
        // Example: /sdcard/maps/tiles.db gives the file name tiles.db, which passes the suffix
        // check. A path without a slash uses the whole string as the name, and any name not ending
        // in .db returns null.
        String fileName = dataBasePath.substring(dataBasePath.lastIndexOf("/") + 1);
        if (!fileName.substring(fileName.length() - 3).equals(".db")) {
            return null;
        }
        SQLiteDatabase database = openDatabases.get(fileName);
        // A cached handle is reused only while it is open and its file still exists. Otherwise the
        // file is opened or created and the cache entry replaced, and an open failure is logged
        // rather than thrown.
        if (database == null || !database.isOpen() || !fileExists(dataBasePath)) {
            try {
                database = SQLiteDatabase.openOrCreateDatabase(dataBasePath, null);
                openDatabases.put(fileName, database);
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                RenderEngineLogger.error(this.tag, "open database failed!");
            }
        }
        return database;
    }

    /**
     * Reads the version pair for tileDbName and passes it to responseCallback.onFailure as
     * version, then time, and returns true. With no stored pair it returns false and makes no
     * callback.
     */
    @Override
    public boolean loadData(String dataBasePath, String tileDbName, MapImpl.ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(dataBasePath) || TextUtils.isEmpty(tileDbName) || responseCallback == null) {
            return false;
        }
        String[] queryDataVersion = queryDataVersion(dataBasePath, tileDbName);
        if (queryDataVersion.length < 2) {
            return false;
        }
        responseCallback.onFailure(queryDataVersion[0], queryDataVersion[1]);
        return true;
    }

    /**
     * Has three outcomes. A missing table returns false with no callback. An empty lookup calls
     * onSuccess and returns false. A found blob goes to onData and returns true.
     */
    @Override
    public boolean loadDataWithCallback(String dataBasePath, String tableName, String tileKey, MapImpl.ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(dataBasePath) || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(tileKey) || responseCallback == null) {
            return false;
        }
        if (!hasTable(dataBasePath, tableName)) {
            return false;
        }
        byte[] queryTileNode = queryTileNode(dataBasePath, tableName, tileKey);
        if (queryTileNode.length == 0) {
            responseCallback.onSuccess();
            return false;
        }
        responseCallback.onData(queryTileNode);
        return true;
    }

    /**
     * Once openDatabase yields an open handle, deletes the whole database file and returns
     * successCode. The handle stays in openDatabases; the next openDatabase call sees the file
     * gone and opens a new, empty one.
     */
    @Override
    public int getSize(String dataBasePath) {
        if (dataBasePath != null) {
            SQLiteDatabase openDatabase = openDatabase(dataBasePath);
            if (openDatabase == null || !openDatabase.isOpen()) {
                return this.failureCode;
            }
            try {
                SQLiteDatabase.deleteDatabase(new File(dataBasePath));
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
     * Returns the VmpTileVersion of the first row in VmpTileVersionTable. It returns an empty
     * string when the path is empty, the database won't open, the table has no rows, or the query
     * fails, as it does when the table is missing.
     */
    @Override
    public String getPath(String dataBasePath) {
        if (TextUtils.isEmpty(dataBasePath)) {
            return "";
        }
        SQLiteDatabase openDatabase = openDatabase(dataBasePath);
        String version = "";
        if (openDatabase == null) {
            return version;
        }
        Cursor cursor = null;
        String versionColumn = "VmpTileVersion";
        try {
            cursor = openDatabase.rawQuery("SELECT * FROM VmpTileVersionTable", null);
            int columnIndex = cursor.getColumnIndex(versionColumn);
            if (cursor.moveToFirst()) {
                version = cursor.getString(columnIndex);
            }
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
            RenderEngineLogger.error(this.tag, "select VmpTileVersion tile failed !");
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return version;
    }

    /**
     * Sets up the database through initDatabase and returns its code. A null path is logged and
     * fails.
     */
    @Override
    public int getStatus(String dataBasePath) {
        if (dataBasePath != null) {
            return initDatabase(dataBasePath);
        }
        RenderEngineLogger.debug(this.tag, "Create DB failed !");
        return this.failureCode;
    }

    /**
     * Deletes tiles. tableNames holds '/'-separated table names and tileKeys holds '/'-separated
     * "x_y_z" keys, paired by position. Example: "t1/t2" with "1_2_3/4_5_6" deletes x=1,y=2,z=3
     * from t1 and x=4,y=5,z=6 from t2, for every lang and political value.
     */
    @Override
    public int insertRecord(String dataBasePath, String tableNames, String tileKeys) {
        if (TextUtils.isEmpty(dataBasePath) || TextUtils.isEmpty(tableNames) || TextUtils.isEmpty(tileKeys)) {
            return this.failureCode;
        }
        SQLiteDatabase openDatabase = openDatabase(dataBasePath);
        if (openDatabase == null) {
            return this.failureCode;
        }
        String[] tables = tableNames.split("/");
        String[] keys = tileKeys.split("/");
        int result = this.successCode;
        // Pairing is by position. For example, t1/t2 with 1_2_3 fails before anything is deleted.
        if (tables.length != keys.length) {
            return this.failureCode;
        }
        // Pairs are handled in turn. A missing table, a delete that removes no rows, or a delete
        // error sets the result to failureCode, but the loop carries on. A key without exactly
        // three parts, such as 1_2_3_a_b, returns failureCode at once and leaves earlier deletes
        // in place.
        for (int index = 0; index < keys.length; index++) {
            String key = keys[index];
            if (hasTable(dataBasePath, tables[index])) {
                String[] keyParts = key.split("_");
                if (keyParts.length != 3) {
                    return this.failureCode;
                }
                String x = keyParts[0];
                String y = keyParts[1];
                String z = keyParts[2];
                try {
                    if (openDatabase.delete(tables[index], "x   =?  AND y   =?    AND z   = ?", new String[]{x, y, z}) == 0) {
                        result = this.failureCode;
                    }
                    // A delete without an exception skips the failure assignment below. The catch
                    // falls through to it.
                    continue;
                } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                    RenderEngineLogger.error(this.tag, "deleteBatch tile failed !");
                }
            }
            result = this.failureCode;
        }
        return result;
    }

    /**
     * Insert or update of the version row keyed by TileDBName (tileDbName).
     */
    @Override
    public int updateRecord(String dataBasePath, String tileDbName, String dataVersion, String updateTime) {
        if (TextUtils.isEmpty(dataBasePath) || TextUtils.isEmpty(tileDbName) || TextUtils.isEmpty(dataVersion) || TextUtils.isEmpty(updateTime)) {
            return this.failureCode;
        }
        SQLiteDatabase openDatabase = openDatabase(dataBasePath);
        if (openDatabase == null) {
            return this.failureCode;
        }
        // An empty array means there is no row for tileDbName, so a new one is inserted. Otherwise
        // the stored pair is compared as strings.
        String[] queryDataVersion = queryDataVersion(dataBasePath, tileDbName);
        String updateFailedMessage = "update DataVersion tile failed !";
        String insertFailedMessage = "insert DataVersion tile failed !";
        String logTag = this.tag;
        if (queryDataVersion.length == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("TileDBName", tileDbName);
            contentValues.put("lastDataVersion", dataVersion);
            contentValues.put("lastUpdateTime", updateTime);
            try {
                // insert returns the new row id, or -1 when the row could not be inserted.
                // Anything below 1 counts as failure.
                if (openDatabase.insert("lastDataVersionTable", null, contentValues) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                RenderEngineLogger.error(logTag, insertFailedMessage);
                return this.failureCode;
            }
        } else if (queryDataVersion[0].equals(dataVersion) && queryDataVersion[1].equals(updateTime)) {
            return this.failureCode;
        } else {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("lastDataVersion", dataVersion);
            contentValues2.put("lastUpdateTime", updateTime);
            try {
                if (openDatabase.update("lastDataVersionTable", contentValues2, "TileDBName = ?", new String[]{tileDbName}) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused2) {
                RenderEngineLogger.error(logTag, updateFailedMessage);
                return this.failureCode;
            }
        }
        return this.successCode;
    }

    /**
     * Stores a tile blob under key tileKey ("x_y_z_lang_political") and creates the table on first
     * use.
     */
    @Override
    public int writeBlob(String dataBasePath, String tableName, String tileKey, byte[] tileData) {
        if (TextUtils.isEmpty(dataBasePath) || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(tileKey) || tileData == null) {
            return this.failureCode;
        }
        SQLiteDatabase openDatabase = openDatabase(dataBasePath);
        if (openDatabase == null) {
            return this.failureCode;
        }
        // The table is created before the key is checked, so a key with fewer than five parts can
        // still leave a new, empty table behind.
        if (!hasTable(dataBasePath, tableName) && createTable(dataBasePath, tableName) == this.failureCode) {
            return this.failureCode;
        }
        String[] keyParts = tileKey.split("_");
        if (keyParts.length < 5) {
            return this.failureCode;
        }
        String x = keyParts[0];
        String y = keyParts[1];
        String z = keyParts[2];
        String lang = keyParts[3];
        String political = keyParts[4];
        String updateFailedMessage = " putTile update tile failed !";
        String insertFailedMessage = " putTile insert tile failed !";
        byte[] queryTileNode = queryTileNode(dataBasePath, tableName, tileKey);
        String logTag = this.tag;
        // An empty lookup, meaning no row or an empty stored blob, takes the insert branch.
        // Otherwise only tileNode is overwritten in the matching row.
        if (queryTileNode == null || queryTileNode.length == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("x", x);
            contentValues.put("y", y);
            contentValues.put("z", z);
            contentValues.put("lang", lang);
            contentValues.put("political", political);
            contentValues.put("tileNode", tileData);
            try {
                if (openDatabase.insert(tableName, null, contentValues) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                RenderEngineLogger.error(logTag, insertFailedMessage);
                return this.failureCode;
            }
        } else {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("tileNode", tileData);
            try {
                // The WHERE clause repeats all five key parts, so only the row for this exact key
                // changes.
                if (openDatabase.update(tableName, contentValues2, "x = ?  AND y = ?  AND z = ? AND lang = ? AND political = ?", new String[]{x, y, z, lang, political}) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused2) {
                RenderEngineLogger.error(logTag, updateFailedMessage);
                return this.failureCode;
            }
        }
        return this.successCode;
    }

    /**
     * Stores the single tile version string. getPath reads the current value: an empty one inserts
     * a row named TileVersionName, an equal one returns failureCode without writing, and a
     * different one updates that named row. Example: stored 5 with version 6 updates, while
     * version 5 again returns failureCode.
     */
    @Override
    public int deleteRecord(String dataBasePath, String version) {
        if (TextUtils.isEmpty(dataBasePath) || TextUtils.isEmpty(version)) {
            return this.failureCode;
        }
        SQLiteDatabase openDatabase = openDatabase(dataBasePath);
        if (openDatabase == null) {
            return this.failureCode;
        }
        String storedVersion = getPath(dataBasePath);
        String versionName = "TileVersionName";
        String updateFailedMessage = "update VmpTileVersion tile failed !";
        String insertFailedMessage = "insert VmpTileVersion tile failed !";
        String logTag = this.tag;
        if (storedVersion.isEmpty()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("VmpTileName", versionName);
            contentValues.put("VmpTileVersion", version);
            try {
                if (openDatabase.insert("VmpTileVersionTable", null, contentValues) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused) {
                RenderEngineLogger.error(logTag, insertFailedMessage);
                return this.failureCode;
            }
        } else if (storedVersion.equals(version)) {
            return this.failureCode;
        } else {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("VmpTileVersion", version);
            try {
                // The update finds its row by the same fixed VmpTileName that the insert branch
                // writes.
                if (openDatabase.update("VmpTileVersionTable", contentValues2, "VmpTileName = ?", new String[]{versionName}) < 1) {
                    return this.failureCode;
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException unused2) {
                RenderEngineLogger.error(logTag, updateFailedMessage);
                return this.failureCode;
            }
        }
        return this.successCode;
    }
}
