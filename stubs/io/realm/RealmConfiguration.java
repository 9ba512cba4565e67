/*
 * Part of the io.realm stand-in: which Realm file to open (default.realm in the app's files folder;
 * Realm.init must have run), at which schema version, and how to migrate an older one.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    final String path;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        path = new File(Realm.filesDir(), "default.realm").getPath();
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /** The store keeps objects of every model class, so the modules restrict nothing. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // Negative versions are kept; Realm's builder throws IllegalArgumentException on them.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
