/*
 * One schema migration step, which edits the schema and returns the version it reached.
 */
package com.milalia.tracker.realm;

import io.realm.RealmSchema;

public interface MigrationApi {
    long migrate(RealmSchema schema)throws Throwable;
}
