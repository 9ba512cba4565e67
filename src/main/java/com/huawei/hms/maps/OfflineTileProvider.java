/*
 * Answers tile requests from local SQLite files: each handler call opens or reuses the database
 * named by its path, then reads or deletes rows keyed by tile_id. Open handles are cached by path
 * in a static map shared by all instances and reopened when found closed. Read methods pass a
 * found blob to the callback's onData and return true, or call onSuccess and return false when
 * none is found; a path not ending in ".db" returns false without touching the callback.
 * resumeDownload and cancelDownload read the same style table with the key suffixed "_2" and "_3".
 */
package com.huawei.hms.maps;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and deletes offline map tiles stored in local SQLite databases.
 */
public class OfflineTileProvider implements MapImpl.RequestHandler {
    /**
     * Static, so every provider shares one handle per path; entries are never removed, only
     * replaced when a cached handle is found closed.
     */
    private static Map<String, SQLiteDatabase> databases = new HashMap<>();
    private String className = OfflineTileProvider.class.getName();

    private SQLiteDatabase openDatabase(String dataBasePath) {
        // Only paths ending in ".db" are accepted: "a.db" passes, while "tiles.sqlite" and "db"
        // return null.
        if (dataBasePath.length() < 3 || !dataBasePath.substring(dataBasePath.length() - 3).equals(".db")) {
            return null;
        }
        SQLiteDatabase sqLiteDatabase = databases.get(dataBasePath);
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            try {
                sqLiteDatabase = SQLiteDatabase.openDatabase(dataBasePath, null, SQLiteDatabase.OPEN_READWRITE);
                databases.put(dataBasePath, sqLiteDatabase);
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException exception) {
                RenderEngineLogger.error(className, "open offlinedatabase failed!");
            }
        }

        // Write-ahead logging is disabled on every open call; the API exists from JELLY_BEAN on.
        if (sqLiteDatabase != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sqLiteDatabase.disableWriteAheadLogging();
        }
        return sqLiteDatabase;
    }

    @Override
    public boolean checkDownload(String dataBasePath, String fullKey, MapImpl.ResponseCallback responseCallback) {
        SQLiteDatabase sqLiteDatabase = openDatabase(dataBasePath);
        if (sqLiteDatabase == null) {
            return false;
        }
        Cursor cursor = null;
        boolean result = false;

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT tile_data FROM ocean WHERE tile_id = ?", new String[]{fullKey});
            // Only the column index is tested, so this is true whenever the ocean table and its
            // tile_data column exist, even with no matching row.
            result = cursor.getColumnIndex("tile_data") >= 0;
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException exception) {
            // A missing ocean table lands here and leaves result false.
            RenderEngineLogger.verbose(className, "OfflineMap: no tile template");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!result) {
            return false;
        }

        // A null key makes queryBlob run the query without selection arguments, returning the
        // first template row.
        byte[] queryResult = queryBlob(sqLiteDatabase, "SELECT tile_data FROM template", null);
        if (queryResult.length < 1) {
            responseCallback.onSuccess();
            return false;
        }
        responseCallback.onData(queryResult);
        return true;
    }

    @Override
    public boolean startDownload(String dataBasePath, String fullKey, String style) {
        SQLiteDatabase sqLiteDatabase = openDatabase(dataBasePath);

        if (sqLiteDatabase == null) {
            return false;
        }
        int result = 0;

        try {
            // Removes rows with this key from the table named by style; returns true only when at
            // least one row was deleted, false on none or on an exception.
            result = sqLiteDatabase.delete(style, "tile_id = ?", new String[]{fullKey});
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException exception) {
            RenderEngineLogger.error(className, "deleteOfflineTile failed !");
        }

        return result >= 1;
    }

    @Override
    public boolean startDownloadWithHandler(String dataBasePath, String fullKey, String style,
            MapImpl.ResponseCallback responseCallback) {
        SQLiteDatabase sqLiteDatabase = openDatabase(dataBasePath);
        if (sqLiteDatabase == null) {
            return false;
        }
        byte[] data = queryBlob(sqLiteDatabase, "SELECT tile_data FROM " + style + " WHERE tile_id = ?", fullKey);
        if (data.length < 1) {
            responseCallback.onSuccess();
            return false;
        } else {
            responseCallback.onData(data);
            return true;
        }
    }

    /**
     * Returns the tile_data blob of the first row, or an empty array when there is no row, the
     * blob is empty or the query throws, so callers only need to test the length; a null fullKey
     * means the SQL carries no placeholder.
     */
    public byte[] queryBlob(SQLiteDatabase sqLiteDatabase, String sql, String fullKey) {
        byte[] data = new byte[0];
        Cursor cursor = null;
        try {
            cursor = (fullKey == null) ? sqLiteDatabase.rawQuery(sql, null)
                    : sqLiteDatabase.rawQuery(sql, new String[]{fullKey});

            if (cursor != null && cursor.moveToNext()) {
                data = cursor.getBlob(cursor.getColumnIndex("tile_data"));
            }

            if (data.length >= 1) {
                return data;
            } else {
                return new byte[0];
            }

        } catch (SQLiteException | IllegalArgumentException | IllegalStateException exception) {
            RenderEngineLogger.verbose(className, "OfflineMap: no tile template");
            return new byte[0];
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean resumeDownload(String dataBasePath, String fullKey, String style,
            MapImpl.ResponseCallback responseCallback) {
        SQLiteDatabase sqLiteDatabase = openDatabase(dataBasePath);
        if (sqLiteDatabase == null) {
            return false;
        }
        // The "_2" suffix selects a separate row of the same table, e.g. key "a" reads tile_id
        // "a_2".
        byte[] data =
                queryBlob(sqLiteDatabase, "SELECT tile_data FROM " + style + " WHERE tile_id = ?",
                        fullKey + "_2");

        if (data.length < 1) {
            responseCallback.onSuccess();
            return false;
        } else {
            responseCallback.onData(data);
            return true;
        }
    }

    @Override
    public boolean cancelDownload(String dataBasePath, String fullKey, String style,
            MapImpl.ResponseCallback responseCallback) {
        SQLiteDatabase sqLiteDatabase = openDatabase(dataBasePath);

        if (sqLiteDatabase == null) {
            return false;
        }

        // Same lookup as resumeDownload but with the "_3" suffix.
        byte[] data =
                queryBlob(sqLiteDatabase, "SELECT tile_data FROM " + style + " WHERE tile_id = ?",
                        fullKey + "_3");

        if (data.length < 1) {
            responseCallback.onSuccess();
            return false;
        } else {
            responseCallback.onData(data);
            return true;
        }
    }
}
