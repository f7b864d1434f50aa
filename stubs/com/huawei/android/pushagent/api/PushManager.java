/* Stand-in for the Huawei push client (com.huawei.android.pushagent.api, not served): one token per process, tags kept in memory. */
package com.huawei.android.pushagent.api;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PushManager {
    private static String token;
    private static final Map<String, String> tags = new HashMap<>();

    /** The token of this device, issued on first use. */
    public static synchronized String issueToken() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    /**
     * Huawei's client then sends the token to the app's receiver; this stub sends nothing.
     */
    public static void requestToken(Context context) {
        issueToken();
    }

    public static synchronized void setTags(Context context, Map<String, String> newTags) {
        tags.putAll(newTags);
    }

    public static synchronized void deleteTags(Context context, List<String> keys) {
        for (String key : keys) tags.remove(key);
    }
}
