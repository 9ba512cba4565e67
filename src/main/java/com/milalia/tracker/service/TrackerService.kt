/*
 * Long-running Bluetooth tracker service that keeps one T0Manager per device MAC address and shows
 * their state in a foreground notification. Callers go through the companion helpers: start and
 * close send intents that onStartCommand dispatches by EXTRA_TYPE, and bind hands out a BleBinder.
 * getMilaliaManager creates managers lazily into milaliaManagerMap, which reconnect,
 * connectedCount, updateNotification and both close paths read. updateNotification folds the
 * connected managers and currentLocation into TrackerNotification data.
 */
package com.milalia.tracker.service

import android.Manifest
import android.app.PendingIntent
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import com.milalia.tracker.R
import com.milalia.tracker.data.cache.DeviceCacheImpl
import com.milalia.tracker.respository.LocationUtils
import com.milalia.tracker.util.BluUtil
import com.sum.xlog.core.XLog
import com.velnotix.ble.common.ResultCallback
import com.velnotix.ble.milalia.T0Manager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrackerService : LifecycleService() {

    companion object {
        const val EXTRA_PENDING_INTENT = "pendingIntent"
        const val EXTRA_TYPE = "type"
        const val EXTRA_TYPE_START = 0
        const val EXTRA_TYPE_RECONNECT = 1
        const val EXTRA_TYPE_CLOSE_FORCE = -2
        const val EXTRA_TYPE_CLOSE_TRY = -1

        /**
         * Set by each onStartCommand that receives an intent. For example, a close-try while two
         * devices are connected returns START_STICKY and keeps it true, while a force close sets
         * it false.
         */
        var foreground: Boolean = false
            private set


        /**
         * No EXTRA_TYPE is put, so onStartCommand takes the default EXTRA_TYPE_START and runs
         * startNormal, which calls startForeground through notification.start.
         */
        fun start(
            context: Context,
            pendingIntent: PendingIntent? = null,
        ) {
            ActivityCompat.startForegroundService(
                context,
                Intent(context, TrackerService::class.java)
                    .putExtra(EXTRA_PENDING_INTENT, pendingIntent)
            )
        }

        /**
         * BIND_AUTO_CREATE creates the service if needed but does not run onStartCommand, so
         * binding alone shows no notification.
         */
        fun bind(
            context: Context,
            connection: ServiceConnection,
        ) {
            context.bindService(
                Intent(context, TrackerService::class.java),
                connection,
                Context.BIND_AUTO_CREATE
            )
        }

        fun unbind(context: Context, connection: ServiceConnection) =
            context.unbindService(connection)

        /**
         * 关闭、停止服务
         */
        fun close(context: Context, force: Boolean) {
            // A force close disconnects every manager and stops. A try close stops only when
            // connectedCount is zero and otherwise leaves the service running.
            context.startService(
                Intent(context, TrackerService::class.java)
                    .putExtra(
                        EXTRA_TYPE,
                        if (force) EXTRA_TYPE_CLOSE_FORCE else EXTRA_TYPE_CLOSE_TRY
                    )
            )
        }
    }

    /**
     * Used only to launch the disconnects during a force close.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private val notification = TrackerNotification(this)

    /**
     * Keyed by device MAC address; an entry stays until removeMilaliaManager removes it.
     */
    val milaliaManagerMap = HashMap<String, T0Manager>()

    /**
     * Shown as the notification text, with null becoming an empty string.
     */
    var currentLocation: String? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // A null intent returns without touching foreground.
        if (intent == null) return START_NOT_STICKY
        val type = intent.getIntExtra(EXTRA_TYPE, EXTRA_TYPE_START)

        val result = when (type) {
            EXTRA_TYPE_CLOSE_TRY -> {
                if (connectedCount <= 0) {
                    notification.close()
                    stopService(intent)
                    START_NOT_STICKY
                } else START_STICKY
            }

            EXTRA_TYPE_CLOSE_FORCE -> {

                //断开所有连接
                milaliaManagerMap.values.forEach {
                    // Disconnects run asynchronously, so the notification is closed and the
                    // service stopped without waiting for them.
                    scope.launch {
                        it.requireDisconnect(null)
                    }
                }

                notification.close()
                stopService(intent)

                START_NOT_STICKY
            }

            EXTRA_TYPE_START -> if (startNormal(intent)) START_STICKY else START_NOT_STICKY
            EXTRA_TYPE_RECONNECT -> {
                reconnect()
                START_STICKY
            }
            else -> if (startNormal(intent)) START_STICKY else START_NOT_STICKY
        }

        foreground = result == START_STICKY
        XLog.d("=== service set foreground:${foreground}")
        return result
    }

    /**
     * Always returns true, so start types always yield START_STICKY.
     */
    private fun startNormal(intent: Intent): Boolean {
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    TrackerService.EXTRA_PENDING_INTENT,
                    PendingIntent::class.java
                )
            } else {
                intent.getParcelableExtra<PendingIntent>(TrackerService.EXTRA_PENDING_INTENT)
            }

        // Must run on every start command, because start uses startForegroundService, which
        // requires startForeground.
        notification.start(pendingIntent)

        LocationUtils.getInstance(this).autoRestartLocationService()

        BluUtil.getInstance().internalAndroidSearch(false)

        return true
    }

    /**
     * Connects again each bound tracker whose link is down, with its device id (which the location
     * reports read), and sends it its password once connected.
     */
    private fun reconnect() {
        // Managers with no cached device are skipped; deviceId is set before connecting.
        milaliaManagerMap.values.filter { it.connectionState == BluetoothProfile.STATE_DISCONNECTED }.forEach { manager ->
            val device = DeviceCacheImpl.getInstance().quickGetDevice(manager.device.address) ?: return@forEach
            XLog.d("=== 重连设备 ${device.name} ===")
            manager.deviceId = device.id
            // The password is sent only when the connection succeeds; a failure does nothing
            // further.
            manager.requireConnect(ResultCallback { connected, _ ->
                if (connected) manager.sendPassword(device.password, null)
            })
        }
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)

        // Each bind gets a new binder holding only a weak reference, so getService may return null
        // once the service is gone.
        return BleBinder(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Rebuilds the notification so strings read with getString follow the new configuration.
        updateNotification()
    }

    /**
     * Both overloads use the same address-keyed map, so one device reached either way yields the
     * same manager.
     */
    fun getMilaliaManager(device: BluetoothDevice): T0Manager {
        val address = device.address
        var manager = milaliaManagerMap[address]
        if (manager == null) {
            manager = T0Manager(this, device)
            milaliaManagerMap[address] = manager
        }

        return manager
    }

    fun getMilaliaManager(mac: String): T0Manager {
        var manager = milaliaManagerMap[mac]
        if (manager == null) {
            val bluetoothManager =
                ContextCompat.getSystemService(this, BluetoothManager::class.java)
                    ?: throw NullPointerException("获取BluetoothManager为空")
            val bluDevice = bluetoothManager.adapter.getRemoteDevice(mac)
            manager = T0Manager(this, bluDevice)
            milaliaManagerMap[mac] = manager
        }
        return manager
    }

    fun removeAllMilaliaManager() {
        // Keys are copied first because removeMilaliaManager changes the map while it is being
        // walked.
        for (s in milaliaManagerMap.keys.toList())
            removeMilaliaManager(s)
    }

    fun removeMilaliaManager(mac: String) {
        // Unknown MACs are a no-op. The entry is removed before disconnecting, so connectedCount
        // and the notification stop counting it at once.
        val manager = milaliaManagerMap.remove(mac)
            ?: return

        // A manager that is not connected is only dropped, with no unpair, disconnect or record
        // cleanup.
        if (manager.isConnected) {

            // Unpairing needs BLUETOOTH_CONNECT; without it the disconnect below still happens.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                //解配对
                if (manager.device.bondState == BluetoothDevice.BOND_BONDED)
                    BluUtil.unpairDevice(manager.device)
            }

            XLog.d("=== 断开设备连接 ===")
            // The disconnect is requested in the callback whatever result the send reports.
            manager.sendPassword("error", ResultCallback { _, _ ->
                manager.requireDisconnect(null)
            })

            BluUtil.cleanDeviceSpRecord(mac)
        }
    }

    /**
     * Counts managers whose connected value is true, e.g. three managers with two connected gives
     * 2.
     */
    val connectedCount: Int
        get() {
            var count = 0
            //统计有几个连接成功的设备
            if (milaliaManagerMap.values.isNotEmpty()) {
                milaliaManagerMap.values.forEach {
                    if (it.connected.value == true)
                        if (++count < 0)
                            throw ArithmeticException("Count overflow has happened.")
                }
            }
            return count
        }

    var allowStop: Boolean
        get() = notification.allowStop
        set(value) {
            notification.allowStop = value
        }

    fun updateNotification() {
        // Title choice: zero connected shows the unconnect string, one shows the cached device
        // name or its MAC key, and three shows format_device filled with 3.
        val data = milaliaManagerMap.entries.filter { it.value.isConnected }
        val deviceName = when (data.size) {
            0 -> getString(R.string.unconnect)
            1 -> {
                val device =
                    DeviceCacheImpl.getInstance().quickGetDevice(data.first().value.device.address)
                device?.name ?: data.first().key
            }
            else -> getString(R.string.format_device, data.size)
        }


        val notificationData = TrackerNotification.Data(
            deviceName,
            currentLocation ?: ""
        )
        XLog.d("=== TrackerNotification $deviceName $currentLocation")
        // The data setter already calls update, so the next line posts the same notification
        // again; both do nothing while the notification is not shown.
        notification.data = notificationData
        notification.update()
    }

    class BleBinder(service: TrackerService) : Binder() {

        /**
         * The weak reference keeps a binder held by clients from keeping the service alive.
         */
        private val ref = WeakReference(service)

        fun getService(): TrackerService? = ref.get()
    }
}
