/*
 * Fallback step that leaves the schema unchanged; its return of 999 ends RealmHelper's migration
 * loop.
 */
package com.milalia.tracker.realm;

import io.realm.RealmSchema;

class MigrationApiEmptyImpl implements MigrationApi {

    @Override
    public long migrate(RealmSchema schema) throws Throwable {
        return 999;
    }
}
