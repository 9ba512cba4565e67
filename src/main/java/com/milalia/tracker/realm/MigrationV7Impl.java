/*
 * Adds five int hot-key setting columns to Device, reporting version 7. Because they are new
 * non-null int columns, existing rows get Realm's default of 0.
 */
package com.milalia.tracker.realm;

import io.realm.RealmSchema;

public class MigrationV7Impl implements MigrationApi {
    @Override
    public long migrate(RealmSchema schema) throws Throwable {
        schema.get("Device")
                .addField("deviceHotKeyWorkMode", int.class)
                .addField("deviceHotKeyClickFunc", int.class)
                .addField("deviceHotKeyDoubleClickFunc", int.class)
                .addField("deviceHotKeyLongPressFunc", int.class)
                .addField("deviceHotKeyTripleClickFunc", int.class);

        return 7;
    }
}
