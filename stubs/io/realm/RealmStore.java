/*
 * Part of the io.realm stand-in (the served Realm needs its native library, built only for Android
 * devices, and a Gradle bytecode step): the objects of one Realm file, kept in memory for as long as
 * the process lives. Each model class has a table, named by the class's simple name, that maps an
 * object's key (its @PrimaryKey value, or a row number for a class with none) to a row: field name to
 * value, with a model object in a field held as its own row. Static, transient and @Ignore fields are
 * not stored. A published table is never changed: a write transaction changes copies that commit
 * publishes, and one write transaction runs at a time.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile Map<String, Map<Object, Map<String, Object>>> tables = new HashMap<>();
    private long nextRowNumber;
    /** Changed only inside a write. */
    volatile long schemaVersion;

    private RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /** The store of the file at {@code path}; a new one starts empty at {@code schemaVersion}. */
    static synchronized RealmStore open(String path, long schemaVersion) {
        return STORES.computeIfAbsent(path, p -> new RealmStore(schemaVersion));
    }

    static synchronized boolean delete(String path) {
        return STORES.remove(path) != null;
    }

    /** The committed table, not to be changed. */
    Map<Object, Map<String, Object>> table(String name) {
        return tables.getOrDefault(name, Collections.emptyMap());
    }

    /** Waits for any other write to end. */
    Write beginWrite() {
        writeLock.lock();
        return new Write();
    }

    final class Write {
        private final Map<String, Map<Object, Map<String, Object>>> changed = new HashMap<>();

        /** The table as this write has it, not to be changed. */
        Map<Object, Map<String, Object>> read(String name) {
            Map<Object, Map<String, Object>> table = changed.get(name);
            return table != null ? table : table(name);
        }

        /** The table to change; a changed row is put in as a new map. */
        Map<Object, Map<String, Object>> change(String name) {
            return changed.computeIfAbsent(name, n -> new LinkedHashMap<>(table(n)));
        }

        Object newRowNumber() {
            return nextRowNumber++;
        }

        void commit() {
            Map<String, Map<Object, Map<String, Object>>> published = new HashMap<>(tables);
            published.putAll(changed);
            tables = published;
            writeLock.unlock();
        }

        void cancel() {
            writeLock.unlock();
        }
    }

    /** The stored fields of a model class, its superclasses' below RealmObject included. */
    static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = t; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !field.isSynthetic() && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    /** The object's @PrimaryKey field, or null when its class has none. */
    static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> toRow(Object object) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            // A linked object is copied into this row, not stored in its class's table as Realm
            // does.
            row.put(field.getName(), value instanceof RealmObject ? toRow(value) : value);
        }
        return row;
    }

    /**
     * A new object of {@code type} with the row's values; a field the row lacks, or a primitive one it
     * holds null for, keeps its default.
     */
    @SuppressWarnings("unchecked")
    static <E> E fromRow(Class<E> type, Map<String, Object> row) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            for (Field field : fields(type)) {
                Object value = row.get(field.getName());
                if (row.containsKey(field.getName()) && (value != null || !field.getType().isPrimitive())) {
                    field.set(object, value instanceof Map ? fromRow(field.getType(), (Map<String, Object>) value) : value);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a constructor without arguments", e);
        }
    }
}
