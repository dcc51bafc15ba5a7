package com.drarotix.qun.activity.classCenter.utils;

import android.text.TextUtils;

/**
 * Input checks of the course-centre forms.
 */
public final class SimpLeUtils {

    /**
     * A mobile number as the app's other mobile forms accept it: exactly 11 digits, e.g.
     * "13800000000"; null or empty fails.
     */
    public static boolean isMobile(String input) {
        return input != null && input.length() == 11 && TextUtils.isDigitsOnly(input);
    }

    /** The phone check of the student form; the same rule as isMobile. */
    public static boolean isPhoneNumber(String input) {
        return isMobile(input);
    }
}
