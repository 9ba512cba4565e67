/*
 * Part of the io.realm stand-in: a query over one model class's objects, in the order they were first
 * stored. Each condition narrows it; a condition on a field the objects don't have matches none.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Map<String, Object>>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // A field the class lacks matches no object in this stub, whereas Realm throws
        // IllegalArgumentException for an unknown field name.
        conditions.add(row -> row.containsKey(fieldName) && Objects.equals(row.get(fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(row -> {
            Object stored = row.get(fieldName);
            return value == null ? row.containsKey(fieldName) && stored == null
                    : stored instanceof Number && ((Number) stored).longValue() == value;
        });
        return this;
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, long from, long to) {
        conditions.add(row -> {
            Object stored = row.get(fieldName);
            return stored instanceof Number && ((Number) stored).longValue() >= from
                    && ((Number) stored).longValue() <= to;
        });
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        // The results are a fixed list built at this call, unlike Realm's RealmResults, which
        // update as the store changes.
        for (Map.Entry<Object, Map<String, Object>> entry : realm.table(clazz).entrySet()) {
            if (matches(entry.getValue())) {
                found.add(realm.manage(clazz, entry.getKey(), entry.getValue()));
            }
        }
        return new RealmResults<>(found);
    }

    /** The first object found, or null. */
    public E findFirst() {
        for (Map.Entry<Object, Map<String, Object>> entry : realm.table(clazz).entrySet()) {
            if (matches(entry.getValue())) {
                return realm.manage(clazz, entry.getKey(), entry.getValue());
            }
        }
        return null;
    }

    private boolean matches(Map<String, Object> row) {
        for (Predicate<Map<String, Object>> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }
}
