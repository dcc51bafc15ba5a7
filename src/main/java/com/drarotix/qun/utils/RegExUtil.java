package com.drarotix.qun.utils;

import java.util.regex.Pattern;

/**
 * Checks of typed text against the rules of the server.
 */
public final class RegExUtil {
    /** 6 to 16 letters, digits and the usual symbols, no spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");

    private RegExUtil() {
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
