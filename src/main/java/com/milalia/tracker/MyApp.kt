/*
 * Sets up logging for the process at start and runs analytics, database, Mi Home and tracker setup
 * only once the stored privacy flag is false. It keeps a reference to the bound TrackerService for
 * as long as at least one activity is started. A started-activity counter binds the service on the
 * first start and unbinds it on the last stop, and the ServiceConnection sets or clears the
 * service field. Most public methods forward to that service and return null, an empty map or
 * nothing while it is unbound. Location updates are stored here and reverse-geocoded on an IO
 * coroutine before the service's notification is refreshed.
 */
package com.milalia.tracker

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.ServiceConnection
import android.location.Geocoder
import android.location.Location
import android.os.IBinder
import android.util.Log

import androidx.multidex.MultiDex

import com.miot.api.MiotManager
import com.miot.common.config.AppConfiguration
import com.milalia.tracker.home.MainActivity
import com.milalia.tracker.realm.RealmHelper
import com.milalia.tracker.receiver.AlertReceiver
import com.milalia.tracker.receiver.MiAuthReceiver
import com.milalia.tracker.receiver.StopReceiver
import com.milalia.tracker.service.TrackerService
import com.milalia.tracker.user.MiPushMessageBroadcastReceiver
import com.milalia.tracker.util.SpUtils
import com.milalia.tracker.welcome.PreLoadIntentService
import com.welrevo.mvpbase.presentation.BaseActivity
import com.welrevo.mvpbase.util.SoundUtils
import com.sum.xlog.core.XLog
import com.sum.xlog.core.XLogConfiguration
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.velnotix.ble.milalia.T0Manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyApp : Application() {

    private val tag = this.javaClass.name

    /**
     * Kept even while the service is unbound, so onServiceConnected can replay the last value into
     * a newly bound service.
     */
    var currentLocation: Location? = null
        private set

    /**
     * Written only by serviceConnection: null before the first bind and again after a disconnect.
     */
    private var service: TrackerService? = null
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so secondary dex files are installed before any code that depends
        // on them is loaded.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Both statics are set before any other setup, so code reached from the later init steps
        // can use them.
        appContext = applicationContext
        applicationInstance = this
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

        // Runs before the privacy check, so logging and the crash handler are active even when
        // fullInit is skipped. The previous default handler is passed in along with them.
        XLog.init(this,
            XLogConfiguration.Builder(this)
                .setConsoleLogLevel(1.toByte())
                .setFileLogLevel(1.toByte())
                .setCrashHandlerOpen(true)
                .setOriginalHandler(Thread.getDefaultUncaughtExceptionHandler())
                .setFileLogRetentionPeriod(7)
                .build()
        )

        // 检查隐私政策是否同意
        val showPrivacyDialog = isShowPrivacyDialog

        // The flag defaults to true when it has never been stored, so on a first launch fullInit
        // is not run from here.
        if (!showPrivacyDialog) {
            fullInit()
        }
    }

    /**
     * 全量初始化，含三方sdk预加载
     */
    fun fullInit() {
        // Each step below logs its own end time, so the duration of each step can be read from the
        // gap after this start time. The steps run in the order analytics, database, Mi Home,
        // tracker.
        var start = System.currentTimeMillis()
        Log.d(tag, "=== full init startTime:$start")
        //友盟
        initAppAnalysis()
        //数据库
        initDb()
        //米家
        initMiot()
        //追踪器初始化
        initTracker()
    }

    /**
     * 数据库初始化
     */
    private fun initDb() {
        RealmHelper.init(this);
        Log.d(tag, "=== initDb endTime :${System.currentTimeMillis()}")
    }

    /**
     * App统计分析
     */
    private fun initAppAnalysis() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", 1, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        Log.d(tag, "=== initAppAnalysis endTime :${System.currentTimeMillis()}")
    }

    /**
     * 米家初始化
     */
    private fun initMiot() {
        val manager = MiotManager.getInstance()
        manager.initialize(this)
        val config = AppConfiguration()
        config.appId = PreLoadIntentService.OAUTH_APP_ID
        config.appKey = "YOUR_MIOT_APP_KEY"
        manager.setAppConfig(config)

        // open() runs on an IO coroutine, so fullInit does not wait for it. The push receiver
        // below may therefore be registered before open has finished.
        scope.launch(Dispatchers.IO) {
            manager.open()
        }

        val filter = IntentFilter()
        filter.addAction("com.xiaomi.push.command")
        filter.addAction("com.xiaomi.push.message")
        // Registered on the Application, so it stays registered for the life of the process.
        registerReceiver(MiPushMessageBroadcastReceiver(), filter)
        Log.d(tag, "=== initMiot endTime :${System.currentTimeMillis()}")
    }

    /**
     * 设备管理初始化
     */
    private fun initTracker() {
        //预加载声音
        SoundUtils.getInstance().init(this, R.raw.find_phone)
        // A shared map from action string to receiver. "call" is deliberately stored with a null
        // value.
        val actions = BaseActivity.CallMessageDialogBroadcastReceiver.ACTIONS
        actions["stop"] = StopReceiver()
        actions["call"] = null
        actions["alert"] = AlertReceiver()
        actions["renres.teacker.xiaomi.auth"] = MiAuthReceiver()
        Log.d(tag, "=== initTracker endTime :${System.currentTimeMillis()}")
    }


    override fun onLowMemory() {
        super.onLowMemory()
    }

    fun requireForeground() {
        XLog.d("=== service check " + (service != null))
        // The check uses the service's static foreground flag, not the bound service field, so the
        // service can be started even while it is unbound.
        if (!TrackerService.foreground) {
            XLog.d("=== service foreground false, starting")
            TrackerService.start(
                this, PendingIntent.getActivity(
                    this, 0, MainActivity.getMainIntentByIndex(
                        this, MainActivity.HOME
                    ), if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // FLAG_IMMUTABLE exists only from API 23, so older versions pass 0.
                        PendingIntent.FLAG_IMMUTABLE
                    } else {
                        0
                    }
                )
            )
        } else {
            XLog.d("=== service foreground true")
        }
    }

    fun getMilaliaManager(device: BluetoothDevice): T0Manager? {
        return if (service != null) {
            service!!.getMilaliaManager(device)
        } else null
    }

    fun getMilaliaManager(mac: String): T0Manager? {
        return if (service != null) {
            service!!.getMilaliaManager(mac)
        } else null
    }

    /**
     * The raw location is stored synchronously. Geocoding is done on IO because
     * Geocoder.getFromLocation blocks.
     */
    fun updateLocation(location: Location?) {
        currentLocation = location
        scope.launch(Dispatchers.IO) {
            // The service field is read inside the coroutine, so a service bound or lost in the
            // meantime is the one that gets updated.
            service?.currentLocation = geoDecode(location)
            updateNotification()
        }
    }

    /**
     * Returns the first address line of the first result. It returns null for a null location, an
     * empty or null result, or any exception thrown by the geocoder.
     */
    private fun geoDecode(location: Location?): String? {
        if (location == null) {
            return null
        }
        val geocoder = Geocoder(this)
        try {
            val addressList = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            if (addressList != null && addressList.isNotEmpty()) {
                return addressList.first().getAddressLine(0)
            }
        } catch (e: Exception) {
        }
        return null
    }

    val milaliaManagerMap: Map<String, T0Manager>
        get() {
            return if (service != null) {
                service!!.milaliaManagerMap
            } else emptyMap()
        }

    fun removeAllMilaliaManager() {
        if (service != null) {
            service!!.removeAllMilaliaManager()
        }
    }

    fun removeMilaliaManager(mac: String) {
        if (service != null) {
            service!!.removeMilaliaManager(mac)
        }
    }

    fun updateNotification() {
        if (service != null) {
            service!!.updateNotification()
        }
    }

    /**
     * Returns true without closing anything when unbound. Otherwise it closes the service only
     * when connectedCount is 0 or less: a count of 0 closes it and returns true, while a count of
     * 2 leaves it running and returns false.
     */
    fun optionalClose(): Boolean {
        if (service == null) {
            return true
        }

        val empty = service!!.connectedCount <= 0
        if (empty) {
            TrackerService.close(this, true)
        }

        return empty
    }

    private val isShowPrivacyDialog: Boolean
        private get() = SpUtils.getInstance().getBooleanValue("isShowPrivacyDialog", true)

    private val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : SimpleActivityLifecycleCallbacks() {
            // Counts started activities. For example, A starts (0 to 1, bind), B starts (1 to 2),
            // A stops (2 to 1), then B stops (1 to 0, unbind).
            var count = 0
            override fun onActivityStarted(activity: Activity) {
                if (count++ == 0) {
                    TrackerService.bind(this@MyApp, serviceConnection)
                    XLog.d("=== Service binding")
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (--count == 0) {
                    XLog.d("=== Service unbinding")
                    // Before unbinding, the service is allowed to stop and its notification is
                    // refreshed to reflect that.
                    service?.allowStop = true
                    service?.updateNotification()
                    TrackerService.unbind(this@MyApp, serviceConnection)
                }
            }
        }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            // A binder of any other type leaves service null, so the forwarding methods do
            // nothing.
            service = if (iBinder is TrackerService.BleBinder) iBinder.getService() else null
            if (service != null) {
                // Pushes the location received while unbound into the newly connected service.
                updateLocation(currentLocation)
            }
            // Stopping is disallowed while activities are visible. This is undone in
            // onActivityStopped when the count reaches zero.
            service?.allowStop = false
            service?.updateNotification()
            XLog.d("=== Service Connected")
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            service = null
            XLog.d("=== Service Disconnected")
        }
    }

    companion object {
        /**
         * Both fields are null until onCreate assigns them.
         */
        @JvmStatic
        var appContext: Context? = null

        @JvmStatic
        var applicationInstance: MyApp? = null
    }
}
