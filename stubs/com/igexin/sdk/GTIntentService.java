/* Stand-in for the GeTui message service (com.igexin.sdk, not served): each start carries one event for the callbacks. */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only client-id and data events arrive here; command results and notification arrivals or
        // clicks, which GeTui reports through the other callbacks, never do.
        if (intent == null) return;
        String kind = intent.getStringExtra(PushManager.EXTRA_KIND);
        byte[] data = intent.getByteArrayExtra(PushManager.EXTRA_DATA);
        if ("cid".equals(kind)) {
            onReceiveServicePid(this, Process.myPid());
            onReceiveClientId(this, new String(data));
            onReceiveOnlineState(this, true);
        } else if ("data".equals(kind)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(PushManager.EXTRA_TASK),
                    intent.getStringExtra(PushManager.EXTRA_MESSAGE), data));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
