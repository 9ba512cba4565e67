/*
 * Holds the settings for a marker drawn from a bitmap: a descriptor plus a positive reference
 * width, both fixed at construction. The two-argument constructor checks both values through
 * static helpers before they reach OverlayOptions. The no-argument form passes 3 to the parent and
 * leaves the fields null and 0.
 */
package com.huawei.hms.maps;

/**
 * Custom Marker.
 */
public final class BitmapMarkerOptions
        extends OverlayOptions
{
    public final BitmapDescriptor2 bitmapDescriptor;

    public final float refWidth;


    public BitmapMarkerOptions()
    {
        super(3);
        bitmapDescriptor = null;
        refWidth = 0;
    }


    public BitmapMarkerOptions(BitmapDescriptor2 bitmapDescriptor)
    {
        // A descriptor alone gets a reference width of 10; a null descriptor still throws through
        // the two-argument constructor.
        this(bitmapDescriptor, 10.0f);
    }


    public BitmapMarkerOptions(BitmapDescriptor2 bitmapDescriptor, float refWidth)
    {
        // The checks run as super arguments, so a null descriptor or a width of 0 or less throws
        // IllegalArgumentException before any parent state is built. Each helper returns its input
        // unchanged so it can sit inline.
        super(checkNotNull(bitmapDescriptor, "bitmapDescriptor must not be null"), //
                checkPositive(refWidth, "refWidth must be positive"));
        this.bitmapDescriptor = bitmapDescriptor;
        this.refWidth = refWidth;
    }


    private static float checkPositive(float refWidth, String errorMessage)
        throws IllegalArgumentException
    {
        if (refWidth <= 0)
        {
            throw new IllegalArgumentException(errorMessage);
        }
        return refWidth;
    }


    private static BitmapDescriptor2 checkNotNull(BitmapDescriptor2 bitmapDescriptor, String errorMessage)
        throws IllegalArgumentException
    {
        if (bitmapDescriptor == null)
        {
            throw new IllegalArgumentException(errorMessage);
        }
        return bitmapDescriptor;
    }


    /**
     * get function.
     * @return {@link BitmapDescriptor2}
     */
    public BitmapDescriptor2 getBitmapDescriptor2()
    {
        return bitmapDescriptor;
    }


    /**
     * get function.
     * @return float
     */
    public float getRefWidth()
    {
        return refWidth;
    }


    /**
     * equals function.
     * @param object to compare
     * @return boolean
     */
    @Override
    public boolean equals(Object object)
    {
        // Adds no comparison of bitmapDescriptor or refWidth; two instances match exactly when
        // OverlayOptions says they do, and hashCode likewise defers to it.
        return super.equals(object);
    }


    /**
     * hashCode function.
     * @return <p> int type result</p>
     */
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }


    /**
     * toString function.
     * @return <p>String type result</p>
     */
    @Override
    public String toString()
    {
        return "custom";
    }
}
