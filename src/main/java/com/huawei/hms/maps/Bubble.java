/*
 * Builds a bitmap of a speech bubble drawn around a view, which starts as a text view. The
 * constructor nests a content container holding the text view inside a LinearLayout root whose
 * background is a BubbleDrawable. setStyle, setBubbleColor and setBackground change that
 * background and the root's padding, and setContentView swaps the content. render measures, lays
 * out and draws the root into a new bitmap, turned in quarter steps by orientation. The same view
 * tree is reused on every render, so text and style set earlier carry over to later bitmaps.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.maps.provider.huawei.adv.R;

public class Bubble {
    private final Context context;

    /**
     * Bubble-shaped drawable that setBubbleColor recolors. It is also the root's background, so
     * its padding decides how far the content sits from the bubble edge.
     */
    private BubbleDrawable background;

    private BubbleContainer contentContainer;

    private View contentView;

    private int orientation;

    private ViewGroup root;

    /**
     * View that renderWithText and applyTextAppearance act on. It becomes null once setContentView
     * installs content with no TextView under R.id.amu_text, and those calls then leave the text
     * alone.
     */
    private TextView textView;

    private float anchorX = 0.5F;

    private float anchorY = 1.0F;

    public Bubble(Context context2) {
        this.context = context2;
        this.background = new BubbleDrawable(context2.getResources());
        TextView bubbleTextView = new BubbleTextView(context2);
        // -2 is WRAP_CONTENT in both directions, so the text decides the bubble's size.
        bubbleTextView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // The id lets setContentView find a text view again inside replacement content.
        bubbleTextView.setId(R.id.amu_text);
        this.contentContainer = new BubbleContainer(context2);
        this.contentContainer.addView(bubbleTextView);
        this.root = new LinearLayout(context2);
        this.root.addView(this.contentContainer);
        this.textView = bubbleTextView;
        this.contentView = bubbleTextView;
        // Style 1 falls to the default branches of both lookups: background color -1 with the dark
        // text appearance.
        setStyle(1);
    }

    /**
     * Styles 3 to 7 each get a fixed ARGB color, and every other style number gets -1.
     * getTextStyle gives these same styles the light text appearance.
     */
    private static int getBackgroundColor(int i) {
        switch (i) {
            case 3:
                return -3407872;
            case 4:
                return -16737844;
            case 5:
                return -10053376;
            case 6:
                return -6736948;
            case 7:
                return -30720;
            default:
                return -1;
        }
    }

    private static int getTextStyle(int i) {
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return R.style.amu_Bubble_TextAppearance_Light;
            default:
                return R.style.amu_Bubble_TextAppearance_Dark;
        }
    }

    public Bitmap render() {
        // Size 0 with mode bits 0 is UNSPECIFIED, so the root measures to its content's natural
        // size with no limit.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        this.root.measure(makeMeasureSpec, makeMeasureSpec);
        int measuredWidth = this.root.getMeasuredWidth();
        int measuredHeight = this.root.getMeasuredHeight();
        // Layout must run before draw so the children have positions. It uses the unrotated size.
        this.root.layout(0, 0, measuredWidth, measuredHeight);
        // Quarter turns swap the bitmap's width and height.
        if (this.orientation == 1 || this.orientation == 3) {
            measuredWidth = this.root.getMeasuredHeight();
            measuredHeight = this.root.getMeasuredWidth();
        }
        // Example: a root measured 100 wide and 40 high gives a 40 x 100 bitmap for orientation 1
        // or 3, and a 100 x 40 bitmap otherwise.
        Bitmap createBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        // The bitmap starts fully transparent, so the area outside the bubble shape stays clear.
        // BubbleDrawable's SRC_IN tint also relies on only the mask being opaque here.
        createBitmap.eraseColor(0);
        Canvas canvas = new Canvas(createBitmap);
        switch (this.orientation) {
            case 1:
                // A 90 degree turn about the origin sends (x, y) to (-y, x), and shifting right by
                // the bitmap width brings it back on screen. With the 40 x 100 bitmap, root point
                // (x, y) lands at (40 - y, x).
                canvas.translate((float) measuredWidth, 0.0f);
                canvas.rotate(90.0f);
                break;
            case 2:
                // A half turn about the center keeps the size. Orientation 0, or any value not
                // handled here, draws unrotated.
                canvas.rotate(180.0f, (float) (measuredWidth / 2), (float) (measuredHeight / 2));
                break;
            case 3:
                // A 270 degree turn sends (x, y) to (y, -x), and shifting down by the bitmap
                // height gives (y, 100 - x) in the 40 x 100 example.
                canvas.translate(0.0f, (float) measuredHeight);
                canvas.rotate(270.0f);
                break;
        }
        this.root.draw(canvas);
        return createBitmap;
    }

    public Bitmap renderWithText(CharSequence charSequence) {
        // Without a known TextView, the current content is rendered unchanged.
        if (this.textView != null) {
            this.textView.setText(charSequence);
        }
        return render();
    }

    public void setTextStyle(int i) {
        applyTextAppearance(this.context, i);
    }

    public void applyTextAppearance(Context context, int i) {
        if (this.textView != null) {
            this.textView.setTextAppearance(context, i);
        }
    }

    public void setBackground(Drawable drawable) {
        this.root.setBackgroundDrawable(drawable);
        // setBackgroundDrawable can reset padding, so the drawable's own padding is copied to the
        // root afterwards. A null drawable sets the padding to zero.
        if (drawable != null) {
            Rect rect = new Rect();
            drawable.getPadding(rect);
            this.root.setPadding(rect.left, rect.top, rect.right, rect.bottom);
            return;
        }
        this.root.setPadding(0, 0, 0, 0);
    }

    public void setContentView(View view) {
        // The old content, including the built-in text view, is removed first, so the container
        // holds only the new view.
        this.contentContainer.removeAllViews();
        this.contentContainer.addView(view);
        this.contentView = view;
        View findViewById = this.contentContainer.findViewById(R.id.amu_text);
        // The TextView is looked up by id anywhere in the new content. With no match, textView is
        // null.
        this.textView = findViewById instanceof TextView ? (TextView) findViewById : null;
    }

    public void setStyle(int i) {
        setBubbleColor(getBackgroundColor(i));
        applyTextAppearance(this.context, getTextStyle(i));
    }

    public void setBubbleColor(int i) {
        // The same drawable is passed to setBackground again, which also re-copies its padding to
        // the root.
        this.background.setColor(i);
        setBackground(this.background);
    }
}
