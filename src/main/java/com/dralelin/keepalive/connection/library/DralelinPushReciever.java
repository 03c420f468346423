/*
 * Broadcast target of the repeating alarm set in DralelinPushUtil.setAlarmTime; every delivery
 * starts DralelinPushDaemonService, which in turn starts DralelinPushService, so a killed push
 * service is brought back on the next alarm.
 */
package com.dralelin.keepalive.connection.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DralelinPushReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        System.out.println("=============QooccPushReciever============" + intent.getAction() + "===");

        context.startService(new Intent(context, DralelinPushDaemonService.class));

    }
}
