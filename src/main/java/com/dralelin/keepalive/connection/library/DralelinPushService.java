/*
 * Hosts the long-poll push loop, driven by EventBus events handled on the main thread. Creation
 * posts ReSinginEvent, whose handler either signs in through the controller or reposts the stored
 * SinginEvent. A successful SinginEvent posts KeepAliveConnectEvent, which opens a poll with the
 * stored session id and url, and each finished poll posts another KeepAliveConnectEvent, closing
 * the loop. The sign-in JSON stored under push_singin_key is state shared with
 * KeepAliveConnectionBusiness, which writes and clears it. Five failed polls post
 * StopServiceEvent, which stops the service and exits the process.
 */
package com.dralelin.keepalive.connection.library;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.dralelin.keepalive.connection.library.event.KeepAliveConnectEvent;
import com.dralelin.keepalive.connection.library.event.ReSinginEvent;
import com.dralelin.keepalive.connection.library.event.SinginEvent;
import com.dralelin.keepalive.connection.library.event.StopServiceEvent;
import com.dralelin.zn.DralelinZNApplication;
import com.dralelin.zn.util.PushPreferenceConfig;

import de.greenrobot.event.EventBus;

public class DralelinPushService extends Service {

    /**
     * Preference key of the stored sign-in response JSON; KeepAliveConnectionBusiness and
     * KeepAliveConnectionController read and write the same key.
     */
    public static String push_singin_key = "push_singin";

    private KeepAliveConnectionController dralelinZNController;
    private PushPreferenceConfig config;

    /**
     * Counts polls that ended with an exception over the service's lifetime; it is never reset
     * after a good poll, so five failures in total, not five in a row, stop the service.
     */
    int exceptionCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT < 16) {
            startForeground(1111, new Notification());
        }

        config = PushPreferenceConfig.getPreferenceConfig(DralelinZNApplication.getContext());
        EventBus.getDefault().register(this);
        dralelinZNController = new KeepAliveConnectionController(this);
        System.out.println("=======QooccPushService===========created=======");

        // Posted after register so this service's own ReSinginEvent handler receives it and starts
        // the sign-in chain.
        EventBus.getDefault().post(new ReSinginEvent());

    }

    public void onEventMainThread(StopServiceEvent event) {

        stopForeground(false);
        stopSelf();

        // Exiting ends the whole process, so every other component running in it stops as well.
        System.exit(0);
    }

    public void onEventMainThread(KeepAliveConnectEvent event) {

        // A count of 1 marks a poll that threw, 0 one that ended normally; e.g. on the fifth
        // failed poll exceptionCount reaches 5 and no new poll is opened.
        if (event.getCount() > 0) {
            exceptionCount++;
            System.out.println("=============exceptionCount======" + exceptionCount);
            if (exceptionCount >= 5) {
                System.out.println("==========stop========selft===========");
                EventBus.getDefault().post(new StopServiceEvent());
                return;
            }
        }

        SinginEvent singinEvent = getSinginEvent();
        String session_id = singinEvent.getSession_id();
        String url = singinEvent.getUrl();

        System.out.println("==========KeepAliveConnectEvent========begin==========="+session_id+"======="+url);

        dralelinZNController.KeepAliveConnection(session_id, url);

    }

    public void onEventMainThread(ReSinginEvent event) {

        SinginEvent singinEvent = getSinginEvent();

        System.out.println("=======onEventMainThread=========="+singinEvent.isState()+"======="+singinEvent.getUrl()+"===="+singinEvent.getSession_id());

        // With no stored session id, as after KeepAliveConnectionBusiness removes the key, a
        // network sign-in runs and its success posts SinginEvent; otherwise the stored event is
        // reposted so polling resumes without a request.
        if(TextUtils.isEmpty(singinEvent.getSession_id())){
            dralelinZNController.Singin();
        }else{

            EventBus.getDefault().post(singinEvent);
        }


    }

    public void onEventMainThread(SinginEvent event) {

        System.out.println("===============sigin====="+event.isState());

        // Only a successful sign-in starts polling; a failed one is dropped and nothing retries
        // until another ReSinginEvent arrives.
        if (event.isState()) {

            EventBus.getDefault().post(new KeepAliveConnectEvent());

        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("-=========DralelinPushService onStartCommand===============");
        // Not sticky, so the system does not recreate this service by itself; recovery relies on
        // DralelinPushDaemonService starting it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();

        System.out.println("-=========DralelinPushService die===============");

        // Killing the hosting process after unregistering means a later start runs onCreate again
        // in a new process and repeats the sign-in chain.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads the preference on every call, defaulting to "{}", so values cleared or rewritten by
     * KeepAliveConnectionBusiness are seen at once.
     */
    private SinginEvent getSinginEvent() {

        System.out.println("SinginEvent========================="+config.getString(push_singin_key, "{}"));

        return SinginEvent.Build2Json(config.getString(push_singin_key, "{}"));

    }


}
