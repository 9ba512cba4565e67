/*
 * Wraps an internal Circle and exposes it through the public LatLng and PatternItem types. Every
 * method except the constructor first checks the wrapped circle for null. When it is null, the
 * method logs a warning and then either does nothing or returns a placeholder such as NaN
 * coordinates, 0, false, an empty string or a converted empty pattern, without throwing. Setters
 * convert public values to internal ones (LatLng to LatLng2, pattern lists through
 * ProviderConverter), and getters convert back. The circle reference is assigned only in the
 * constructor.
 */
package com.huawei.hms.maps.provider.impl;

import com.huawei.hms.maps.Circle;
import com.huawei.hms.maps.LatLng2;
import com.huawei.hms.maps.PatternItem2;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.PatternItem;
import com.huawei.hms.maps.provider.util.ProviderConverter;
import com.huawei.hms.maps.utils.LogM;

import java.util.ArrayList;
import java.util.List;

/**
 * CircleProviderDelegate
 */
public class CircleProviderDelegate {
    /**
     * May be null. In that case every call is logged and ignored, or answered with a placeholder
     * value.
     */
    private Circle circle;

    public CircleProviderDelegate(Circle circle) {
        this.circle = circle;
    }

    /**
     * getCenter
     *
     * @return LatLng
     */
    public LatLng getCenter() {
        // A null circle yields (NaN, NaN). Callers can detect this with Double.isNaN, because no
        // real coordinate is NaN.
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return new LatLng(Double.NaN, Double.NaN);
        }

        LatLng2 latlng = circle.getCenter();

        // A new public LatLng is built from the internal point's latitude and longitude, so the
        // caller never receives the LatLng2.
        return new LatLng(latlng.latitude, latlng.longitude);
    }

    /**
     * setRadius
     *
     * @param radius radius
     */
    public void setRadius(double radius) {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return;
        }

        // The null-circle check runs first, so a negative radius on a null circle is only logged
        // and ignored. A radius of 0 is accepted, while -0.5 throws.
        if (radius < 0) {

            throw new IllegalArgumentException("Circle radius value is illegal ,this value must be non-negative");

        }

        circle.setRadius(radius);
    }

    /**
     * setZIndex
     *
     * @param zIndex zIndex
     */
    public void setZIndex(float zIndex) {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return;
        }

        circle.setZIndex(zIndex);
    }

    /**
     * setFillColor
     *
     * @param color color
     */
    public void setFillColor(int color) {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return;
        }

        circle.setFillColor(color);
    }

    /**
     * setCenter
     *
     * @param center center
     */
    public void setCenter(LatLng center) {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return;
        }
        // A null center throws NullPointerException here. That happens only after the circle was
        // found non-null.
        LatLng2 point = new LatLng2(center.latitude, center.longitude);
        circle.setCenter(point);
    }

    /**
     * setTag
     *
     * @param userData userData
     */
    public void setTag(Object userData) {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return;
        }

        circle.setTag(userData);
    }

    /**
     * setStrokePattern
     *
     * @param pattern pattern
     */
    public void setStrokePattern(List<PatternItem> pattern) {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return;
        }

        // The public pattern list is converted to internal items before it reaches the circle. How
        // null or empty lists are treated is up to ProviderConverter.
        List<PatternItem2> patternItems = ProviderConverter.toInternalPattern(pattern);

        circle.setStrokePattern(patternItems);
    }

    /**
     * setClickable
     *
     * @param clickable clickable
     */
    public void setClickable(boolean clickable) {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return;
        }

        circle.setClickable(clickable);
    }

    /**
     * compares the circle's id with the given id.
     *
     * @param other other
     * @return boolean
     */
    public boolean equalsRemote(String other) {
        LogM.d("CircleProviderDelegate", "equalsRemote: ");
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return false;
        }
        // A null id gives false instead of reaching other.equals.
        if (other == null) {
            return false;
        }

        // The match is an exact, case-sensitive string comparison against the circle's id.
        String id = String.valueOf(circle.getId());
        return other.equals(id);
    }

    /**
     * getFillColor
     *
     * @return int
     */

    public int getFillColor() {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return 0;
        }

        // A null circle returns 0, which is also a valid color int, so this result alone cannot
        // show whether a circle exists.
        return circle.getFillColor();
    }

    /**
     * setStrokeWidth
     *
     * @param strokeWidth strokeWidth
     */

    public void setStrokeWidth(float strokeWidth) {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return;
        }
        circle.setStrokeWidth(strokeWidth);
    }

    /**
     * set strokeColor
     *
     * @param color color
     */
    public void setStrokeColor(int color) {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return;
        }
        circle.setStrokeColor(color);
    }

    /**
     * setVisible
     *
     * @param visible visible
     */
    public void setVisible(boolean visible) {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return;
        }

        circle.setVisible(visible);
    }

    /**
     * Returns the unique ID of the circle.
     * @return String
     */
    public String getId() {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            // A null circle gives "", and equalsRemote returns false for that case, so an empty id
            // never matches anything.
            return "";
        }

        return circle.getId();
    }

    /**
     * Returns the radius of the circle, in meters.
     * @return double
     */
    public double getRadius() {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return Double.NaN;
        }

        return circle.getRadius();
    }

    /**
     * Returns the stroke color of the circle.
     * @return int
     */
    public int getStrokeColor() {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return 0;
        }

        return circle.getStrokeColor();
    }

    /**
     * Returns the pattern of the circle stroke.
     * @return List
     */
    public List<PatternItem> getStrokePattern() {

        List<PatternItem2> patternItems;
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            // A null circle still goes through the converter, with an empty list, so both branches
            // return whatever ProviderConverter produces.
            patternItems = new ArrayList<>(0);

        } else {
            patternItems = circle.getStrokePattern();
        }
        return ProviderConverter.toPatternItems(patternItems);
    }

    /**
     * Returns the stroke width of the circle.
     * @return float
     */
    public float getStrokeWidth() {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return 0;
        }

        return circle.getStrokeWidth();
    }

    /**
     * Obtains user data set for the circle.
     * @return Object
     */
    public Object getTag() {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            // A missing circle gives "", while a circle with no tag gives null, so callers may see
            // either value.
            return "";
        }

        return circle.getTag() != null ? circle.getTag() : null;
    }

    /**
     * Returns the z-index of the circle.
     * @return float
     */
    public float getZIndex() {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return 0;
        }

        return circle.getZIndex();
    }

    /**
     * Returns the hash code of the circle.
     * @return int
     */
    public int getHash() {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return 0;
        }

        // This is the hash of the wrapped internal circle, not of this delegate. Two delegates
        // around the same circle therefore report the same value.
        return circle.hashCode();
    }

    /**
     * get circle's Clickable.
     * @return boolean
     */
    public boolean isClickable() {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return false;
        }

        return circle.isClickable();
    }

    /**
     * get the circle's visibility.
     * @return boolean
     */
    public boolean isVisible() {
        if (circle == null) {
            LogM.w("CircleProviderDelegate", "mCircle is null");
            return false;
        }

        return circle.isVisible();
    }
}
