/*
 * Static helpers that open each screen by asking the target activity class for its Intent and
 * starting it from the given context. Pages that show web content all go through WebActivity, with
 * the title and the address both read from string resources. Only the reset-password path starts a
 * screen for a result; every other method that starts a screen does so without waiting for an
 * answer.
 */
package com.milalia.tracker;

import android.app.Activity;
import android.content.Context;

import com.milalia.tracker.device.DeviceAddressHistoryActivity;
import com.milalia.tracker.device.DeviceDetailActivity;
import com.milalia.tracker.device.DeviceSettingsActivity;
import com.milalia.tracker.device.NearbyDeviceActivity;
import com.milalia.tracker.device.alert.DeviceAlertActivity;
import com.milalia.tracker.device.alert.PhoneAlertActivity;
import com.milalia.tracker.home.MainActivity;
import com.milalia.tracker.user.login.LoginActivity;
import com.milalia.tracker.user.login.password.SetPasswordActivity;
import com.milalia.tracker.user.personal.BindActivity;
import com.milalia.tracker.user.setting.AboutActivity;
import com.milalia.tracker.user.setting.FeedbackActivity;
import com.milalia.tracker.user.setting.WebActivity;
import com.milalia.tracker.util.LoginBroadcastHelper;
import com.milalia.tracker.welcome.GuideActivity;

import javax.annotation.Nonnull;

public class Navigator {

    // 引导页
    public static void navigateToGuide(Context context){
        // A caller passing a non-activity context depends on the returned intent carrying
        // FLAG_ACTIVITY_NEW_TASK, which Android requires in that case. The same holds for every
        // Context-taking method here.
        context.startActivity(GuideActivity.getGuideIntent(context));
    }

    // 用户服务协议和条款
    public static void navigateToAgreement(@Nonnull Context context) {
        // Title and URL are resolved with getString at call time, so both follow the resources for
        // the current configuration.
        context.startActivity(WebActivity.getWebIntent(
                context, context.getString(R.string.provision), context.getString(R.string.tos_url)));
    }

    // 隐私协议
    public static void navigateToPrivacy(@Nonnull Context context) {
        // Opens the same WebActivity page as the agreement, this time with the privacy URL.
        context.startActivity(WebActivity.getWebIntent(
                context, context.getString(R.string.agreement), context.getString(R.string.privacy_url)));
    }

    // 跳转至重置密码: for a result, so that a reset that signs in ends the login form that opened it
    public static void navigateToForgetPassword(@Nonnull Activity activity) {
        // Requires an Activity, because only an Activity can start another for a result. The
        // answer returns under LoginBroadcastHelper.REQUEST_CODE_LOGIN to that activity's
        // onActivityResult.
        activity.startActivityForResult(LoginActivity.getForgetPasswordIntent(activity), LoginBroadcastHelper.REQUEST_CODE_LOGIN);
    }

    // 跳转至登录
    public static void navigateToLogin(@Nonnull Context context) {
        context.startActivity(LoginActivity.getLoginIntent(context));
    }

    // 启动主页
    public static void navigateToMain(Context context) {
        // Opens MainActivity at index MainActivity.HOME.
        context.startActivity(MainActivity.getMainIntentByIndex(context, MainActivity.HOME));
    }

    // 启动搜索设备页
    public static void navigateToAddDevice(Context context) {
        context.startActivity(NearbyDeviceActivity.getNearbyDeviceIntent(context));
    }

    // 启动关于
    public static void navigateToAbout(Context context) {
        context.startActivity(AboutActivity.getAboutIntent(context));
    }

    // 启动反馈
    public static void navigateToFeedback(Context context) {
        context.startActivity(FeedbackActivity.getFeedBackIntent(context));
    }

    // 启动常见问题
    public static void navigateToQuestion(Context context) {
        // The FAQ and the manual below are web pages too, so changing their URLs needs only a
        // string resource edit.
        context.startActivity(WebActivity.getWebIntent(context, context.getString(R.string.question), context.getString(R.string.tracker_faq_url)));
    }

    // 启动说明书
    public static void navigateToManual(Context context) {
        context.startActivity(WebActivity.getWebIntent(context, context.getString(R.string.manual), context.getString(R.string.tracker_user_guide_url)));
    }

    public static void navigateToMyBindAccount(Context context) {
        context.startActivity(BindActivity.getBindIntent(context));
    }

    public static void navigateToInitPassword(Context context) {
        context.startActivity(SetPasswordActivity.getIntent(context));
    }

    public static void navigateToDeviceDetail(String sn, Context context) {
        // The detail screen is keyed by the sn string. Address history takes an int device id, and
        // the alert and settings screens take a mac string, so callers must pass the key each one
        // expects.
        context.startActivity(DeviceDetailActivity.getIntent(context, sn));
    }

    public static void navigateToBindPhone(Context context) {
        // Phone binding and the Xiaomi binding below both reuse LoginActivity, which also serves
        // login and password reset, each with its own intent factory.
        context.startActivity(LoginActivity.getBindPhoneIntent(context));
    }

    public static void navigateToBindXiaomi(Context context) {
        context.startActivity(LoginActivity.getBindXiaomiIntent(context));
    }

    public static void navigateToHistoryAddress(Context context, int deviceId) {
        context.startActivity(DeviceAddressHistoryActivity.getIntent(context, deviceId));
    }

    /**
     * Device alert and phone alert both use a mac string as their key.
     */
    public static void navigateToDeviceAlert(Context context, String mac) { context.startActivity(DeviceAlertActivity.getIntent(context, mac)); }

    public static void navigateToPhoneAlert(Context context, String mac){
        context.startActivity(PhoneAlertActivity.getIntent(context, mac));
    }

    public static void navigateToSleepSetting(Context context){

    }

    public static void navigateToDeviceSettings(Context context, String mac) {
        // Settings are opened per device by mac, the same key the alert screens use.
        context.startActivity(DeviceSettingsActivity.getIntent(context, mac));
    }

}
