/*
 * Validates account and password input against precompiled patterns. Each check treats null or
 * empty input as invalid, then requires the whole string to match.
 */
package com.melsaro.cywifi.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what users type as account and password on the cloud screens.
 */
public class PatternUtil {

    /** Mainland mobile number: 11 digits starting with 1 and a second digit 3 to 9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Local part of letters, digits and ._%+-, then @, then dot-separated domain labels ending in
     * a letters-only suffix of at least two characters. A domain with no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** 6 to 20 visible ASCII characters, no spaces. */
    private static final Pattern PWD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");

    public static boolean isPhone(String phone) {
        // Checking for empty first keeps null away from the matcher, which would throw on it.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    public static boolean isPwd(String pwd) {
        return !TextUtils.isEmpty(pwd) && PWD.matcher(pwd).matches();
    }
}
