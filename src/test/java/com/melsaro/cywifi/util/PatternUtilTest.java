/*
 * Checks PatternUtil's phone, email and password validators with one accepted sample each and
 * rejections just past their limits. Robolectric runs with the plain Application so that the app's
 * own Application class is not started.
 */
package com.melsaro.cywifi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatternUtilTest {

    @Test
    public void phoneIsElevenDigitsStartingWithOneAndThreeToNine() {
        assertTrue(PatternUtil.isPhone("13812345678"));
        // A second digit of 2 lies outside the range 3 to 9.
        assertFalse(PatternUtil.isPhone("12812345678"));
        // Only ten digits.
        assertFalse(PatternUtil.isPhone("1381234567"));
        assertFalse(PatternUtil.isPhone("1381234567a"));
    }

    @Test
    public void emailNeedsNameDomainAndTopLevelPart() {
        assertTrue(PatternUtil.isEmail("user.name@mail.example.com"));
        assertFalse(PatternUtil.isEmail("user@example"));
        assertFalse(PatternUtil.isEmail("@example.com"));
    }

    @Test
    public void passwordIsSixToTwentyCharactersWithoutSpaces() {
        assertTrue(PatternUtil.isPwd("abc12!"));
        // Five characters, one short of the minimum.
        assertFalse(PatternUtil.isPwd("abc12"));
        assertFalse(PatternUtil.isPwd("abc 123"));
        // Twenty-one characters, one over the maximum.
        assertFalse(PatternUtil.isPwd("abcdefghij01234567890"));
    }
}
