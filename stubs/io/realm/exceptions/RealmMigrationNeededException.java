/*
 * Part of the io.realm stand-in: a store's schema version is older than the configuration's and was not
 * migrated.
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String detailMessage) {
        super(path + ": " + detailMessage);
    }
}
