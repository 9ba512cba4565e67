package com.welrevo.mvpbase.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The button of the login screen that asks for a code.
 */
public class CountDownButton extends AppCompatButton {

    public CountDownButton(Context context) {
        super(context);
    }

    /**
     * This constructor lets the button be declared in XML layouts.
     */
    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
