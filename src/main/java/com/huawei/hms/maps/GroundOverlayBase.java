/*
 * Holds the cached state of a ground overlay shown through the map controller, with value equality
 * over that state. equals and hashCode read the same thirteen fields and leave out tag,
 * controller, owner and removed. isSameOverlay instead compares only native ids. remove() asks the
 * controller to drop the overlay when it has a usable id.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;

public abstract class GroundOverlayBase implements GroundOverlayDelegate {
    protected MapController controller;
    protected MapImpl owner;
    protected boolean removed;
    int nativeId;
    protected Object tag;
    protected LatLng2 position = null;
    protected float width;
    protected BoundsArea bounds = null;
    protected float bearing = 0.0F;
    protected float zIndex = -1.0F;
    protected float transparency = 0.0F;
    protected float height = 0.0F;
    protected boolean clickable = false;
    protected boolean visible = true;
    protected boolean valid = true;
    protected float anchorU = 0.5F;
    protected float anchorV = 0.5F;

    /**
     * Both null counts as a match and a null rhs position as a mismatch; otherwise LatLng2.equals
     * decides, with rhs as the receiver.
     */
    private boolean samePosition(GroundOverlayBase rhs) {
        if (rhs.position == null && this.position == null) {
            return true;
        } else {
            return rhs.position == null ? false : rhs.position.equals(this.position);
        }
    }

    /**
     * Both null counts as a match and exactly one null as a mismatch; otherwise BoundsArea.equals
     * decides.
     */
    private boolean sameBounds(GroundOverlayBase rhs) {
        if (rhs.bounds == null && this.bounds == null) {
            return true;
        } else {
            return rhs.bounds == null || this.bounds == null ? false : rhs.bounds.equals(this.bounds);
        }
    }

    @Override
    public void setTag(Object tag) {
        // Tag changes are ignored once the overlay is marked removed.
        if (!this.removed) {
            this.tag = tag;
        }
    }

    @Override
    public boolean isSameOverlay(MapOverlay obj) {
        // Matches only a GroundOverlayImpl with the same nativeId, whatever its other fields hold.
        return !(obj instanceof GroundOverlayImpl) ? false : this.nativeId == ((GroundOverlayImpl) obj).nativeId;
    }

    @Override
    public String getTagName() {
        // For example, nativeId 7 gives "GroundOverlay7".
        return "GroundOverlay" + this.nativeId;
    }

    @Override
    public float getAlpha() {
        return this.zIndex;
    }

    @Override
    public float getRotation() {
        return this.width;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof GroundOverlayBase)) {
            return false;
        } else {
            GroundOverlayBase other = (GroundOverlayBase) o;
            return Float.compare(other.bearing, this.bearing) == 0 && this.samePosition(other) && Float.compare(
                other.width, this.width) == 0 && Float.compare(other.anchorU, this.anchorU) == 0
                && Float.compare(other.zIndex, this.zIndex) == 0 && Float.compare(other.anchorV, this.anchorV) == 0
                && other.visible == this.visible && other.valid == this.valid && other.clickable == this.clickable
                && Float.compare(other.transparency, this.transparency) == 0 && other.nativeId == this.nativeId
                && this.sameBounds(other) && Float.compare(other.height, this.height) == 0;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with a factor of 3.1, in double arithmetic, then casts to int,
        // which saturates at the int limits for large sums. Position adds latitude plus longitude,
        // and each boolean adds 1 or 0. For example, nativeId 2 with bearing 1 gives 2*3.1+1 = 7.2
        // after the first step.
        return (int) (((((((((((((double) this.nativeId * 3.1D + (double) this.bearing) * 3.1D + (this.position
            == null ? 0.0D : (double) this.position.latitude + (double) this.position.longitude)) * 3.1D
            + (double) this.width) * 3.1D + (double) this.zIndex) * 3.1D + (double) this.anchorV) * 3.1D
            + (double) this.anchorU) * 3.1D + (double) (this.visible ? 1 : 0)) * 3.1D + (double) (this.valid ? 1 : 0))
            * 3.1D + (double) (this.clickable ? 1 : 0)) * 3.1D + (double) this.transparency) * 3.1D
            + (double) (this.bounds == null ? 0 : this.bounds.hashCode())) * 3.1D + (double) this.height);
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public void remove() {
        // Calls the controller only when the overlay is valid, has a controller and has a non-zero
        // native id; it changes neither removed nor valid here.
        if (this.valid && this.controller != null && this.nativeId != 0) {
            this.controller.removeGroundOverlay(this.nativeId);
        }
    }

    @Override
    public int identityHash() {
        // Object's identity hash, separate from the value-based hashCode above.
        return super.hashCode();
    }
}
