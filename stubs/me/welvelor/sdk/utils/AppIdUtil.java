/* Stand-in for a utility of the me.welvelor SDK (not served): one random id per installation. */
package me.welvelor.sdk.utils;

import android.content.Context;

import java.util.UUID;

public class AppIdUtil {
    private static final String KEY = "hekr_sdk_app_id";

    public static String getAppId(Context context) {
        String id = SpCache.getString(KEY, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpCache.putString(KEY, id);
        }
        return id;
    }
}
