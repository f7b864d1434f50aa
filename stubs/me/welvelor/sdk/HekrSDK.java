/* Stand-in for the SDK settings of the me.welvelor SDK (not served). */
package me.welvelor.sdk;

import android.content.Context;

public class HekrSDK {
    /** System property naming the product id (pid) the app belongs to. */
    public static final String PID_PROPERTY = "welvelor.pid";

    /** The application context, taken from the running application. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getPid() {
        return System.getProperty(PID_PROPERTY, "");
    }

    public static boolean isTestSite() {
        return Constants.isTestSite();
    }
}
