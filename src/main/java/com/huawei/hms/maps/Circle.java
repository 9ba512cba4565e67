/*
 * Wraps a CircleDelegate and forwards each setter and getter to it, so the circle's state lives in
 * that delegate. Once the delegate is null, from the no-argument constructor or after remove(),
 * every setter returns without effect and each getter falls back to a fixed value. The fallbacks
 * are NaN for center, radius, stroke width and z-index; 0 for colors and hash; an empty string for
 * id and tag; false for the flags; and a new empty list for holes. Radius and z-index are clamped,
 * and hole lists trimmed, before they reach the delegate.
 */
package com.huawei.hms.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * Circle对象，该对象定义于地图上的某个地理位置，绘制一个圆形，由地理位置，半径，颜色画笔和圆边的颜色，以及圆内镂空部分填充色构成。
 */
public final class Circle
{
    /**
     * Null means the circle is detached; only the constructor and remove() assign it, and remove()
     * only ever sets it to null.
     */
    private CircleDelegate delegate;


    /**
     * 获取实例.
     */
    public Circle()
    {
        this(null);
    }


    /**
     * 获取实例.
     */
    public Circle(CircleDelegate delegate)
    {
        this.delegate = delegate;
    }

    public void remove()
    {
        if (this.delegate != null)
        {
            // The delegate is dropped after its own remove() returns, so a second remove() on this
            // Circle does nothing.
            this.delegate.remove();
            this.delegate = null;
        }
    }

    /**
     * 设置圆半径.
     *
     * @param radius 设置圆半径
     */
    public void setRadius(double radius)
    {
        double finalRadius = radius;
        if (this.delegate == null)
        {
            return;
        }
        // Written as !(radius >= 0) so that NaN as well as negatives becomes 0; for example -5.0
        // or NaN is sent as 0.0, while 12.5 passes through.
        if (!(radius >= 0))
        {
            finalRadius = 0;
        }
        this.delegate.setRadius(finalRadius);
    }

    /**
     * 设置ZIndex.
     *
     * @param zIndex zIndex值
     */
    public void setZIndex(float zIndex)
    {
        float finalZIndex = zIndex;
        if (this.delegate == null)
        {
            return;
        }
        // Same test as for the radius: negative and NaN z-index values become 0.
        if (!(zIndex >= 0))
        {
            finalZIndex = 0;
        }
        this.delegate.setZIndex(finalZIndex);
    }

    /**
     * 设置圆形边框颜色.
     *
     * @param color 圆形边框颜色.
     */
    public void setStrokeColor(int color)
    {
        if (this.delegate == null)
        {
            return;
        }
        this.delegate.setStrokeColor(color);
    }

    /**
     * 设置圆中心坐标.
     *
     * @param center 圆中心坐标
     */
    public void setCenter(LatLng2 center)
    {
        if (this.delegate == null)
        {
            return;
        }
        this.delegate.setCenter(center);
    }

    /**
     * 设置Tag事件.
     *
     * @param tag tag事件
     */
    public void setTag(Object tag)
    {
        if (this.delegate == null)
        {
            return;
        }
        this.delegate.setTag(tag);
    }

    /**
     * 设置圆形镂空部分.
     *
     * @param holes 镂空部分
     */
    public void setHoles(List<LatLngBounds2> holes)
    {
        if (delegate != null)
        {
            // Lists of 100000 or more are cut to their first 99999 entries inside the caller's own
            // list, which must therefore allow clear() and addAll(). The copy is taken first
            // because a subList of the original would be a view of the list being cleared.
            // Example: 150000 holes leave 99999; 99999 holes pass untouched; null is passed on as
            // is.
            if (null != holes && holes.size() >= 100000)
            {
                List<LatLngBounds2> holesTemp = new ArrayList<LatLngBounds2>(holes);
                holes.clear();
                holes.addAll(holesTemp.subList(0, 99999));
            }
            delegate.setHoles(holes);
        }
    }

