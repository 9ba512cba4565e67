/*
 * Builders for the app's alert dialogs. Each method configures an AlertDialog.Builder, shows it at
 * once and returns the shown dialog so the caller can dismiss it or read its views.
 */
package com.milalia.tracker.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;

public class DialogUtils {

    /**
     * Retry and help invoke the caller's listeners, while cancel has no listener and only
     * dismisses the dialog.
     */
    public static AlertDialog showDeviceNotFoundDialog(Context context, DialogInterface.OnClickListener retryClickListener, DialogInterface.OnClickListener helpListener) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.not_found_device)
                .setMessage(R.string.open_or_near_device)
                .setPositiveButton(R.string.retry, retryClickListener)
                .setNeutralButton(R.string.help, helpListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Informational only: the single OK button has no listener and just closes the dialog.
     */
    public static AlertDialog showBindDeviceDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.matching)
                .setMessage(R.string.click_match_button)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * OK only dismisses; nothing here turns Bluetooth on, so the user must do it elsewhere.
     */
    public static AlertDialog showOpenBluDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.missing_permission)
                .setMessage(R.string.open_bluetooth_hint)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The listener's which argument is the tapped item's index in R.array.device_menu, and tapping
     * an item also dismisses the dialog.
     */
    public static AlertDialog showDeviceMenuOption(Context context, DialogInterface.OnClickListener onClickListener) {
        return new AlertDialog.Builder(context)
                .setItems(R.array.device_menu, onClickListener)
                .show();
    }

    /**
     * The dialog inflates R.layout.dialog_edit itself, so the entered name must be read through
     * the returned dialog or the DialogInterface given to the OK listener.
     */
    public static AlertDialog showEditDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.edit_device_name)
                .setView(R.layout.dialog_edit)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Works like the menu dialog but takes a caller-supplied title and items, and which indexes
     * into items.
     */
    public static AlertDialog showAlertTimeListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener onClickListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, onClickListener)
                .show();
    }

    /**
     * Only OK runs the listener; cancel sits on the neutral button and only dismisses.
     */
    public static AlertDialog showLogoutDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.logout)
                .setMessage(R.string.confirm_logout)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNeutralButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Informational, with OK only dismissing.
     */
    public static AlertDialog showMuteNoticeDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.mute_notice_title)
                .setMessage(R.string.mute_notice_body)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Both buttons lack listeners, so OK and cancel behave the same and the dialog just closes.
     */
    public static AlertDialog showNotificationEnabled(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.notification)
                .setMessage(R.string.open_notification)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * context is final because the anonymous listener captures it and later passes the same
     * instance to Navigator to open the account binding screen.
     */
    public static AlertDialog showMiAuthLoginDialog(final Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.milalia_app_name)
                .setMessage(R.string.xiaomi_relogin)
                .setPositiveButton(R.string.login_account_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Navigator.navigateToBindXiaomi(context);
                    }
                })
                .setNeutralButton(android.R.string.cancel, null)
                .show();

    }
}
