/*
 * Stand-in for the JPush client (cn.jpush.android.api, not served): the device's tags are kept in
 * preferences. receive is the push channel: a custom message pushed to a tag reaches the app's
 * receivers as JPush's MESSAGE_RECEIVED broadcast when this phone carries that tag.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        kept.removeAll(tags);
        prefs(context).edit().putStringSet("tags", kept).apply();
    }

    /**
     * The sequence is ignored and no result is reported, whereas JPush reports each tag change's
     * outcome to the app's message receiver under that sequence.
     */
    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        kept.addAll(tags);
        prefs(context).edit().putStringSet("tags", kept).apply();
    }

    public static boolean receive(Context context, String tag, String title, String extra) {
        if (!prefs(context).getStringSet("tags", new HashSet<String>()).contains(tag)) return false;
        context.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(context.getPackageName())
                .putExtra("cn.jpush.android.TITLE", title).putExtra("cn.jpush.android.EXTRA", extra));
        return true;
    }
}
