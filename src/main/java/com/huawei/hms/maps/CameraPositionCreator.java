/*
 * Rebuilds CameraPosition objects from a Parcel for Android's Parcelable mechanism and sizes
 * arrays of them; the untyped Creator methods forward to the typed ones.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实现Creator接口的类.
 */
public class CameraPositionCreator
        implements Parcelable.Creator
{
    /**
     * 创建CameraPosition
     *
     * @param parcel 序列化的数据
     * @return {@link CameraPosition}
     */
    public CameraPosition readCameraPosition(Parcel parcel)
    {
        // A null parcel yields a position whose coordinates and angles are all NaN instead of
        // throwing.
        if (parcel == null)
        {
            return new CameraPosition(new LatLng2(Double.NaN, Double.NaN), //
                    Float.NaN, Float.NaN, Float.NaN);
        }

        // Reads in the order CameraPosition.writeToParcel writes: bearing, latitude, longitude,
        // tilt, zoom; changing either side alone shifts every later field.
        float bearing = parcel.readFloat();
        double latitude = parcel.readDouble();
        double longitude = parcel.readDouble();
        float tilt = parcel.readFloat();
        float zoom = parcel.readFloat();

        return new CameraPosition(new LatLng2(latitude, longitude), //
                zoom, tilt, bearing);
    }

    /**
     * 创建CameraPosition数组.
     *
     * @param size 数组长度
     * @return CameraPosition数组
     */
    public CameraPosition[] newCameraPositionArray(int size)
    {
        // A negative size gives an empty array rather than a NegativeArraySizeException.
        if (size < 0)
        {
            return new CameraPosition[0];
        }

        return new CameraPosition[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readCameraPosition(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newCameraPositionArray(size);
    }
}
