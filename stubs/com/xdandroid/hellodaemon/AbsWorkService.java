/*
 * Stand-in for HelloDaemon's work service (com.xdandroid.hellodaemon, not served by any registry here):
 * a started Service that, on each start, stops its work when the subclass says so and otherwise starts
 * the work unless it is already running. Its keep-alive is Android's own: the service asks to be
 * started again after its process dies (START_STICKY); the library's extra wake-ups (a second process,
 * jobs and alarms) are not rebuilt.
 */
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AbsWorkService extends Service {

    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    /** The user removed the app's task; the process may be killed next. */
    public abstract void onServiceKilled(Intent rootIntent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopWork(intent, flags, startId);
            cancelJobAlarmSub();
            return START_NOT_STICKY;
        }
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }

    /** Ends the keep-alive: the service stops and is not started again until someone starts it. */
    public void cancelJobAlarmSub() {
        stopSelf();
    }
}
