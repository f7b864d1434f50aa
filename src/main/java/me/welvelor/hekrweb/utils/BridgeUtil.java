/*
 * Static helpers that keep no state.
 */
package me.welvelor.hekrweb.utils;

/** Helpers for the JavaScript bridges. */
public class BridgeUtil {
    /**
     * Escapes a JSON text for a single-quoted JavaScript string literal that the page parses again:
     * backslashes and quotes are escaped and line breaks become escape sequences.
     */
    public static String doubleEscapeString(String javascriptString) {
        // Backslashes go first so the ones added by later steps are not doubled again: a"b becomes
        // a\"b. U+2028 and U+2029 are escaped because older JavaScript engines end a string
        // literal at them.
        return javascriptString.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\f", "\\f")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}
