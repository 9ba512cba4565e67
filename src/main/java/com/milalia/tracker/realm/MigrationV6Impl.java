/*
 * Replaces Account's int miId field with a String field of the same name, reporting version 6.
 * Before the int field is dropped, every Account whose int miId is nonzero is deleted, and no
 * values are copied into the new field.
 */
package com.milalia.tracker.realm;

import io.realm.RealmSchema;

class MigrationV6Impl implements MigrationApi {

    @Override
    public long migrate(RealmSchema schema) throws Throwable {
        schema.get("Account")
                .addField("miId_tmp", String.class)
                .transform(obj -> {
                    if (obj.getInt("miId") != 0) {
                        obj.deleteFromRealm();
                    }
                })
                .removeField("miId")
                .renameField("miId_tmp", "miId");
        return 6;
    }
}
