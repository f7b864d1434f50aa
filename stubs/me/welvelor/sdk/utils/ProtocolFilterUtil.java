/* Stand-in for a utility of the me.welvelor SDK (not served). */
package me.welvelor.sdk.utils;

import org.json.JSONObject;

import java.util.Iterator;

public class ProtocolFilterUtil {
    /** True when every key of filter is in in with an equal value; nested objects match the same way. */
    public static boolean dictMatch(JSONObject filter, JSONObject in) {
        if (filter == null) return true;
        if (in == null) return false;
        Iterator<String> keys = filter.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object want = filter.opt(key);
            Object got = in.opt(key);
            if (want instanceof JSONObject) {
                if (!(got instanceof JSONObject) || !dictMatch((JSONObject) want, (JSONObject) got)) return false;
            } else if (got == null || !String.valueOf(want).equals(String.valueOf(got))) {
                return false;
            }
        }
        return true;
    }
}
