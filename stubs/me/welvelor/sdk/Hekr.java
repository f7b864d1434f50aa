/*
 * Stand-in for the entry point of the me.welvelor SDK (not served): hands out the user, the device
 * message channel, LAN control, Wi-Fi configuration and the web module, all over the stand-in cloud.
 */
package me.welvelor.sdk;

public class Hekr {
    private static IHekrUser user;
    private static HekrClient client;
    private static HekrLANControl lanControl;
    private static HekrConfig config;
    private static IHekrWeb web;

    public static synchronized IHekrUser getHekrUser() {
        if (user == null) user = new HekrUser();
        return user;
    }

    public static synchronized HekrClient getHekrClient() {
        if (client == null) client = new HekrClient();
        return client;
    }

    public static synchronized HekrLANControl getHekrLANControl() {
        if (lanControl == null) lanControl = new HekrLANControl();
        return lanControl;
    }

    public static synchronized HekrConfig getHekrConfig() {
        if (config == null) config = new HekrConfig();
        return config;
    }

    /** The web module is the app's own me.welvelor.hekrweb.HekrWeb, found by name as an optional part. */
    public static synchronized IHekrWeb getHekrWeb() {
        if (web == null) {
            try {
                web = (IHekrWeb) Class.forName("me.welvelor.hekrweb.HekrWeb").newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("web module missing", e);
            }
        }
        return web;
    }
}
