package com.huawei.hms.maps;

/**
 * A picked map feature (a POI or a traffic incident): where it is and what the engine says of it.
 */
public class FeaturePickEvent {
    /**
     * Nothing is checked on the way in, so any field may be null.
     */
    public final LatLng2 position;

    public final String businessId;

    public final String name;

    public final String alternateName;

    public final String typeName;

    public final String styleId;

    public final String eventCode;

    public final String eventLevel;

    public final String source;

    /**
     * Package-private: only the map makes these events.
     */
    FeaturePickEvent(LatLng2 position, String businessId, String name, String alternateName, String typeName,
                     String styleId, String eventCode, String eventLevel, String source) {
        this.position = position;
        this.businessId = businessId;
        this.name = name;
        this.alternateName = alternateName;
        this.typeName = typeName;
        this.styleId = styleId;
        this.eventCode = eventCode;
        this.eventLevel = eventLevel;
        this.source = source;
    }
}
