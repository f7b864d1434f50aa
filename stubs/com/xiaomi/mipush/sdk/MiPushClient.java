/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk, not served). Registering hands out a
 * registration id; results and messages reach each PushMessageReceiver subclass the app's
 * manifest declares, as a broadcast to that receiver. receive is the push channel delivering a
 * message.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String EXTRA_KIND = "mipush_kind";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = prefs(context).getString("regId", null);
        if (regId == null) {
            // The id is a random UUID with its dashes dropped, made on the device, and it is
            // reused from preferences until unregisterPush clears them. The appKey argument is
            // ignored. In the real client, the Xiaomi push service issues the id.
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("regId", regId).putString("appId", appId).apply();
        }
        command(context, "register", 0, "register-result", regId);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        Set<String> accounts = new HashSet<>(prefs(context).getStringSet("accounts", new HashSet<String>()));
        accounts.add(userAccount);
        prefs(context).edit().putStringSet("accounts", accounts).apply();
        command(context, "set-account", registered(context), "command", userAccount);
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        Set<String> accounts = new HashSet<>(prefs(context).getStringSet("accounts", new HashSet<String>()));
        accounts.remove(userAccount);
        prefs(context).edit().putStringSet("accounts", accounts).apply();
        command(context, "unset-account", registered(context), "command", userAccount);
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).apply();
        command(context, "resume-push", registered(context), "command");
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        prefs(context).edit().putString("acceptTime", startHour + ":" + startMin + "-" + endHour + ":" + endMin).apply();
        command(context, "accept-time", registered(context), "command", startHour + ":" + startMin, endHour + ":" + endMin);
    }

    /** The push channel: delivers a message to the app as pass-through, arrived or clicked notification. */
    public static boolean receive(Context context, MiPushMessage message, String kind) {
        // Only a stored registration id is checked here; the accept time and the paused flag saved
        // above are never read. The real client holds back pushes that fall outside the accept
        // time.
        if (prefs(context).getString("regId", null) == null) return false;
        send(context, new Intent().putExtra(EXTRA_KIND, kind).putExtra(EXTRA_MESSAGE, message));
        return true;
    }

    private static long registered(Context context) {
        return prefs(context).getString("regId", null) == null ? 70000001L : 0L;
    }

    private static void command(Context context, String command, long resultCode, String kind, String... arguments) {
        MiPushCommandMessage message = new MiPushCommandMessage(command, Arrays.asList(arguments), resultCode,
                resultCode == 0 ? null : "not registered");
        send(context, new Intent().putExtra(EXTRA_KIND, kind).putExtra(EXTRA_COMMAND, message));
    }

    private static void send(Context context, Intent intent) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) return;
            for (ActivityInfo receiver : info.receivers) {
                Class<?> type;
                try {
                    type = Class.forName(receiver.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (PushMessageReceiver.class.isAssignableFrom(type)) {
                    context.sendBroadcast(new Intent(intent).setClassName(context.getPackageName(), receiver.name));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
