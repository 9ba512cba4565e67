/*
 * Stand-in for the map render engine's one-time native set-up (com.huawei.map.bac.a()), which no
 * registry serves: the stand-in engine needs none.
 */
package com.huawei.map;

public class bac {
    public static void a() {
    }
}
