/*
 * Part of the io.realm stand-in: the base class of the model classes. An object found by a query is
 * managed by the Realm that found it: the changes made to it inside a write transaction are stored when
 * the transaction commits, and it can be deleted from the store.
 */
package io.realm;

import java.util.Map;

public abstract class RealmObject {

    /** Set while the object is managed. */
    transient Realm realm;
    transient Object rowKey;
    /** The row the object was last read from or written to. */
    transient Map<String, Object> loadedRow;

    /** Deletes the object from the store; a write transaction must be open. */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Only an object found through a Realm can be deleted from it");
        }
        realm.deleteRow(this);
        realm = null;
    }
}
