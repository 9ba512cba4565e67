package com.huawei.hms.maps;

/**
 * A source of the location the map shows as the user's, given to
 * {@link HuaweiMap#setLocationSource(LocationSource)}.
 */
public interface LocationSource extends LocationProvider {
}
