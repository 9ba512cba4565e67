/*
 * Turns a Retrofit HttpException into an ErrorMessage for the error view, chosen by the HTTP
 * status code. For 400 and 404, makeServerErrorResponse parses the error body as a
 * ServerErrorResponse and swaps its text for a local hint through
 * ServerErrorResponseToHintMessage. makeErrorRunnable may then attach an action keyed on the
 * server's own error code. A 401 yields a TokenExpirationErrorMessage whose actions lead to the
 * login screen. Other codes get a plain ServiceErrorMessage built from a string resource or the
 * exception text.
 */
package com.milalia.tracker.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.welrevo.mvpbase.data.ServerErrorResponse;
import com.welrevo.mvpbase.presentation.lce.ErrorMessage;
import com.welrevo.mvpbase.presentation.lce.view.TokenErrorMessage;
import com.welrevo.mvpbase.util.TextUtils;
import com.sum.xlog.core.XLog;

import java.nio.charset.Charset;

import retrofit2.HttpException;

public class HttpExceptionToErrorMessage {

    static ErrorMessage httpException2ErrorMsg(Context context, HttpException e) {
        ErrorMessage errorMessage;

        int code = e.code();
        // Only 400 and 404 read the response body, so only those two can carry a server error code
        // and an attached action.
        switch (code) {
            case 400://业务服务端异常
                ServerErrorResponse response = makeServerErrorResponse(e, context.getString(R.string.maintain_service));
                errorMessage = new ServiceErrorMessage(context, response.getMsg(), makeErrorRunnable(context, response));
                break;
            case 401://token 过期错误
                errorMessage = new TokenExpirationErrorMessage(context);
                break;
            case 404://业务接口不存在
                // This reuses the response variable declared in the 400 case, since both cases
                // share the switch block's scope. The fallback text is the not-found string
                // instead of the maintenance string.
                response = makeServerErrorResponse(e, context.getString(R.string.not_found));
                errorMessage = new ServiceErrorMessage(context, response.getMsg(), makeErrorRunnable(context, response));
                break;
            case 500://后台服务发生异常
                // A 500 ignores the body and always shows the generic server-error string, with no
                // attached action.
                errorMessage = new ServiceErrorMessage(context, context.getString(R.string.error_server));
                break;
            default://未知异常
                // For unlisted codes, the hint is whatever text the exception carries.
                errorMessage = new ServiceErrorMessage(context, e.getMessage());
        }

        return errorMessage;
    }

    /**
     * Returns null for every server code except 1011. A null action makes ServiceErrorMessage
     * toast its text instead.
     */
    private static Runnable makeErrorRunnable(final Context context, ServerErrorResponse response) {
        Runnable runnable = null;
        switch (response.getCode()) {
            case 1011://用户没有小米手表授权，需要重新登录
                // The toast appears as soon as the error message is built, not when the user
                // presses the button. Only the broadcast waits for the runnable.
                Toast.makeText(context, R.string.xiaomi_relogin, Toast.LENGTH_LONG).show();
                runnable = () -> {
                    Intent intent = new Intent();
                    intent.setAction("renres.teacker.xiaomi.auth");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                };

                break;

        }
        return runnable;
    }

    /**
     * 把异常消息转换为服务器错误信息
     */
    private static ServerErrorResponse makeServerErrorResponse(HttpException e, String defaultMessage) {
        ServerErrorResponse response;
        try {
            Gson gson = new Gson();
            // Cloning the body's buffer reads its bytes as UTF-8 without consuming the original
            // buffer. A missing body, malformed JSON or a null parse result throws here or on the
            // next lines and falls to the catch.
            String errorMessage = e.response().errorBody().source().buffer().clone().readString(Charset.forName("UTF-8"));
            response = gson.fromJson(errorMessage, ServerErrorResponse.class);
            response.setMsg(ServerErrorResponseToHintMessage.makeHintMessage(response));
        } catch (Exception ex) {
            XLog.e(ex.getMessage());
            response = new ServerErrorResponse();
            // The caller's default wins unless it is empty, in which case the exception's own
            // message is used.
            response.setMsg(TextUtils.isEmpty(defaultMessage) ? e.getMessage() : defaultMessage);
            // The fallback code 10000 matches no case in makeErrorRunnable, so a parse failure
            // never attaches an action.
            response.setCode(10000);
        }
        return response;
    }

    /**
     * This is the error shown for 400, 404, 500 and unknown codes. It always shows a retry button
     * and never forces the error view. Its button either runs the attached action or, if there is
     * none, repeats the error text as a toast.
     */
    private static class ServiceErrorMessage implements ErrorMessage {
        private Context context;
        private String error;
        private Runnable runnable;

        private ServiceErrorMessage(Context context, String error) {
            this(context, error, null);
        }

        private ServiceErrorMessage(Context context, String error, Runnable runnable) {
            this.context = context;
            this.error = error;
            this.runnable = runnable;
        }

        @Override
        public int getHintImage() {
            return R.drawable.ic_error;
        }

        @Override
        public String getHintText() {
            return error;
        }

        @Override
        public boolean isVisibleButton() {
            return true;
        }

        @Override
        public String getErrorProcessButtonText() {
            return context.getString(R.string.retry);
        }

        @Override
        public Runnable getErrorProcessRunnable() {
            // Each call wraps the optional action in a new runnable, so the null check happens at
            // click time.
            return new Runnable() {
                @Override
                public void run() {
                    if (runnable != null) {
                        runnable.run();
                    } else {
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }
                }
            };
        }

        @Override
        public Runnable getLceErrorProcessRunnable() {
            // There is no LCE-specific action, unlike the token error, which navigates to login
            // here too.
            return null;
        }

        @Override
        public boolean isForceShowErrorView() {
            return false;
        }
    }

    /**
     * token 错误
     */
    public static class TokenExpirationErrorMessage implements TokenErrorMessage {
        /**
         * Held for the token error's string lookups, toasts and login navigation. The constructor
         * is private, so only httpException2ErrorMsg creates this for a 401.
         */
        private Context context;

        private TokenExpirationErrorMessage(Context context) {
            this.context = context;
        }

        @Override
        public boolean isVisibleButton() {
            return true;
        }

        @Override
        public int getHintImage() {
            return R.mipmap.login_error;
        }

        @Override
        public String getHintText() {
            return context.getString(R.string.token_error);
        }

        @Override
        public Runnable getErrorProcessRunnable() {
            return new Runnable() {
                @Override
                public void run() {
                    // The button path shows the token-error toast before opening login. The LCE
                    // path below only navigates.
                    Toast.makeText(context, context.getString(R.string.token_error), Toast.LENGTH_LONG).show();
                    Navigator.navigateToLogin(context);
                }
            };
        }

        @Override
        public String getErrorProcessButtonText() {
            return context.getString(R.string.retry_login);
        }

        @Override
        public String getLoginAction() {
            // This is the same action string that LoginBroadcastHelper sends on successful login
            // and listens for in registerLoginBroadcast.
            return LoginBroadcastHelper.ACTION_KEY_LOGIN;
        }

        @Override
        public boolean isForceShowErrorView() {
            // Unlike ServiceErrorMessage, token expiry forces the error view to show.
            return true;
        }

        @Override
        public Runnable getLceErrorProcessRunnable() {
            return new Runnable() {
                @Override
                public void run() {
                    Navigator.navigateToLogin(context);
                }
            };
        }
    }
}
