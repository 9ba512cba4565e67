/*
 * Is the error raised when the account has no device. Its ErrorMessage describes the hint to show:
 * the add-device image, the empty-list text, and a visible button labelled with the add-device
 * title. That button leads to the add-device screen.
 */
package com.milalia.tracker.home;

import android.content.Context;

import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.welrevo.mvpbase.data.YjxException;
import com.welrevo.mvpbase.presentation.lce.ErrorMessage;

/**
 * The account has no device yet: the home list shows a hint whose button adds one.
 */
public class DeviceEmptyError extends YjxException {

    @Override
    public ErrorMessage getErrorMessage(Context context) {
        return new ErrorMessage() {
            @Override
            public int getHintImage() {
                return R.mipmap.add_device;
            }

            @Override
            public String getHintText() {
                return context.getString(R.string.device_list_empty);
            }

            @Override
            public boolean isVisibleButton() {
                return true;
            }

            @Override
            public String getErrorProcessButtonText() {
                return context.getString(R.string.title_add_device);
            }

            @Override
            public Runnable getErrorProcessRunnable() {
                // Returns no action here; the add-device navigation is offered only through
                // getLceErrorProcessRunnable below.
                return null;
            }

            @Override
            public Runnable getLceErrorProcessRunnable() {
                // The lambda captures the context handed to getErrorMessage and uses it to open
                // the add-device screen.
                return () -> Navigator.navigateToAddDevice(context);
            }

            @Override
            public boolean isForceShowErrorView() {
                // Returns true whatever the context, so the error view is requested for this error
                // every time.
                return true;
            }
        };
    }
}
