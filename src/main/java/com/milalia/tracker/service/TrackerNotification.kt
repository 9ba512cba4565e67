/*
 * Manages the foreground notification for TrackerService. start creates the channel, sets show and
 * promotes the service to foreground with the first notification, while close clears show and
 * demotes the service, removing the notification. Setting pendingIntent or data reposts through
 * update. update does nothing while show is false, so values written before start or after close
 * are only stored. Every notification is built from the current pendingIntent and data under one
 * fixed ID, so each post replaces the one before.
 */
package com.milalia.tracker.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.milalia.tracker.R

class TrackerNotification(
    val service: TrackerService,
) {
    data class Data(var deviceName: String, var location: String)

    /**
     * Gate for update: false until start and again after close, so late data changes cannot bring
     * back a closed notification.
     */
    var show: Boolean = false
    var allowStop: Boolean = false
    var pendingIntent: PendingIntent? = null
        set(value) {
            field = value
            update()
        }
        get():PendingIntent? {
            return field
        }

    var data: Data = Data("", "")
        set(value) {
            field = value
            update()
        }

    fun start(pendingIntent: PendingIntent?) {
        // The setter's update call posts nothing on a first start because show is still false; the
        // intent is picked up by genNotification below.
        this.pendingIntent = pendingIntent
        createNotificationChannel()
        show = true
        // Uses the same NOTIFICATION_ID that update posts under, so later notify calls replace
        // this notification.
        service.startForeground(NOTIFICATION_ID, genNotification(data))
    }

    fun close(){
        show = false

        // API 24 and later take the flag overload; older versions use the boolean overload, and
        // both remove the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            service.stopForeground(true)
        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channel = NotificationChannel(
                CHANNEL_ID,
                service.getString(R.string.service_running),
                NotificationManager.IMPORTANCE_HIGH
            )


            val notificationManager =
                service.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun update() {
        if (!show)
            return

        //发起更新请求
        ContextCompat.getSystemService(service, NotificationManager::class.java)?.run {
            notify(NOTIFICATION_ID, genNotification(data))
        }
    }

    private fun genNotification(data: Data): Notification {
        val builder = NotificationCompat.Builder(service, CHANNEL_ID)

        builder.setSubText(service.getString(R.string.service_running))
        builder.setContentTitle(data.deviceName)
        builder.setContentText(data.location)
        builder.setSmallIcon(R.mipmap.ic_launcher_round)
        builder.setContentIntent(pendingIntent)
        // Silent, so repeated updates on a high-importance channel do not alert each time.
        builder.setSilent(true)

        return builder.build()
    }


    companion object {
        const val NOTIFICATION_ID = 10
        const val CHANNEL_ID = "BLE"
    }
}
