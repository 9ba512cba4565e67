/*
 * Realm library module that includes all Realm model classes of this library.
 */
package com.welrevo.mvpbase.data;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class YjxLibraryModule {
}
