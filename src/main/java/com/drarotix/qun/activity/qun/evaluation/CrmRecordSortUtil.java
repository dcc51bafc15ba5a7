/*
 * Orders two strings in natural order and returns a comparator-style int. Each string is split
 * into alternating digit and non-digit runs, and the runs are compared pair by pair. Digit runs
 * lose their leading zeros and are ranked by length before character order; every other pair of
 * runs uses String.compareTo. If all shared runs tie, the string with fewer runs sorts first.
 */
package com.drarotix.qun.activity.qun.evaluation;

import java.util.regex.Pattern;

public final class CrmRecordSortUtil {

    /**
     * Compares two strings split into digit and non-digit runs; digit runs are compared by length first.
     */
    public static int compareNatural(String i_str, String d_str) {
        // Both arguments must be non-null and non-empty, because an empty string makes
        // substring(0, 1) throw. Only the sign of the result matters; mixed runs can return any
        // magnitude.
        int result = 0;
        int j;
        int ilength;
        boolean iflag;
        boolean dflag;
        i_str = i_str.replaceAll("(\\D+)", "@$1@");
        // Dropping the leading separator avoids an empty first run. For example, "ab1" becomes
        // "@ab@1", then "ab@1", which splits to ["ab", "1"].
        if ("@".equals(i_str.substring(0, 1))) {
            i_str = i_str.substring(1);
        }
        String dd = i_str.substring(i_str.length() - 1);
        if ("@".equals(dd)) {
            i_str = i_str.substring(0, i_str.length() - 1);
        }
        String[] iarry = i_str.split("@");
        for (int k = 0; k < iarry.length; k++) {
            // The lookahead keeps the last digit, so an all-zero run such as "000" becomes "0"
            // rather than empty.
            iarry[k] = iarry[k].replaceAll("^0+(?=\\d)", "");
        }
        d_str = d_str.replaceAll("(\\D+)", "@$1@");
        if ("@".equals(d_str.substring(0, 1))) {
            d_str = d_str.substring(1);
        }
        dd = d_str.substring(d_str.length() - 1);
        if ("@".equals(dd)) {
            d_str = d_str.substring(0, d_str.length() - 1);
        }
        String[] darry = d_str.split("@");
        for (int k = 0; k < darry.length; k++) {
            darry[k] = darry[k].replaceAll("^0+(?=\\d)", "");
        }
        // ilength is the smaller run count, so the loop never indexes past either array.
        if ((iarry.length - darry.length) < 0) {
            ilength = iarry.length;
        } else {
            ilength = darry.length;
        }
        j = 0;
        do {
            Pattern pattern = Pattern.compile("[0-9]{1,}");

            iflag = pattern.matcher(iarry[j]).matches();

            dflag = pattern.matcher(darry[j]).matches();

            // Equal-length digit runs fall back to character order, so "9" sorts before "10" by
            // length; leading zeros are stripped first, so "010" compares as "10".
            if (iflag && dflag) {
                result = iarry[j].equals(darry[j]) ? 0 : ((iarry[j].length() > darry[j].length()) ? 1
                        : ((iarry[j].length() < darry[j].length()) ? -1
                        : (iarry[j].compareTo(darry[j]) == 0 ? iarry[j].compareTo(darry[j]) : iarry[j].compareTo(darry[j]))));
            } else {
                // For a digit run against a letter run this compares characters, so "1" against
                // "a" gives a negative value, since '1' comes before 'a'.
                result = iarry[j].compareTo(darry[j]);
            }
            if (result == 0) {
                if (j == (ilength - 1)) {
                    // At the last shared run with everything equal, the run count decides. "a1"
                    // against "a1b" is [a, 1] against [a, 1, b], so the result is -1.
                    result = iarry.length < darry.length ? -1 : (iarry.length > darry.length ? 1 : 0);
                }
            } else {
                break;
            }
            j++;
        } while (result == 0 && j <= (ilength - 1));
        return result;
    }
}
