package com.drarotix.qun.utils;

/**
 * Mobile numbers as the server takes them; see {@link PhoneUtils}.
 */
public final class PhoneNumberUtils {
    private PhoneNumberUtils() {
    }

    public static String parse(String number) {
        return PhoneUtils.normalizePhone(number);
    }
}
