/* Stand-in for a utility of the me.welvelor SDK (not served). */
package me.welvelor.sdk.utils;

import android.content.Context;

import java.util.Locale;

public class HekrLanguageUtil {
    /** The language tag of the context's locale, such as "en-US". */
    public static String getLanguageTag(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.toLanguageTag();
    }
}
