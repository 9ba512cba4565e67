/*
 * Part of the io.realm stand-in: the objects a query found, managed by its Realm.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** The first object found; throws IndexOutOfBoundsException when none was. */
    public E first() {
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found");
        }
        return objects.get(0);
    }
}
