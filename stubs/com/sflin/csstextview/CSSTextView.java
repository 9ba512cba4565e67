/*
 * Stand-in for CSSTextView (com.sflin.csstextview, not served by any registry here): a TextView whose
 * setTextArrColor colours each occurrence of a phrase in its text and makes it clickable.
 */
package com.sflin.csstextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CSSTextView extends TextView {

    public CSSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours every occurrence of {@code phrase} in the current text with {@code color}; a tap on one
     * calls {@code listener} with the phrase. Spans set by earlier calls stay.
     */
    public void setTextArrColor(String phrase, int color, OnClickSpan listener) {
        SpannableString text = new SpannableString(getText());
        String plain = text.toString();
        for (int start = plain.indexOf(phrase); start >= 0 && !phrase.isEmpty();
             start = plain.indexOf(phrase, start + phrase.length())) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(phrase);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(color);
                    paint.setUnderlineText(false);
                }
            }, start, start + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnClickSpan {
        void onClick(String text);
    }
}
