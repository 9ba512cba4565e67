/*
 * Connects Android's Parcelable.Creator to CircleOptions: reading builds an instance through its
 * Parcel constructor, and the untyped methods forward to the typed ones.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实现Creator接口的类.
 */
public class CircleOptionsCreator
        implements Parcelable.Creator
{
    /**
     * 创建CircleOptions.
     *
     * @param parcel 序列化对象
     * @return CircleOptions
     */
    public CircleOptions readCircleOptions(Parcel parcel)
    {
        // A null parcel yields an instance with all defaults.
        return new CircleOptions(parcel);
    }

    /**
     * 创建CircleOptions数组.
     *
     * @param size 数组大小
     * @return CircleOptions
     */
    public CircleOptions[] newCircleOptionsArray(int size)
    {
        // Negative sizes give an empty array rather than throwing.
        if (size < 0)
        {
            return new CircleOptions[0];
        }

        return new CircleOptions[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readCircleOptions(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newCircleOptionsArray(size);
    }
}
