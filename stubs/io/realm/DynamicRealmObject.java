/*
 * Part of the io.realm stand-in: one stored object during a migration, read by field name.
 */
package io.realm;

import java.util.Map;

public class DynamicRealmObject {

    private final Map<Object, Map<String, Object>> table;
    private final Object key;

    DynamicRealmObject(Map<Object, Map<String, Object>> table, Object key) {
        this.table = table;
        this.key = key;
    }

    public int getInt(String fieldName) {
        // A missing field or a deleted object throws NullPointerException here, where Realm throws
        // IllegalArgumentException or IllegalStateException.
        return ((Number) table.get(key).get(fieldName)).intValue();
    }

    public void deleteFromRealm() {
        table.remove(key);
    }
}
