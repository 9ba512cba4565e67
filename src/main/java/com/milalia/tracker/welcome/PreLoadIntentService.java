/*
 * Prepares the device-platform SDK on a worker thread. Only in the app's main process does it
 * initialize MiotManager, register the push receiver and then open the manager with the app
 * configuration. initialize runs before setAppConfig and open, which need the manager already set
 * up.
 */
package com.milalia.tracker.welcome;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;

import com.miot.api.MiotManager;
import com.miot.common.config.AppConfiguration;
import com.milalia.tracker.user.MiPushMessageBroadcastReceiver;
import com.milalia.tracker.util.ComUtils;
import com.sum.xlog.core.XLog;

/**
 *预加载服务。
 *     预加载器可提前完成SDK初始化、IoT接入等。
 */
public class PreLoadIntentService extends IntentService {


    public static final int PRODUCT_ID = 1298;
    public static final String MODEL = "minuo.tracker.lm001";

    public static final String OAUTH_APP_KEY = "YOUR_APP_KEY";
    public static final Long OAUTH_APP_ID = 0L;

    public PreLoadIntentService() {
        super("PreLoadIntentService");
    }

    public PreLoadIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        preload();
    }

    private void preload() {
        // Other processes of the app also create this service, and they skip setup here.
        if (ComUtils.inMainProcess(getApplicationContext())) {
            XLog.d("=== 预加载任务 ===");
            MiotManager.getInstance().initialize(getApplicationContext());
            registerPush();
            openMiot();
        }
    }

    private void openMiot(){
        AppConfiguration appConfig = new AppConfiguration();
        appConfig.setAppId(OAUTH_APP_ID);
        appConfig.setAppKey(OAUTH_APP_KEY);
        // The configuration is set before open, so the connection opens with this app id and key.
        MiotManager.getInstance().setAppConfig(appConfig);
        MiotManager.getInstance().open();
    }

    public void registerPush() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.push.command");
        filter.addAction("com.xiaomi.push.message");
        // The receiver is registered on the Application rather than on the service. It therefore
        // keeps receiving the two push actions after this service stops when onHandleIntent
        // returns.
        getApplication().registerReceiver(new MiPushMessageBroadcastReceiver(), filter);
    }

}
