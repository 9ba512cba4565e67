/*
 * Stand-in for the map render engine's lane segment type (com.huawei.map.mapapi.model), which no
 * registry serves: the library only hands it on.
 */
package com.huawei.map.mapapi.model;

public class LaneSegment {
}
