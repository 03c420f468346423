/*
 * Receiver on the consuming side of the push pipeline: it takes the KeepAliveDataCallbackEvent
 * that KeepAliveConnectionBusiness attached to its broadcast and reposts it on the default
 * EventBus.
 */
package com.dralelin.keepalive.connection.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralelin.keepalive.connection.library.event.KeepAliveDataCallbackEvent;

import de.greenrobot.event.EventBus;

public class DralelinPushDataReceiver extends BroadcastReceiver {

    public static final String PUSH_DATA_RECEIVER_ACTION = "com.dralelin.push.message.data.action_medical";
    public static final String PUSH_DATA_RECEIVER_EXTRA = "com.dralelin.push.receiver.data";
    public static final String PUSH_SERVICE_RESTART = "com.dralelin.push.service.restart";

    @Override
    public void onReceive(Context context, Intent intent) {

        System.out.println("====intent?>>>>>>========" + intent.getAction());

        // The extra is put under PUSH_DATA_RECEIVER_EXTRA by KeepAliveConnectionBusiness together
        // with PUSH_DATA_RECEIVER_ACTION, so the cast matches what that sender stores.
        KeepAliveDataCallbackEvent event = (KeepAliveDataCallbackEvent) intent.getSerializableExtra(PUSH_DATA_RECEIVER_EXTRA);
        EventBus.getDefault().post(event);

    }
}
