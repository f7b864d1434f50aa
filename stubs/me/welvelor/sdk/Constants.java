/* Stand-in for the constants of the me.welvelor SDK (not served): the cloud URLs come from the setting. */
package me.welvelor.sdk;

import me.welvelor.sdk.standin.Cloud;

public class Constants {
    /** System property: "true" when the app runs against the test site. */
    public static final String TEST_SITE_PROPERTY = "welvelor.test.site";

    public static boolean isTestSite() {
        return Boolean.parseBoolean(System.getProperty(TEST_SITE_PROPERTY));
    }

    public static class UrlUtil {
        public static String BASE_USER_URL = Cloud.baseUrl();
        public static String BASE_UAA_URL = Cloud.baseUrl();
        public static String BASE_CONSOLE_URL = Cloud.baseUrl();
    }
}
