/*
 * Stand-in for the dynamic feature kit's object wrapper (com.huawei.hms.feature.dynamic, not served
 * here): wraps an object in a handle and gives it back.
 */
package com.huawei.hms.feature.dynamic;

public class ObjectWrapper<T> implements IObjectWrapper {

    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    /**
     * null for null or a handle that this class didn't make.
     */
    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof ObjectWrapper ? ((ObjectWrapper<?>) wrapper).wrapped : null;
    }
}
