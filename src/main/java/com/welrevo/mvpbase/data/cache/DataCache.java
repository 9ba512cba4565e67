/*
 * Cache of one value that hands it back as a Flowable.
 */
package com.welrevo.mvpbase.data.cache;

import io.reactivex.Flowable;

public interface DataCache<T> {

    void put(T t);

    Flowable<T> get();

    void destroy();
}
