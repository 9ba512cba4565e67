package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.huawei.map.MapController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Turns image descriptors into the ARGB bitmaps the engine draws, and registers them with it under
 * the descriptor's id.
 */
class BitmapDecoder {
    /**
     * An icon ready for the engine: the bitmap, its key there and its size in pixels.
     */
    static class IconResult {
        /**
         * True only when the engine accepted the icon. A result with no bitmap or no controller
         * keeps false here and leaves every other field unset.
         */
        boolean success;

        float width;

        float height;

        Bitmap bitmap;

        String iconKey;
    }

    static Bitmap decode(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }

    /**
     * The descriptor's bitmap as it is, when it is ARGB_8888.
     */
    static IconResult decodeIcon(BitmapDescriptor2 descriptor, MapController controller, int kind) {
        // Any config other than ARGB_8888 gives a null bitmap and so an unsuccessful result. The
        // two methods below convert instead.
        Bitmap bitmap = descriptor == null ? null : descriptor.getBitmap();
        return result(descriptor, bitmap != null && bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : null,
                controller, kind);
    }

    /**
     * The descriptor's bitmap copied to ARGB_8888.
     */
    static IconResult decodeIconFallback(BitmapDescriptor2 descriptor, MapController controller, int kind) {
        Bitmap bitmap = descriptor == null ? null : descriptor.getBitmap();
        // copy makes a new immutable bitmap and leaves the descriptor's own bitmap as it was.
        return result(descriptor, bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false), controller,
                kind);
    }

    /**
     * The descriptor's bitmap written as PNG and read back, which gives ARGB_8888 from any config.
     */
    static IconResult decodeStreamIcon(BitmapDescriptor2 descriptor, MapController controller, int kind) {
        Bitmap bitmap = descriptor == null ? null : descriptor.getBitmap();
        Bitmap decoded = null;
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            decoded = decode(new ByteArrayInputStream(out.toByteArray()));
        }
        return result(descriptor, decoded, controller, kind);
    }

    static Drawable createBackground(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static IconResult result(BitmapDescriptor2 descriptor, Bitmap bitmap, MapController controller,
                                     int kind) {
        IconResult result = new IconResult();
        // A non-null bitmap here means the descriptor was non-null, so the getId call below cannot
        // meet a null descriptor.
        if (bitmap == null || controller == null) {
            return result;
        }
        result.bitmap = bitmap;
        result.iconKey = descriptor.getId();
        result.width = bitmap.getWidth();
        result.height = bitmap.getHeight();
        // kind is passed to the engine unchanged. The icon stays registered under the descriptor's
        // id whether or not this reports success.
        result.success = controller.loadIcon(result.iconKey, bitmap, kind);
        return result;
    }
}
