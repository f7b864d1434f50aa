/*
 * Stand-in for the GeTui push client (com.igexin.sdk, not served). initialize hands out a client
 * id and starts the app's push service; transmit is the push channel delivering a message to the
 * app's GTIntentService. Aliases, tags and the on/off state are kept in preferences.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    static final String EXTRA_KIND = "gt_kind";
    static final String EXTRA_DATA = "gt_data";
    static final String EXTRA_TASK = "gt_task";
    static final String EXTRA_MESSAGE = "gt_message";
    private static final PushManager instance = new PushManager();
    private Class<?> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
    }

    public void initialize(Context context, Class<? extends Service> userService) {
        if (getClientid(context) == null) {
            prefs(context).edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        prefs(context).edit().putBoolean("on", true).apply();
        context.startService(new Intent(context, userService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** The client id, or null before initialize. */
    public String getClientid(Context context) {
        return prefs(context).getString("cid", null);
    }

    public boolean bindAlias(Context context, String alias) {
        // GeTui reports the binding result later through onReceiveCommandResult; this stub stores
        // the alias at once and reports nothing.
        return getClientid(context) != null && prefs(context).edit().putString("alias", alias).commit();
    }

    public boolean unBindAlias(Context context, String alias, boolean onlyThisClient) {
        // onlyThisClient is ignored; in GeTui it limits the unbinding to this client id.
        return alias.equals(prefs(context).getString("alias", null)) && prefs(context).edit().remove("alias").commit();
    }

    /** Answers 0 when the tags are kept. */
    public int setTag(Context context, Tag[] tags, String sn) {
        // GeTui rejects too many or invalid tags with nonzero codes; this stub always answers 0.
        Set<String> names = new HashSet<>();
        for (Tag t : tags) names.add(t.getName());
        prefs(context).edit().putStringSet("tags", names).apply();
        return 0;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        // Only checks the ids for null; GeTui sends the feedback to its server.
        return taskId != null && messageId != null;
    }

    public void setPrivacyPolicyStrategy(Context context, boolean agreed) {
        prefs(context).edit().putBoolean("privacy", agreed).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("on", false).apply();
    }

    /** The push channel: delivers a transmitted message to the registered GTIntentService while push is on. */
    public boolean transmit(Context context, String taskId, String messageId, byte[] payload) {
        if (intentService == null || !prefs(context).getBoolean("on", false)) return false;
        start(context, "data", payload, taskId, messageId);
        return true;
    }

    void start(Context context, String kind, byte[] data, String taskId, String messageId) {
        if (intentService == null) return;
        context.startService(new Intent(context, intentService).putExtra(EXTRA_KIND, kind).putExtra(EXTRA_DATA, data)
                .putExtra(EXTRA_TASK, taskId).putExtra(EXTRA_MESSAGE, messageId));
    }
}
