package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图摄像头位置，控制地图浏览范围.
 */
public final class CameraPosition
        implements Parcelable
{
    public static final CameraPositionCreator CREATOR = new CameraPositionCreator();

    /**
     * 地图摄像机拍摄的位置.
     */
    public final LatLng2 target;


    /**
     * 地图缩放等级.
     */
    public final float zoom;


    /**
     * 地图倾斜角度.
     */
    public final float tilt;


    /**
     * 地图平面上顺时针转角.
     */
    public final float bearing;


    /**
     * CameraPosition的构造函数.
     * @param target - 摄像头位置
     * @param zoom - 缩放级别
     * @param tilt - 角度
     * @param bearing - 方向
     */
    public CameraPosition(LatLng2 target, float zoom, float tilt, float bearing)
    {
        // A null target is only logged. It is stored as given.
        if (target == null)
        {
            RenderEngineLogger.error("CameraPosition", "null camera target");
        }
        // An out-of-range tilt is only warned about. The value is kept unchanged.
        if (tilt < 0 || tilt > 90)
        {
            RenderEngineLogger.warn("CameraPosition", "Camera Tilt need to be between 0 and 90 inclusive: " + tilt);
        }
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        // The bearing is wrapped into [0, 360). For example, -30 becomes 330, 370 becomes 10, and
        // -720 becomes 360 and then 0.
        float direction = bearing;
        if (direction < 0)
        {
            direction = 360 + (direction % 360);
        }
        this.bearing = direction % 360;
    }


    /**
     * 创建一个新的CameraPositionBuilder构造器 .
     * @return {@link CameraPositionBuilder}.
     */
    public static CameraPositionBuilder builder()
    {
        return new CameraPositionBuilder();
    }

    /**
     * 内容的描述.
     * @return int
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * 判断是否相等.
     * @param object - 被比较的对象
     * @return boolean 判断结果
     */
    @Override
    public boolean equals(Object object)
    {
        boolean isEquals = true;
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof CameraPosition))
        {
            return false;
        }
        CameraPosition otherPosition = (CameraPosition) object;
        // This comparison needs a non-null target on this instance.
        if (!this.target.equals(otherPosition.target))
        {
            return false;
        }

        if (Float.floatToIntBits(this.zoom) != Float.floatToIntBits(otherPosition.zoom))
        {
            return false;
        }

        if (Float.floatToIntBits(this.tilt) != Float.floatToIntBits(otherPosition.tilt))
        {
            return false;
        }

        if (Float.floatToIntBits(this.bearing) != Float.floatToIntBits(otherPosition.bearing))
        {
            return false;
        }

        return isEquals;
    }

    /**
     * 获取hash值.
     * @return int hash值
     */
    @Override
    public int hashCode()
    {
        int hashCode = 0;
        if (target != null)
        {
            hashCode = target.hashCode();
        }
        // Zero fields add 0, and -0.0f also counts as zero. The sum is built as a double, and
        // the int cast clamps it to the int range.
        double finalNumber = (31.0 * hashCode) + (zoom != 0.0f ? Float.floatToIntBits(zoom) : 0);
        finalNumber = 31 * finalNumber + (tilt != 0.0f ? Float.floatToIntBits(tilt) : 0);
        finalNumber = 31 * finalNumber + (bearing != 0.0f ? Float.floatToIntBits(bearing) : 0);
        return (int) finalNumber;
    }

    /**
     * 打印结果.
     * @return String 打印结果
     */
    @Override
    public String toString()
    {
        return "CameraPosition{" + "target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing
                + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A null parcel writes nothing.
        if (parcel == null)
        {
            return;
        }
        // The write order is bearing, latitude, longitude, tilt, zoom. It must match
        // readCameraPosition.
        parcel.writeFloat(bearing);
        parcel.writeDouble(target.latitude);
        parcel.writeDouble(target.longitude);
        parcel.writeFloat(tilt);
        parcel.writeFloat(zoom);
    }

    /**
     * CameraPositionBuilder.
     */
    public static final class CameraPositionBuilder
    {
        private LatLng2 target;

        private float bearing;

        private float tilt;

        private float zoom;

        public CameraPositionBuilder()
        {
            this(null);
        }

        /**
         * CameraPosition.
         * @param pastPosition the position previously set. The builder will be initialized
         *            such that when {@link #build()} is called a CameraPosition equivalent to past
         *            position is created.
         */
        public CameraPositionBuilder(CameraPosition pastPosition)
        {
            // Without a past position, the target stays null and every float stays 0.
            if (pastPosition == null)
            {
                return;
            }
            setTarget(pastPosition.target)//
                    .setBearing(pastPosition.bearing)//
                    .setTilt(pastPosition.tilt)//
                    .setZoom(pastPosition.zoom);
        }

        /**
         * 设置摄像头方向
         * @param bearing : 摄像头方向.
         * @return {@link CameraPositionBuilder}
         */
        public CameraPositionBuilder setBearing(float bearing)
        {
            this.bearing = bearing;
            return this;
        }

        public CameraPositionBuilder setTarget(LatLng2 target)
        {
            this.target = target;
            return this;
        }

        /**
         * 创建CameraPosition.
         * @return {@link CameraPosition}
         */
        public CameraPosition build()
        {
            return new CameraPosition(target, zoom, tilt, bearing);
        }

        public CameraPositionBuilder setTilt(float tilt)
        {
            this.tilt = tilt;
            return this;
        }

        public CameraPositionBuilder setZoom(float zoom)
        {
            this.zoom = zoom;
            return this;
        }
    }
}
