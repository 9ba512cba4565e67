package com.welrevo.mvpbase.data.cache;

import io.reactivex.Flowable;

import java.util.NoSuchElementException;

/**
 * Cache kept in memory (unless isUseMemory says no) in front of the subclass's database.
 * get() emits the cached value, or fails when there is none, with no message for the user.
 */
public abstract class DataCacheImpl<T> implements DataCache<T> {

    private T memory;

    protected boolean isUseMemory() {
        return true;
    }

    protected abstract boolean putToDb(T t);

    protected abstract boolean clearFromDB();

    public abstract T getFromDb();

    protected void clearFromMemory() {
        memory = null;
    }

    @Override
    public void put(T t) {
        if (isUseMemory()) {
            memory = t;
        }
        putToDb(t);
    }

    @Override
    public Flowable<T> get() {
        // fromCallable delays the read until subscription, so the database work runs on the
        // subscriber's scheduler.
        return Flowable.fromCallable(() -> {
            // Memory comes first; on a miss the database value is read and kept in memory for the
            // next get.
            T t = isUseMemory() ? memory : null;
            if (t == null) {
                t = getFromDb();
                if (isUseMemory()) {
                    memory = t;
                }
            }
            if (t == null) {
                // RxJava doesn't allow null items, so an empty cache ends in an error instead.
                throw new NoSuchElementException();
            }
            return t;
        });
    }

    @Override
    public void destroy() {
        clearFromMemory();
        clearFromDB();
    }
}
