/*
 * Process-identity and calendar helpers. inMainProcess compares the app's package name with the
 * name that getProcessName finds for the current pid, which it gets by polling the running-process
 * list. getMonthRange and getDayIndex work on millisecond timestamps, using the default time zone
 * and locale of Calendar.getInstance.
 */
package com.milalia.tracker.util;

import android.app.ActivityManager;
import android.content.Context;

import com.welrevo.mvpbase.util.TextUtils;
import com.sum.xlog.core.XLog;

import java.util.Calendar;
import java.util.List;

public class ComUtils {

    /**
     * True only when the process name equals the package name, so a process declared with a suffix
     * such as "pkg:remote" returns false.
     */
    public static boolean inMainProcess(Context context){
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        return packageName.equals(processName);
    }

    /**
     * Blocks the caller until an entry with this pid and a non-empty name appears, retrying every
     * 100 ms.
     */
    public final static String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        String proName = null;
        // Poll until the running process list contains the current pid
        while (true){
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.pid == android.os.Process.myPid()) {
                    proName = info.processName;
                    break;
                }
            }
            if(TextUtils.isEmpty(proName)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else {
                break;
            }
        }
        return proName;

    }

    /**
     * Returns {one calendar month earlier, currentLong} with the time of day kept. Calendar clamps
     * the day of month, so 31 March yields 28 or 29 February as the start.
     */
    public static long[] getMonthRange(long currentLong) {
        long[] longs = new long[2];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentLong);
        longs[1] = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, -1);
        longs[0] = calendar.getTimeInMillis();
        return longs;
    }

    /**
     * Counts whole days from midnight of start's day, for example start 15:30 on day D and
     * currentTime 10:00 on D+2 give 58 h / 24 h = 2.
     */
    public static int getDayIndex(long currentTime, long start) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        // Milliseconds are not cleared, so this midnight keeps start's 0–999 ms.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long days = (currentTime - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        XLog.d("当前时间index=%d,start=%d, end=%d", (int) days, calendar.getTimeInMillis(),
                currentTime);
        return (int) days;
    }
}
