/*
 * Adds two int disconnect-alert columns to Device, with existing rows taking 0, and reports
 * version 8.
 */
package com.milalia.tracker.realm;

import io.realm.RealmSchema;

public class MigrationV8Impl implements MigrationApi {
    @Override
    public long migrate(RealmSchema schema) throws Throwable {
        schema.get("Device")
                .addField("isDeviceDisconnectAlert", int.class)
                .addField("deviceDisconnectAlertTime", int.class);

        return 8;
    }
}