    /**
     * 设置是否可见.
     *
     * @param isVisible 是否可见.
     */
    public void setVisible(boolean isVisible)
    {
        if (this.delegate == null)
        {
            return;
        }
        this.delegate.setVisible(isVisible);
    }

    /**
     * 获取圆ID.
     *
     * @return string, id
     */
    public String getId()
    {
        return this.delegate != null ? this.delegate.getId() : "";
    }

    /**
     * 设置圆形边框宽度.
     *
     * @param strokeWidth - 圆形边框宽度.
     */
    public void setStrokeWidth(float strokeWidth)
    {
        if (this.delegate == null)
        {
            return;
        }
        this.delegate.setStrokeWidth(strokeWidth);
    }

    /**
     * 设置边框填充颜色.
     *
     * @param fillColor - 边框填充颜色.
     */
    public void setFillColor(int fillColor)
    {
        if (this.delegate == null)
        {
            return;
        }
        this.delegate.setFillColor(fillColor);
    }

    /**
     * 设置Click事件.
     *
     * @param isClickable 是否Click.
     */
    public void setClickable(boolean isClickable)
    {
        if (this.delegate == null)
        {
            return;
        }
        this.delegate.setClickable(isClickable);
    }

    /**
     * 获取圆中心坐标.
     *
     * @return {@link LatLng2}
     */
    public LatLng2 getCenter()
    {
        return this.delegate != null ? this.delegate.getCenter() : new LatLng2(Double.NaN, Double.NaN);
    }

    /**
     * 获取圆半径.
     *
     * @return double
     */
    public double getRadius()
    {
        return this.delegate != null ? this.delegate.getRadius() : Double.NaN;
    }

    /**
     * 获取圆形边框宽度.
     *
     * @return float
     */
    public float getStrokeWidth()
    {
        return this.delegate != null ? this.delegate.getStrokeWidth() : Float.NaN;
    }

    /**
     * 比较.
     *
     * @param object 比较对象
     * @return boolean
     */
    @Override
    public boolean equals(Object object)
    {
        // Equality is decided by the delegate's isEqual against the other circle's delegate, and
        // the result is false whenever this circle is detached.
        return this.delegate != null && (this == object || object instanceof Circle && this.delegate.isEqual(
                ( (Circle) object ).delegate));
    }

    /**
     * 获取圆形边框颜色.
     *
     * @return int
     */
    public int getStrokeColor()
    {
        return this.delegate != null ? this.delegate.getStrokeColor() : 0;
    }

    /**
     * 获取边框填充颜色.
     *
     * @return int
     */
    public int getFillColor()
    {
        return this.delegate != null ? this.delegate.getFillColor() : 0;
    }

    /**
     * 获取ZIndex.
     *
     * @return float
     */
    public float getZIndex()
    {
        return this.delegate != null ? this.delegate.getZIndex() : Float.NaN;
    }

    /**
     * 计算hash.
     *
     * @return int
     */
    @Override
    public int hashCode()
    {
        // Taken from the delegate rather than this wrapper, in line with equals, which also defers
        // to the delegate; 0 once detached.
        return this.delegate != null ? this.delegate.getHashCode() : 0;
    }

    /**
     * 是否可见.
     *
     * @return boolean
     */
    public boolean isVisible()
    {
        return this.delegate != null && this.delegate.isVisible();
    }

    /**
     * 是否是Click.
     *
     * @return boolean
     */
    public boolean isClickable()
    {
        return this.delegate != null && this.delegate.isClickable();
    }

    /**
     * 获取Tag事件.
     *
     * @return object
     */
    public Object getTag()
    {
        return this.delegate != null ? this.delegate.getTag() : "";
    }

    /**
     * 获取圆形镂空部分.
     *
     * @return List<LatLngBounds2>
     */
    public List<LatLngBounds2> getHoles()
    {
        // The fallback is a new empty list on each call, so changes to it reach no circle.
        return this.delegate != null ? this.delegate.getHoles() : new ArrayList<LatLngBounds2>(0);
    }
}
