/*
 * Part of the io.realm stand-in: the store as a migration sees it, by class name and field name,
 * inside the migration's write.
 */
package io.realm;

public class DynamicRealm {

    private final String path;
    private final RealmSchema schema;

    DynamicRealm(String path, RealmStore.Write write) {
        this.path = path;
        schema = new RealmSchema(write);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public String getPath() {
        return path;
    }
}
