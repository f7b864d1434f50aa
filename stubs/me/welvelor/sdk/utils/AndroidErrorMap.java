/* Stand-in for the web page error texts of the me.welvelor SDK (not served). */
package me.welvelor.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class AndroidErrorMap {
    public static final Map<Integer, String> errMap = new HashMap<>();

    static {
        errMap.put(30001, "The page could not be loaded");
    }
}
