/* Stand-in for the GeTui service host (com.igexin.sdk, not served): the app's push service passes its start here, which connects and reports the client id. */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;

public class GTServiceManager {
    private static final GTServiceManager instance = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return instance;
    }

    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        String cid = PushManager.getInstance().getClientid(service);
        if (cid != null) PushManager.getInstance().start(service, "cid", cid.getBytes(), null, null);
        return Service.START_STICKY;
    }
}
