/*
 * Part of the io.realm stand-in: the model classes of a store being migrated, by simple class name.
 */
package io.realm;

public class RealmSchema {

    private final RealmStore.Write write;

    RealmSchema(RealmStore.Write write) {
        this.write = write;
    }

    public RealmObjectSchema get(String className) {
        // Never null, unlike Realm for an unknown class.
        return new RealmObjectSchema(write.change(className));
    }
}
