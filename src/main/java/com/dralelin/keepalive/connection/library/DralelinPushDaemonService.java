/*
 * Watchdog service that keeps the push connection alive. On creation it arms a repeating broadcast
 * alarm through DralelinPushUtil.setAlarmTime. Each start command launches DralelinPushService.
 * When it is destroyed it schedules a one-shot alarm that starts it again five seconds later. With
 * DralelinPushReciever, which answers the repeating alarm by starting this service, it forms a
 * restart loop.
 */
package com.dralelin.keepalive.connection.library;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dralelin.zn.DralelinZNApplication;

import java.util.Date;

public class DralelinPushDaemonService extends Service {

    public static final String DAEMON_SERVICE_BROADCAST_ACTION = "com.dralelin.push.message";


    @Override
    public void onCreate() {
        super.onCreate();

        System.out.println("===========QooccPushDaemonService=======created=");

        // Below API 16 the service is promoted to the foreground with a bare Notification, which
        // gives it foreground priority when the system reclaims memory.
        if (Build.VERSION.SDK_INT < 16) {
            startForeground(2222, new Notification());
        }

        // Starts the repeating 5-minute alarm that wakes DralelinPushReciever, which restarts this
        // service.
        DralelinPushUtil.setAlarmTime(DralelinZNApplication.getContext(), System.currentTimeMillis());

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        System.out.println("===========QooccPushDaemonService=======onStartCommand=====");

        startService(new Intent(this, DralelinPushService.class));

        // Sticky so the system recreates the daemon after killing it; each start also makes sure
        // DralelinPushService is running.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Date d = new Date();
        // Request code 1 with FLAG_UPDATE_CURRENT means repeated destroys reuse the same pending
        // restart instead of creating new ones; 5 * 1000 ms is five seconds after now.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                new Intent(getApplicationContext(), DralelinPushDaemonService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, d.getTime() + 5 * 1000, pendingIntent);

        super.onDestroy();
    }
}
