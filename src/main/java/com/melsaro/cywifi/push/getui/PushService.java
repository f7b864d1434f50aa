/*
 * Hosts the push SDK's long-running work: every start command is passed to GTServiceManager, and
 * binding is refused.
 */
package com.melsaro.cywifi.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.GTServiceManager;

/**
 * The service the GeTui push connection runs in. PushManager.initialize starts it; each start is
 * handed to the SDK, which connects and reports the client id to PushIntentService. Nothing binds
 * to it.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returning the SDK's own value lets it choose how Android restarts the service if the
        // process is killed.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses every bind, so startService is the only way in.
        return null;
    }
}
