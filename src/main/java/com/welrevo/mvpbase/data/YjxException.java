/*
 * Base for exceptions that build an ErrorMessage from an Android Context.
 */
package com.welrevo.mvpbase.data;

import android.content.Context;

import com.welrevo.mvpbase.presentation.lce.ErrorMessage;

public abstract class YjxException extends Exception {

    public abstract ErrorMessage getErrorMessage(Context context);
}
