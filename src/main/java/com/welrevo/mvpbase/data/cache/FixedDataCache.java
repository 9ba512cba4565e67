package com.welrevo.mvpbase.data.cache;

/**
 * Cache read and written synchronously.
 */
public interface FixedDataCache<T> {

    /**
     * Cache the given data.
     */
    void put(T data);

    /**
     * Read cached data synchronously.
     */
    T get();

    void destroy();
}
