/*
 * Turns any Throwable into an ErrorMessage, which supplies an error view with its hint text,
 * image, button label and button actions. toErrorMessage tests the exception in a fixed order. It
 * then either hands off to HttpExceptionToErrorMessage, asks a YjxException for its own message,
 * or builds one of four private implementations. Each implementation keeps the Context it was
 * built with and reads string resources from it only when the view asks.
 */
package com.milalia.tracker.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.milalia.tracker.R;
import com.welrevo.mvpbase.data.YjxException;
import com.welrevo.mvpbase.presentation.lce.ErrorMessage;
import com.welrevo.mvpbase.util.TextUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public class ThrowableToErrorMessage {


    /**
     * 获取错误提示信息
     */
    public static ErrorMessage toErrorMessage(Throwable e, Context context) {
        // Checked first, so an HTTP failure gets its status-specific message rather than the
        // generic network one.
        if (e instanceof HttpException) {
            return HttpExceptionToErrorMessage.httpException2ErrorMsg(context, (HttpException) e);
        } else if (e instanceof TimeoutException) {
            // A concurrent TimeoutException yields a message with empty text, the launcher icon
            // and no button.
            return new EmptyErrorMessage(context);
        } else if (e instanceof SocketException || e instanceof SocketTimeoutException || e instanceof IOException) {
            return new NoNetWorkErrorMessage(context);
        } else if (e instanceof YjxException) {
            return ((YjxException) e).getErrorMessage(context);
        } else if (e instanceof IllegalStateException && "BT Adapter is not turned ON".equals(e.getMessage())) {
            return new BluetoothErrorMessage(context);
        } else {
            //未知异常
            return new UnKnownErrorMessage(context, e.getMessage());
        }
    }



    /**
     * Shows only the launcher icon: the text is empty, the button is hidden and both actions are
     * null.
     */
    private static class EmptyErrorMessage implements ErrorMessage {
        private Context context;

        private EmptyErrorMessage(Context context) {
            this.context = context;
        }
        @Override
        public String getHintText() {
            return "";
        }

        @Override
        public int getHintImage() {
            return R.mipmap.ic_launcher;
        }

        @Override
        public String getErrorProcessButtonText() {
            return "";
        }

        @Override
        public boolean isVisibleButton() {
            return false;
        }

        @Override
        public Runnable getErrorProcessRunnable() {
            return null;
        }

        @Override
        public Runnable getLceErrorProcessRunnable() {
            return null;
        }

        @Override
        public boolean isForceShowErrorView() {
            return false;
        }
    }




    /**
     * Hint and button texts are read from resources on every call, so they follow the current
     * locale of the stored context.
     */
    private static class NoNetWorkErrorMessage implements ErrorMessage {
        private Context context;

        private NoNetWorkErrorMessage(Context context) {
            this.context = context;
        }

        @Override
        public String getHintText() {
            return context.getString(R.string.connect_fail_toast);
        }

        @Override
        public String getErrorProcessButtonText() {
            return context.getString(R.string.refresh);
        }

        @Override
        public boolean isVisibleButton() {
            return true;
        }

        @Override
        public Runnable getErrorProcessRunnable() {
            // The refresh button does not retry; it only toasts the same connection-failure text
            // again. A new Runnable is built on each call.
            return new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.connect_fail_toast), Toast.LENGTH_LONG).show();
                }
            };
        }

        @Override
        public Runnable getLceErrorProcessRunnable() {
            return null;
        }

        @Override
        public boolean isForceShowErrorView() {
            return false;
        }

        @Override
        public int getHintImage() {
            return R.mipmap.logo;
        }
    }


    /**
     * 蓝牙未开启
     */
    private static class BluetoothErrorMessage implements ErrorMessage {
        /**
         * The stored context is passed to the dialog helper when the confirm button runs.
         */
        private Context context;

        private BluetoothErrorMessage(Context context) {
            this.context = context;
        }

        @Override
        public String getHintText() {
            return context.getString(R.string.open_bluetooth);
        }

        @Override
        public String getErrorProcessButtonText() {
            return context.getString(R.string.confirm);
        }

        @Override
        public boolean isVisibleButton() {
            return true;
        }

        @Override
        public Runnable getErrorProcessRunnable() {
            return new Runnable() {
                @Override
                public void run() {
                    // Hands the stored context to DialogUtils, which shows the prompt to turn
                    // Bluetooth on.
                    DialogUtils.showOpenBluDialog(context);
                }
            };
        }

        @Override
        public Runnable getLceErrorProcessRunnable() {
            return null;
        }

        @Override
        public boolean isForceShowErrorView() {
            return false;
        }

        @Override
        public int getHintImage() {
            return R.mipmap.logo;
        }
    }



    /**
     * Shows the raw exception message as the hint. Its button toasts that message, and its LCE
     * action closes the host screen.
     */
    private static class UnKnownErrorMessage implements ErrorMessage {
        private Context context;

        private String error;

        private UnKnownErrorMessage(Context context, String error) {
            this.context = context;
            this.error = error;
        }

        @Override
        public String getHintText() {
            return error;
        }

        @Override
        public String getErrorProcessButtonText() {
            return context.getString(R.string.report_error);
        }

        @Override
        public boolean isVisibleButton() {
            return true;
        }

        @Override
        public Runnable getErrorProcessRunnable() {
            return new Runnable() {
                @Override
                public void run() {
                    // The toast is skipped when the message is empty, so a message-less exception
                    // produces no popup.
                    if (!TextUtils.isEmpty(error)){
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }
                }
            };
        }

        @Override
        public Runnable getLceErrorProcessRunnable() {
            return new Runnable() {
                @Override
                public void run() {
                    // The finish happens only when the stored context is an Activity; with an
                    // application context this action does nothing.
                    if (context instanceof Activity){
                        ((Activity) context).finish();
                    }
                }
            };
        }

        @Override
        public boolean isForceShowErrorView() {
            return false;
        }

        @Override
        public int getHintImage() {
            return R.mipmap.logo;
        }
    }
}
