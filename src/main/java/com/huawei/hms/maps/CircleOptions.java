/*
 * Collects the settings for a circle overlay through chained setters and carries them across a
 * Parcel. Defaults are a 10-pixel black stroke, transparent fill, radius 0, z-index 0, visible and
 * not clickable, with null center and holes. The Parcel constructor reads back what writeToParcel
 * writes, in the same order, with the center kept in a Bundle ahead of the primitive fields. Holes
 * are not written, so a read-back instance keeps null holes. CircleOptionsCreator calls the
 * package-private Parcel constructor.
 */
package com.huawei.hms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形OverLay参数构造类。
 */
public class CircleOptions
        implements Parcelable
{
    public static final CircleOptionsCreator CREATOR = new CircleOptionsCreator();

    private LatLng2 center = null;

    private double radius = 0.0d;

    private float strokeWidth = 10F;

    private int strokeColor = Color.BLACK;

    private int fillColor = Color.TRANSPARENT;

    private float zIndex = 0.0f;

    private boolean visible = true;

    private boolean clickable = false;

    private List<LatLngBounds2> holes = null;

    /**
     * 获取该OptionsClass的实例.
     */
    public CircleOptions()
    {
        // Passing a null parcel makes the Parcel constructor return at once, leaving every field
        // at its declared default.
        this(null);
    }

    /**
     * 由parcel包装类反序列化为Options类(after binder transfer).
     *
     * @param parcel the parcel that carry the Options information
     */
    CircleOptions(Parcel parcel)
    {
        if (parcel == null)
        {
            return;
        }
        try
        {
            // The center travels as a Bundle with lat and lng keys; the class's own loader is
            // passed for unparcelling the Bundle's contents.
            Bundle bundle = parcel.readBundle(getClass().getClassLoader());
            if (bundle != null)
            {
                this.center = new LatLng2(bundle.getDouble("lat"), //
                        bundle.getDouble("lng"));
            }
        }
        catch (Throwable t)
        {
            // A failed Bundle read is logged and skipped; center stays null and the remaining
            // fields are still read.
            Log.e("CircleOption", "parcel error " + t.getMessage());
        }
        // Must stay in step with writeToParcel: radius, stroke width, stroke color, fill color,
        // z-index, then the two flags as single bytes where 1 means true and any other value
        // false.
        this.radius = parcel.readDouble();
        this.strokeWidth = parcel.readFloat();
        this.strokeColor = parcel.readInt();
        this.fillColor = parcel.readInt();
        this.zIndex = parcel.readFloat();
        this.visible = parcel.readByte() == 1;
        this.clickable = parcel.readByte() == 1;
    }

    /**
     * 设置半径.
     *
     * @param radius 半径
     * @return CircleOptions
     */
    public CircleOptions setRadius(double radius)
    {
        double finalRadius = radius;
        // NaN and negative radii both fail radius >= 0 and are stored as 0; for example -3 becomes
        // 0 and 250.0 is kept.
        if (!(radius >= 0))
        {
            finalRadius = 0;
        }
        this.radius = finalRadius;
        return this;
    }

    /**
     * 设置边框宽度,以像素为单位.
     *
     * @param strokeWidth the screen width of the stroke
     * @return CircleOptions
     */
    public CircleOptions setStrokeWidth(float strokeWidth)
    {
        float finalStrokeWidth = strokeWidth;
        // Same clamp as setRadius: negative or NaN widths become 0.
        if (!(strokeWidth >= 0))
        {
            finalStrokeWidth = 0;
        }
        this.strokeWidth = finalStrokeWidth;
        return this;
    }

    /**
     * 设置边框填充颜色，默认黑色.
     *
     * @param strokeColor - ARGB值
     * @return CircleOptions
     */
    public CircleOptions setStrokeColor(int strokeColor)
    {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * 设置圆形的中心经纬坐标.
     *
     * @param center 经纬度对象
     * @return CircleOptions
     */
    public CircleOptions setCenter(LatLng2 center)
    {
        this.center = center;
        return this;
    }

    /**
     * 设置圆形内镂空地区，个数达到100000时只保留前99999个.
     *
     * @param holes 圆形镂空经纬对象
     * @return CircleOptions
     */
    public CircleOptions setHoles(List<LatLngBounds2> holes)
    {
        // Keeps the caller's list itself, not a copy, so later edits to it show through getHoles.
        // At 100000 or more entries that list is cut in place to its first 99999, which needs a
        // list that supports clear() and addAll(). The copy keeps subList from viewing the list
        // being cleared.
        this.holes = holes;
        if (holes == null)
        {
            return this;
        }
        if (this.holes.size() >= 100000)
        {
            List<LatLngBounds2> holesTemp = new ArrayList<LatLngBounds2>(this.holes);
            this.holes.clear();
            this.holes.addAll(holesTemp.subList(0, 99999));
        }

        return this;
    }

    /**
     * 本次oveylay是否可见，默认可见.
     *
     * @param visible - 是否可见
     * @return CircleOptions
     */
    public CircleOptions setVisible(boolean visible)
    {
        this.visible = visible;
        return this;
    }

    /**
     * 获取设置的圆形中心坐标.
     *
     * @return LatLng2.
     */
    public LatLng2 getCenter()
    {
        return this.center;
    }

    /**
     * 获取设置的半径.
     *
     * @return double
     */
    public double getRadius()
    {
        return this.radius;
    }

    /**
     * 设置OverLay的层级关系(z-index).
     *
     * @param zIndex 层级关系
     * @return CircleOptions
     */
    public CircleOptions setZIndex(float zIndex)
    {
        // Unlike Circle.setZIndex, any value is stored here, including negatives and NaN.
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 设置圆形填充颜色.
     *
     * @param fillColor 圆形填充颜色
     * @return CircleOptions
     */
    public CircleOptions setFillColor(int fillColor)
    {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * 是否点击事件.
     *
     * @param clickable 是否点击事件
     * @return CircleOptions
     */
    public CircleOptions setClickable(boolean clickable)
    {
        this.clickable = clickable;
        return this;
    }

    /**
     * 获取圆形边框的宽度.
     *
     * @return float
     */
    public float getStrokeWidth()
    {
        return this.strokeWidth;
    }

    /**
     * 获取圆形边框的颜色.
     *
     * @return int
     */
    public int getStrokeColor()
    {
        return this.strokeColor;
    }

    /**
     *
     * @return int
     */
    @Override
    public int describeContents()
    {
        // 0 means the written data holds no file descriptors.
        return 0;
    }

    /**
     * 获取圆Fill颜色.
     *
     * @return int
     */
    public int getFillColor()
    {
        return this.fillColor;
    }

    /**
     * 获取ZIndex.
     *
     * @return float
     */
    public float getZIndex()
    {
        return this.zIndex;
    }

    /**
     * 是否可见.
     *
     * @return boolean
     */
    public boolean isVisible()
    {
        return this.visible;
    }

    /**
     * 是否Click.
     *
     * @return boolean
     */
    public boolean isClickable()
    {
        return this.clickable;
    }

    /**
     * 获取镂空部分.
     *
     * @return List<LatLngBounds2>
     */
    public List<LatLngBounds2> getHoles()
    {
        // Returns the stored reference, which may be null and is the same list that was passed to
        // setHoles.
        return this.holes;
    }

    /**
     * 序列化（before binder transfer）.
     *
     * @param parcel input parcel that use to carry data
     * @param flags passed-in flag
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        Bundle bundle = new Bundle();
        // Without a center the Bundle is written empty, so the field layout after it is the same
        // either way.
        if (this.center != null)
        {
            bundle.putDouble("lat", this.center.latitude);
            bundle.putDouble("lng", this.center.longitude);
        }
        if (parcel == null)
        {
            return;
        }
        parcel.writeBundle(bundle);
        parcel.writeDouble(this.radius);
        parcel.writeFloat(this.strokeWidth);
        parcel.writeInt(this.strokeColor);
        parcel.writeInt(this.fillColor);
        parcel.writeFloat(this.zIndex);
        parcel.writeByte((byte) (this.visible ? 1 : 0));
        parcel.writeByte((byte) (this.clickable ? 1 : 0));
    }
}
