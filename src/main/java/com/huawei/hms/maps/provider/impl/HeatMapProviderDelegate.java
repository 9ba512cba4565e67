/*
 * Wraps an internal HeatMap and turns loosely typed caller values into the types it expects.
 * Numbers that arrive as strings are parsed with Float.parseFloat or Float.valueOf. Maps of
 * strings are converted by parseFloatMap and parseColorMap. The radius unit is encoded as an int,
 * with 2 for meters and anything else for pixels. Each public method other than the constructor
 * and the two parse helpers logs and returns early when the wrapped heat map is null. Malformed
 * numeric strings throw NumberFormatException out of the setter that received them.
 */
package com.huawei.hms.maps.provider.impl;

import com.huawei.hms.maps.HeatMap;
import com.huawei.hms.maps.HeatMapOptions2;
import com.huawei.hms.maps.MapClientIdentify;
import com.huawei.hms.maps.utils.LogM;

import java.util.HashMap;
import java.util.Map;

/**
 * HeatMapProviderDelegate
 */
public class HeatMapProviderDelegate {
    /**
     * May be null. Calls then log and return without touching anything.
     */
    private HeatMap heatMap;

    public HeatMapProviderDelegate(HeatMap heatMap) {
        this.heatMap = heatMap;
    }

    /**
     * remove heatMap
     */
    public void remove() {
        LogM.v("HeatMapProviderDelegate", "remove：");
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }
        heatMap.remove();
    }

    /**
     * setRadiusUnit
     *
     * @param index index, 2 for meters, otherwise pixels
     */
    public void setRadiusUnit(int index) {
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }
        // Only 2 selects meters, so setRadiusUnit(0) or setRadiusUnit(7) both set pixels.
        // getRadiusUnit then reports 1 for either of them.
        if (index == 2) {
            heatMap.setRadiusUnit(HeatMapOptions2.RadiusUnit.METER);
        } else {
            heatMap.setRadiusUnit(HeatMapOptions2.RadiusUnit.PIXEL);
        }
    }

    /**
     * setOpacity
     *
     * @param opacity opacity
     */
    public void setOpacity(String opacity) {
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "opacity is null");
            return;
        }
        // Parses the string, so "0.6" gives 0.6f. A null string throws NullPointerException and
        // text such as "abc" throws NumberFormatException.
        Float mopacity = Float.parseFloat(opacity);
        heatMap.setOpacity(mopacity);
    }

    /**
     * setColor
     *
     * @param colorObj colorObj
     */
    public void setColor(Map colorObj) {
        LogM.v("HeatMapProviderDelegate", "setColor：");
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }

        // Keys are parsed to floats and values to ints. A malformed entry throws before setColor
        // is reached, so the heat map is left unchanged.
        Map<Float, Integer> color = parseColorMap(colorObj);
        heatMap.setColor(color);
    }

    /**
     * setVisible
     *
     * @param visible visible
     */
    public void setVisible(boolean visible) {
        LogM.v("HeatMapProviderDelegate", "setVisible：");
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }

        heatMap.setVisible(visible);
    }

    /**
     * getId
     *
     * @return String
     */
    public String getId() {
        LogM.v("HeatMapProviderDelegate", "getId：");
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            // Unlike the other getters, a null heat map yields null here rather than an empty
            // string.
            return null;
        }

        return String.valueOf(heatMap.getId());
    }

    /**
     * setRadiusPixels
     *
     * @param radius radius
     */
    public void setRadiusPixels(int radius) {
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }
        // Passes the application context from MapClientIdentify along with the radius, so that
        // context must be available at this point.
        heatMap.setRadiusPixels(MapClientIdentify.getAppContext(), radius);
    }

    /**
     * setRadius
     *
     * @param radius radius
     */
    public void setRadius(String radius) {
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }
        // Parsed like the opacity string. "25" gives 25.0f, and non-numeric text throws
        // NumberFormatException.
        Float mRadius = Float.parseFloat(radius);
        heatMap.setRadius(mRadius);
    }

    /**
     * setGradient
     *
     * @param  gradientObj gradientObj
     */
    public void setGradient(Map gradientObj) {
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }
        Map<Float, Float> mGradient = parseFloatMap(gradientObj);
        heatMap.setGradient(mGradient);
    }

    /**
     * getRadiusUnit
     *
     * @return int, 2 for meters, 1 for pixels
     */
    public int getRadiusUnit() {
        LogM.v("HeatMapProviderDelegate", "getRadiusUnit：");
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return 0;
        }
        // METER maps to 2 and every other unit to 1. A null heat map returns 0, which neither
        // branch produces.
        if (heatMap.getRadiusUnit().equals(HeatMapOptions2.RadiusUnit.METER)) {
            return 2;
        } else {

            return 1;
        }
    }

    /**
     * setMaxIntensity
     *
     * @param maxIntensity maxIntensity
     */
    public void setMaxIntensity(String maxIntensity) {
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }
        // Float.valueOf accepts the same strings as parseFloat, so "1e3" gives 1000.0f and bad
        // text throws NumberFormatException.
        Float mMaxIntensity = Float.valueOf(maxIntensity);
        heatMap.setMaxIntensity(mMaxIntensity);
    }

    /**
     * setIntensityStops
     *
     * @param  intensityStopsObj intensityStopsObj
     */
    public void setIntensityStops(Map intensityStopsObj) {
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }
        Map<Float, Float> mIntensityStops  = parseFloatMap(intensityStopsObj);
        heatMap.setIntensityStops(mIntensityStops);
    }

    /**
     * setDataSource
     *
     * @param  dataSource dataSource
     */
    public void setDataSource(String dataSource) {
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }
        heatMap.setDataSource(dataSource);
    }

    /**
     * setOpacityStops
     *
     * @param  stopsObj stopsObj
     */
    public void setOpacityStops(Map stopsObj) {
        if (heatMap == null) {
            LogM.w("HeatMapProviderDelegate", "heatMap is null");
            return;
        }
        Map<Float, Float> opacityStops = parseFloatMap(stopsObj);
        heatMap.setOpacityStops(opacityStops);
    }

    /**
     * parseFloatMap
     *
     * @param  maps maps
     *
     * @return Map<Float, Float>
     */
    public Map<Float, Float> parseFloatMap(Map<String, String> maps) {

        // Each key and value is parsed as a float, so {"0.5": "0.8"} becomes {0.5f: 0.8f}. Keys
        // that parse to the same float, such as "0.5" and "0.50", collapse into one entry, and the
        // one visited last wins. A null map throws NullPointerException, and any non-numeric entry
        // throws NumberFormatException. Entries that are not String objects, passed in through a
        // raw Map, throw ClassCastException.
        Map<Float, Float> map = new HashMap<Float, Float>();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            map.put(Float.parseFloat(entry.getKey()), Float.parseFloat(entry.getValue()));
        }
        return map;
    }

    /**
     * parseColorMap
     *
     * @param  maps maps
     *
     * @return Map<Float, Integer>
     */
    public Map<Float, Integer> parseColorMap(Map<String, String> maps) {
        // Keys are parsed as floats and values as decimal ints, so {"1.0": "-65536"} becomes
        // {1.0f: -65536}. A value written in hex, such as "#FF0000", throws NumberFormatException,
        // because Integer.parseInt accepts only decimal digits with an optional sign.
        Map<Float, Integer> map = new HashMap<Float, Integer>();

        for (Map.Entry<String, String> entry : maps.entrySet()) {

            map.put(Float.parseFloat(entry.getKey()), Integer.parseInt(entry.getValue()));
        }

        return map;
    }
}
