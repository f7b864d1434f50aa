/*
 * Stateless string helpers; one SecureRandom instance is shared by every getRandomString call.
 */
package me.welvelor.hekrweb.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** Helpers for the control page addresses. */
public class UrlUtil {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    /** The MD5 of the address as 32 lower-case hex digits; it names the page's cache folder. */
    public static String getUrlMD5(String url) {
        try {
            // String.valueOf turns a null address into the text "null", so null hashes like that
            // four-letter string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes positive: byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Unchecked because every Java platform provides MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
    }

    /** Letters and digits, length characters long. */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt over the 62 characters picks each with equal chance; length 0 gives an empty
            // string.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** The address without its query and last path part: ".../page/index.html?x=1" gives ".../page". */
    public static String deletingLastPathComponent(String url) {
        // Null gives an empty string rather than throwing.
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        int slash = path.lastIndexOf('/');
        return slash > path.indexOf("//") + 1 ? path.substring(0, slash) : path;
    }
}
