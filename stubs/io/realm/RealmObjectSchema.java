/*
 * Part of the io.realm stand-in: one model class's stored objects during a migration, changed field by
 * field. A field added to objects already stored holds its type's default: 0 or false for a primitive,
 * null otherwise.
 */
package io.realm;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class RealmObjectSchema {

    private final Map<Object, Map<String, Object>> table;

    RealmObjectSchema(Map<Object, Map<String, Object>> table) {
        this.table = table;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        Object value = Array.get(Array.newInstance(fieldType, 1), 0);
        // An existing field is reset here; Realm throws IllegalArgumentException.
        return changeRows(row -> row.put(fieldName, value));
    }

    public RealmObjectSchema removeField(String fieldName) {
        return changeRows(row -> row.remove(fieldName));
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        return changeRows(row -> row.put(newFieldName, row.remove(currentFieldName)));
    }

    /** Hands each stored object to the function. */
    public RealmObjectSchema transform(Function function) {
        for (Object key : new ArrayList<>(table.keySet())) {
            function.apply(new DynamicRealmObject(table, key));
        }
        return this;
    }

    private RealmObjectSchema changeRows(Consumer<Map<String, Object>> change) {
        table.replaceAll((key, row) -> {
            Map<String, Object> changed = new LinkedHashMap<>(row);
            change.accept(changed);
            return changed;
        });
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
