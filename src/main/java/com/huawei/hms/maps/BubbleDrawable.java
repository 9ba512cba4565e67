/*
 * Draws a bubble background by tinting a mask drawable with one color and layering a shadow
 * drawable over it. Bubble sets the color through setColor and uses the mask's padding as the
 * content inset.
 */
package com.huawei.hms.maps;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.huawei.hms.maps.provider.huawei.adv.R;

class BubbleDrawable extends Drawable {
    private int color = -1;

    private final Drawable mask;

    private final Drawable shadow;

    public BubbleDrawable(Resources resources) {
        this.mask = resources.getDrawable(R.drawable.amu_bubble_mask);
        this.shadow = resources.getDrawable(R.drawable.amu_bubble_shadow);
    }

    public void setColor(int i) {
        this.color = i;
    }

    @Override
    public void draw(Canvas canvas) {
        this.mask.draw(canvas);
        // SRC_IN keeps the color only where pixels are already opaque, so on a transparent canvas
        // only the mask shape gets tinted.
        canvas.drawColor(this.color, PorterDuff.Mode.SRC_IN);
        this.shadow.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect rect) {
        // Padding comes from the mask alone; the shadow adds none.
        return this.mask.getPadding(rect);
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and color filters are not supported: calling setAlpha or setColorFilter throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBounds(int i, int i2, int i3, int i4) {
        // Both layers get the same bounds so the shadow lines up with the tinted mask.
        this.mask.setBounds(i, i2, i3, i4);
        this.shadow.setBounds(i, i2, i3, i4);
    }

    @Override
    public void setBounds(Rect rect) {
        this.mask.setBounds(rect);
        this.shadow.setBounds(rect);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }
}
