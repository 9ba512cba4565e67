package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a map view starts: its API key, lite mode, whether its surface is drawn on top, and its
 * camera, kept across a restart of its host in the saved state.
 */
public class MapOptions implements Parcelable {
    /**
     * Rebuilds options through the private Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<MapOptions> CREATOR = new Parcelable.Creator<MapOptions>() {
        @Override
        public MapOptions createFromParcel(Parcel parcel) {
            return new MapOptions(parcel);
        }

        @Override
        public MapOptions[] newArray(int size) {
            return new MapOptions[size];
        }
    };

    private String apiKey = "";

    private boolean liteMode;

    /**
     * Tri-state: null means not set, as distinct from false.
     */
    private Boolean zOrderOnTop;

    private CameraPosition cameraPosition;

    private BoundsArea cameraTargetBounds;

    public MapOptions() {
    }

    private MapOptions(Parcel parcel) {
        apiKey = parcel.readString();
        // Any byte other than 1 reads as false.
        liteMode = parcel.readByte() == 1;
        byte zOrder = parcel.readByte();
        // -1 restores null, 1 restores true, and any other value restores false.
        zOrderOnTop = zOrder == -1 ? null : zOrder == 1;
        // A presence byte of 1 means a camera position follows. Otherwise the camera stays null.
        if (parcel.readByte() == 1) {
            cameraPosition = CameraPosition.CREATOR.readCameraPosition(parcel);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is: key, lite-mode byte, z-order byte, camera presence byte, then the camera.
        // The constructor reads in this same order.
        parcel.writeString(apiKey);
        parcel.writeByte((byte) (liteMode ? 1 : 0));
        // Encodes null as -1, true as 1 and false as 0.
        parcel.writeByte((byte) (zOrderOnTop == null ? -1 : zOrderOnTop ? 1 : 0));
        parcel.writeByte((byte) (cameraPosition == null ? 0 : 1));
        if (cameraPosition != null) {
            cameraPosition.writeToParcel(parcel, flags);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isLiteMode() {
        return liteMode;
    }

    public Boolean getZOrderOnTop() {
        return zOrderOnTop;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * The area the camera's target is kept in; null for anywhere.
     */
    public BoundsArea getCameraTargetBounds() {
        return cameraTargetBounds;
    }
}
