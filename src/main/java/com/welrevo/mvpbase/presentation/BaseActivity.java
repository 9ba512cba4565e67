package com.welrevo.mvpbase.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * AppCompat activity holding a mosby presenter: created and attached in onCreate, detached in
 * onDestroy. While the activity is in front it is in isRunningSet and its
 * CallMessageDialogBroadcastReceiver hands the registered actions to their Receiver.
 */
public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity
        implements MvpView, ActivityHintView, EasyPermissions.PermissionCallbacks {

    /**
     * The activities between onResume and onPause; empty while the app is in the background.
     */
    public static final Set<Activity> isRunningSet = new HashSet<>();

    /**
     * Set in onCreate, so the presenter is null before super.onCreate returns.
     */
    private P presenter;
    private ProgressDialog progressDialog;
    /**
     * Each activity has its own receiver, bound to that activity.
     */
    private final CallMessageDialogBroadcastReceiver callMessageReceiver = new CallMessageDialogBroadcastReceiver(this);

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass must implement V, or the unchecked cast fails when attachView uses the
        // view.
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle callbacks run on the main thread, which is where this static set is changed.
        isRunningSet.add(this);
        // ACTIONS is read here, so an action added later takes effect only after the next
        // onResume.
        callMessageReceiver.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunningSet.remove(this);
        // Unregistering in onPause means only the activity in front receives the actions.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        hideProgressDialogIfShowing();
        // false: the presenter is not kept for a new instance of this activity.
        presenter.detachView(false);
        super.onDestroy();
    }

    @Override
    public void showToast(int stringRes) {
        Toast.makeText(this, stringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog(int stringRes) {
        // One dialog is created and reused, with only its message changing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Back can't dismiss it; only hideProgressDialogIfShowing does.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(stringRes));
        progressDialog.show();
    }

    @Override
    public void hideProgressDialogIfShowing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied with the same
        // request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A grant comes back as the result of the request, so a screen handles it where it handles the
     * other answers it asks the system for (NearbyDeviceActivity's scan checks).
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The data Intent is null here, and the request code must not collide with codes used for
        // activity results.
        onActivityResult(requestCode, RESULT_OK, null);
    }

    /**
     * A denial is ignored, so the screen stays as it was.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * What an action does in the activity that is in front.
     */
    public interface Receiver {
        void onReceive(Context context);
    }

    /**
     * Local broadcasts whose action is a key of ACTIONS (the application fills it) reach the
     * activity in front, which runs the action's Receiver; an action mapped to null does nothing.
     */
    public static class CallMessageDialogBroadcastReceiver extends BroadcastReceiver {
        public static final Map<String, Receiver> ACTIONS = new HashMap<>();
        /**
         * Only handled when the application has put "alert" in ACTIONS.
         */
        private static final String ACTION_ALERT = "alert";

        private final Activity activity;

        CallMessageDialogBroadcastReceiver(Activity activity) {
            this.activity = activity;
        }

        public static void sendAlert(Context context) {
            // Reaches only the activity in front, since activities in the background have
            // unregistered.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_ALERT));
        }

        private void register() {
            IntentFilter filter = new IntentFilter();
            // With ACTIONS empty the filter matches nothing, and nothing is received.
            for (String action : ACTIONS.keySet()) {
                filter.addAction(action);
            }
            LocalBroadcastManager.getInstance(activity).registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Receiver receiver = ACTIONS.get(intent.getAction());
            if (receiver != null) {
                // Runs with the activity, not the broadcast's context, so dialogs can be shown.
                receiver.onReceive(activity);
            }
        }
    }
}
