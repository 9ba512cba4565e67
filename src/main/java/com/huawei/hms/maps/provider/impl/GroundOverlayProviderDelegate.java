/*
 * Wraps an internal GroundOverlay for callers that use the public LatLng and LatLngBounds types
 * and IObjectWrapper-wrapped values. Each public method other than the constructor logs and
 * returns a placeholder, or does nothing, when the wrapped overlay is null. Setters unwrap or
 * convert their arguments before passing them on. getBounds and getUserData refresh the bounds and
 * userData fields from the overlay when it has a value. getBounds can also fall back to the last
 * bounds passed to setBounds.
 */
package com.huawei.hms.maps.provider.impl;

import android.graphics.Bitmap;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.maps.BitmapDescriptor2;
import com.huawei.hms.maps.GroundOverlay;
import com.huawei.hms.maps.LatLng2;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.provider.util.ProviderConverter;
import com.huawei.hms.maps.utils.LogM;

/**
 * GroundOverlayProviderDelegate
 */
public class GroundOverlayProviderDelegate {
    private GroundOverlay overlay;
    /**
     * The last bounds passed to setBounds, or the last bounds read back from the overlay.
     * getBounds returns it when the overlay reports no bounds.
     */
    private LatLngBounds bounds;
    /**
     * Overwritten from the overlay's tag on each non-null-overlay getUserData call. setUserData
     * does not write it.
     */
    private Object userData;

    public GroundOverlayProviderDelegate(GroundOverlay overlay) {
        this.overlay = overlay;
    }

    /**
     * @return float
     */
    public float getBearing() {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0;
        }
        return overlay.getBearing();
    }

    /**
     * @param bearing bearing
     */
    public void setBearing(float bearing) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        overlay.setBearing(bearing);
    }

    /**
     * @param width  width
     * @param height height
     */
    public void setDimensions(float width, float height) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        overlay.setDimensions(width, height);
    }

    /**
     * @param image wrapped bitmap
     */
    public void setImage(IObjectWrapper image) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        // The wrapped object is cast to Bitmap, so a wrapper around any other type throws
        // ClassCastException here.
        Bitmap bitmap = (Bitmap) ObjectWrapper.unwrap(image);
        BitmapDescriptor2 descriptor = new BitmapDescriptor2(bitmap);
        overlay.setImage(descriptor);
    }

    /**
     * @param position position
     */
    public void setPosition(LatLng position) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        // Converts the public position to the internal LatLng2 before passing it on.
        overlay.setPosition(ProviderConverter.toLatLng2(position));
    }

    /**
     * @param latLngBounds latLngBounds
     */
    public void setBounds(final LatLngBounds latLngBounds) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        // The bounds are cached only after the overlay check, so calling this with a null overlay
        // leaves the cached value unchanged.
        this.bounds = latLngBounds;

        overlay.setBounds(ProviderConverter.toLatLngBounds2(latLngBounds));
    }

    /**
     * @param visible visible
     */
    public void setVisible(boolean visible) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        overlay.setVisible(visible);
    }

    /**
     * @return LatLngBounds
     */
    public LatLngBounds getBounds() {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            // A null overlay yields bounds whose corners are both (NaN, NaN), rather than null.
            return new LatLngBounds(new LatLng(Double.NaN, Double.NaN), new LatLng(Double.NaN, Double.NaN));
        }
        // When the overlay has bounds, both corners are converted and the cache is replaced, so a
        // later call still returns these bounds if the overlay stops reporting any.
        if (overlay.getBounds() != null) {
            LatLng southwest = ProviderConverter.toLatLng(overlay.getBounds().southwest);

            LatLng northeast = ProviderConverter.toLatLng(overlay.getBounds().northeast);

            this.bounds = new LatLngBounds(southwest, northeast);

        }
        // Returns the cached value. It is null when the overlay has no bounds and setBounds was
        // never called with a non-null overlay.
        return this.bounds;
    }

    /**
     * @param index zIndex
     */
    public void setZIndex(float index) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        overlay.setZIndex(index);
    }

    /**
     * @param userData userData
     */
    public void setUserData(IObjectWrapper userData) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        // The unwrapped object becomes the overlay's tag, which getUserData later reads back.
        Object obj = ObjectWrapper.unwrap(userData);
        overlay.setTag(obj);
    }

    /**
     * @param clickable clickable
     */
    public void setClickable(boolean clickable) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        overlay.setClickable(clickable);
    }

    /**
     * @return float
     */
    public float getTransparency() {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0;
        }
        return overlay.getTransparency();
    }

    /**
     * @param transparency transparency
     */
    public void setTransparency(float transparency) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
        } else {
            // The range is inclusive, so 0.0 and 1.0 pass, while -0.1 or 1.5 throw. With a null
            // overlay no range check runs and no exception is thrown.
            if (transparency < 0.0F || transparency > 1.0F) {
                overlay.getWidth();
                throw new IllegalArgumentException("Transparency must be in the range [0..1]");
            }

            overlay.setTransparency(transparency);
        }
    }

    /**
     * @return String
     */
    public String getId() {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return "";
        }
        String id = overlay.getId();
        return id;
    }

    /**
     * @param height height
     */
    public void setHeight(float height) {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        overlay.setHeight(height);
    }

    /**
     * @return LatLng
     */
    public LatLng getPosition() {
        LatLng2 position;
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            // A null overlay is answered with a NaN point that still goes through
            // ProviderConverter, the same conversion a real position takes.
            position = new LatLng2(Double.NaN, Double.NaN);
        } else {
            position = overlay.getPosition();
        }
        return ProviderConverter.toLatLng(position);
    }

    /**
     * @return IObjectWrapper
     */
    public IObjectWrapper getUserData() {
        Object result;
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            // A null overlay wraps an empty string, while an overlay without a tag wraps null, so
            // callers may receive either.
            result = "";
        } else {
            // Refreshes the userData field from the overlay's current tag on each call.
            if (overlay.getTag() != null) {
                userData = overlay.getTag();
            } else {
                userData = null;
            }
            result = userData;
        }
        return ObjectWrapper.wrap(result);
    }

    /**
     * @return float
     */
    public float getWidth() {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0;
        }
        return overlay.getWidth();
    }

    /**
     * @return float
     */
    public float getHeight() {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0;
        }
        return overlay.getHeight();
    }

    /**
     * @return float
     */
    public float getZIndex() {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0;
        }
        return overlay.getZIndex();
    }

    /**
     * @return int
     */
    public int getHash() {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0;
        }
        // Hashes the wrapped overlay, not this delegate.
        return overlay.hashCode();
    }

    /**
     * @return boolean
     */
    public boolean isVisible() {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return false;
        }
        return overlay.isVisible();
    }

    /**
     * @return boolean
     */
    public boolean isClickable() {
        if (overlay == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return false;
        }
        return overlay.isClickable();
    }
}
