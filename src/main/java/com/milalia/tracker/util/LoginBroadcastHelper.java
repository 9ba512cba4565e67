/*
 * Sends and receives in-app login and logout broadcasts through LocalBroadcastManager. The static
 * send methods post a login intent carrying the token, or a logout intent carrying an empty token.
 * An instance from getInstance holds a LoginCallback; after registerLoginBroadcast, its receiver
 * forwards either action to that callback as onLoginChange. Calling unRegisterLoginBroadcast
 * detaches the receiver and drops the callback, so each registration should be paired with an
 * unregister on the same context's lifecycle.
 */
package com.milalia.tracker.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sum.xlog.core.XLog;

/**
 * 本地登录广播辅助类
 */

public class LoginBroadcastHelper {
    //登录有效操作
    public static final String ACTION_KEY_LOGIN = "com.renres.tracker.user.login";
    //注销登录操作
    public static final String ACTION_KEY_LOGOUT = "com.renres.tracker.user.logout";

    /**
     * The extra always holds a string: the token on login, and an empty string on logout.
     */
    public static final String EXTRA_KEY_TOKEN = "token";


    //登录请求
    public static final int REQUEST_CODE_LOGIN = 1002;


    private LoginCallback loginCallback;

    /**
     * Created once per helper, so the same receiver object is both registered and unregistered.
     */
    private LoginBroadcastReceiver loginBroadcastReceiver = new LoginBroadcastReceiver();


    /**
     * Despite the name, this returns a new helper on every call, each with its own receiver and
     * callback.
     */
    public static LoginBroadcastHelper getInstance(LoginCallback loginCallback) {
        return new LoginBroadcastHelper(loginCallback);
    }

    private LoginBroadcastHelper(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * token有效
     */
    public static void sendLoginBroadCast(Context context, String token) {
        Intent intent = new Intent();
        intent.setAction(ACTION_KEY_LOGIN);
        intent.putExtra(EXTRA_KEY_TOKEN, token);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        XLog.i("loginBroadCast", "登录广播已发送");
    }

    /**
     * token无效
     */
    public static void sendLoginFailBroadCast(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_KEY_LOGOUT);
        // Because logout puts an empty token rather than none, the receiver passes "" and not null
        // to onLoginChange(false, ...).
        intent.putExtra(EXTRA_KEY_TOKEN, "");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        XLog.i("loginBroadCast", "取消登录广播已发送");
    }


    /**
     * 注册登录状态变化监听
     */
    public void registerLoginBroadcast(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);
        intentFilter.addAction(ACTION_KEY_LOGIN);
        intentFilter.addAction(ACTION_KEY_LOGOUT);
        // Both actions go to one receiver, which tells them apart by the intent's action.
        LocalBroadcastManager.getInstance(context).registerReceiver(loginBroadcastReceiver, intentFilter);
    }

    public void unRegisterLoginBroadcast(Context context) {
        if (loginBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginBroadcastReceiver);
            // Clearing the callback makes any intent that still reaches the receiver a no-op,
            // thanks to the null checks in onReceive.
            loginCallback = null;
        }
    }


    public class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The token is read before the action is checked. Intents with neither action are
            // ignored.
            String token = intent.getStringExtra(EXTRA_KEY_TOKEN);
            if (ACTION_KEY_LOGIN.equals(intent.getAction())) {//有效
                if (loginCallback != null) {
                    loginCallback.onLoginChange(true, token);
                }
            } else if (ACTION_KEY_LOGOUT.equals(intent.getAction())) {//无效
                if (loginCallback != null) {
                    loginCallback.onLoginChange(false, token);
                }
            }
        }
    }

    public interface LoginCallback {

        void onLoginChange(boolean isLogin, String token);
    }
}
