/*
 * Builds BitmapDescriptor2 instances whose bitmaps are produced on demand by a BitmapSupplier,
 * either from a named asset or from a given Bitmap. An asset supplier reads the static context at
 * each getBitmap call. It opens the asset through that context's AssetManager, or from the
 * classpath under /assets/ when there is no context, then decodes it and scales it for screen
 * density, with a 1x1 placeholder on failure. markerForHue maps a hue to a colored asset name and
 * hands it to fromAssetName.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 创建Maker所使用的图片.
 */
public final class MarkerBitmaps
{
    /**
     * Shared by every asset supplier and read lazily, so calling setContext after a descriptor is
     * made still changes where that descriptor loads from and how it scales.
     */
    private static Context appContext;

    private MarkerBitmaps()
    {
    }

    /**
     * 计算Bitmap像素的哈希值.
     */
    public static int hashPixels(Bitmap bitmap)
    {
        // Copies the whole bitmap into one int array of width times height entries, so the hash
        // covers every pixel value.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Arrays.hashCode(pixels);
    }

    /**
     * 默认的Marker图片.
     */
    public static BitmapDescriptor2 defaultMarker()
    {
        return fromAssetName("hwmap_marker_default.png");
    }

    /**
     * 按色相（取整到30度）选择对应颜色的Marker图片.
     */
    public static BitmapDescriptor2 markerForHue(float hue)
    {
        // Rounds to the nearest multiple of 30 by adding 15, truncating and dividing. Example: 44
        // gives 59, bucket 1, angle 30, orange; 350 gives 365, bucket 12, angle 360, clamped to
        // 330, rose; -50 gives -35, bucket -1, angle -30, clamped to 0, red.
        int rounded = (int) (hue + 15);
        int bucket = rounded / 30;
        float bucketAngle = bucket * 30;

        String asset;
        if (bucketAngle > 330)
        {
            asset = colorName("hwmap_marker_default", 330) + ".png";
        }
        else if (bucketAngle < 0)
        {
            asset = colorName("hwmap_marker_default", 0) + ".png";
        }
        else
        {
            // Angles with no named asset, 90 and 150, fall back to hwmap_marker_default.png.
            asset = colorName("hwmap_marker_default", bucketAngle) + ".png";
        }
        return fromAssetName(asset);
    }

    /**
     * 根据assets中的文件名创建图片.
     */
    public static BitmapDescriptor2 fromAssetName(final String assetName)
    {
        return new BitmapDescriptor2(new BitmapSupplier()
        {
            private final String name = assetName;


            /**
             * 返回Bitmap.
             * @return {@link Bitmap}
             */
            @Override
            public Bitmap getBitmap()
            {
                Bitmap bitmap = null;
                AssetManager assetManager = null;

                if (appContext != null)
                {
                    assetManager = appContext.getAssets();
                }

                try
                {
                    if (assetManager == null)
                    {
                        // getResourceAsStream returns null when the resource is absent;
                        // decodeStream turns that into a null bitmap, which leads to the
                        // placeholder below.
                        try (InputStream fallbackStream = MarkerBitmaps.class.getResourceAsStream("/assets/" + assetName))
                        {
                            bitmap = MarkerBitmaps.decodeStream(fallbackStream);
                        }
                    }
                    else
                    {
                        try (InputStream stream = assetManager.open(assetName))
                        {
                            bitmap = MarkerBitmaps.decodeStream(stream);
                        }
                    }
                }
                catch (IOException e)
                {
                    // Only IOException is caught, such as a missing asset from AssetManager.open;
                    // the bitmap then stays null.
                    RenderEngineLogger.error("BitmapDescriptorFactory", e.getMessage());
                }

                if (bitmap == null)
                {
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                }
                else
                {
                    // Without a context the density is taken as 3.0, so the asset keeps its size;
                    // with a context at density 2.0, a 96x96 asset becomes 64x64.
                    float density = 3.0f;
                    if (appContext != null)
                    {
                        density = appContext.getResources().getDisplayMetrics().density;
                    }

                    // the asset is scaled by the screen density relative to a density of 3.0
                    return Bitmap.createScaledBitmap(bitmap, //
                            (int) (bitmap.getWidth() * density / 3.0f), //
                            (int) (bitmap.getHeight() * density / 3.0f), //
                            true);
                }
            }

            @Override
            public String toString()
            {
                // The asset name is the descriptor's text form here, while fromBitmap uses a pixel
                // hash instead.
                return name;
            }
        });
    }

    /**
     * 根据色相返回对应颜色的图片名，没有匹配时返回默认值.
     */
    private static String colorName(String defaultVal, float hue)
    {
        // This is an exact float comparison. Only the bucket multiples of 30 from markerForHue
        // can match.
        if (hue == 0)
        {
            return "hwmap_red";
        }
        if (hue == 30)
        {
            return "hwmap_orange";
        }
        if (hue == 60)
        {
            return "hwmap_yellow";
        }
        if (hue == 120)
        {
            return "hwmap_green";
        }
        if (hue == 180)
        {
            return "hwmap_cyan";
        }

        return hueColorName(defaultVal, hue);
    }

    public static void setContext(Context context)
    {
        MarkerBitmaps.appContext = context;
    }

    private static Bitmap decodeStream(InputStream stream)
    {
        if (stream == null)
        {
            return null;
        }

        return BitmapDecoder.decode(stream);
    }

    public static BitmapDescriptor2 fromBitmap(final Bitmap source)
    {
        return new BitmapDescriptor2(new BitmapSupplier()
        {
            private final Bitmap bitmap = source;


            @Override
            public Bitmap getBitmap()
            {
                if (bitmap == null)
                {
                    // return a 1x1 pixel placeholder bitmap
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                }
                else
                {
                    // The same Bitmap instance is returned on every call, not a copy, so changes
                    // to the source show up in the marker.
                    return bitmap;
                }
            }

            @Override
            public String toString()
            {
                // Two different bitmaps with identical pixels give the same string.
                return bitmap != null ? Integer.toString(hashPixels(bitmap)) : "";
            }
        });
    }

    private static String hueColorName(String defaultVal, float hue)
    {
        if (hue == 210)
        {
            return "hwmap_azure";
        }
        if (hue == 240)
        {
            return "hwmap_blue";
        }
        if (hue == 270)
        {
            return "hwmap_violet";
        }
        if (hue == 300)
        {
            return "hwmap_magenta";
        }
        if (hue == 330)
        {
            return "hwmap_rose";
        }

        // Any hue not among the ten named angles returns defaultVal unchanged.
        return defaultVal;
    }

    public interface BitmapSupplier
    {
        Bitmap getBitmap();
    }
}
