/*
 * Stand-in for the dynamic feature kit's object wrapper type (com.huawei.hms.feature.dynamic, not served
 * here): an opaque handle on an object.
 */
package com.huawei.hms.feature.dynamic;

public interface IObjectWrapper {
}
