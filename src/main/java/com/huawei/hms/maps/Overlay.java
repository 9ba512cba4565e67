/*
 * Controls an info window through an InfoWindowDelegate: its visibility, scale and z-order, and
 * the content at a given item index. The methods that touch the delegate synchronize on this
 * object. After dispose() hides the window and drops the delegate, each of them returns without
 * effect.
 */
package com.huawei.hms.maps;

/**
 * Marker.显示信息对话框OverLay的对应对象，通过该对象可以控制OverLay的显示与隐藏。
 */
public class Overlay
{
    private InfoWindowDelegate delegate = null;


    /**
     * 获取当前OverLayClass的实例构造方法.
     */
    public Overlay()
    {
    }


    /**
     * 使用委托对象构造OverLay.
     *
     * @param delegate - 委托对象
     */
    public Overlay(InfoWindowDelegate delegate)
    {
        this.delegate = delegate;
    }

    /**
     * 移除该OverLay,后续并不能恢复.
     */
    public synchronized void dispose()
    {
        if (delegate != null)
        {
            delegate.hideInfoWindow();
            // Nulling the delegate makes dispose final: a later dispose or setter cannot reach the
            // window.
            delegate = null;
        }
    }

    /**
     * 设置OverLay的放大系数和层级关系.
     *
     * @param scale 放大系数
     * @param zIndex 层级关系
     */
    public synchronized void setScaleAndIndex(float scale, int zIndex)
    {
        if (delegate == null)
        {
            return;
        }
        delegate.setOffset(scale, zIndex);
    }

    /**
     * 清除该OverLay上指定位置的View.
     *
     * @param position OverLay上对应的多个View的索引
     */
    public void clearItem(int position)
    {
        // Not synchronized itself; the lock is taken inside setItemCallback, which gets a null
        // callback.
        setItemCallback(position, null);
    }

    /**
     * 设置该OverLay上指定位置的View.
     *
     * @param position OverLay上对应的多个View的索引
     * @param callback 对应新View 的回调对象
     */
    public synchronized void setItemCallback(int position, IconCallback callback)
    {
        if (delegate == null || delegate.getPosition() == null)
        {
            return;
        }
        // Indexes outside 0 to item count minus 1 are ignored; with 3 items, 3 and -1 both do
        // nothing.
        if (position >= delegate.getPosition().getItems().size() || position < 0)
        {
            return;
        }
        delegate.setContent(position, callback);
    }

    /**
     * 设置OverLay是否可见.
     *
     * @param isVisible OverLay是否可见
     */
    public synchronized void setVisible(boolean isVisible)
    {
        if (delegate == null)
        {
            return;
        }
        delegate.setVisible(isVisible);
    }
}
