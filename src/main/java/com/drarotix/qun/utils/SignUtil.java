/*
 * Builds an upper-cased signature from a random hexadecimal nonce followed by lava.md5 of the
 * nonce joined with the salt.
 */
package com.drarotix.qun.utils;

import com.drarotix.qun.lava;

import java.security.SecureRandom;

public final class SignUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String createSignature(String salt) {
        long t = System.currentTimeMillis();
        // Example: t 1000 and a draw of 0.5 give 500, times 16 is 8000, hex 1F40.
        double ad = RANDOM.nextDouble() * t;
        ad *= 16.0;
        String nonce = Long.toHexString((long) ad).toUpperCase();
        String sign = nonce + salt;
        sign = lava.md5(sign.getBytes());
        sign = nonce + sign;

        return sign.toUpperCase();
    }

    public static String sign(String salt) {
        return createSignature(salt);
    }
}
