/*
 * Spells a non-negative integer in Chinese numerals, using either ordinary or capital digits, and
 * the int entry points widen their argument to long. formatChineseNumber walks the decimal digits
 * from the most significant one. It takes each digit's position modulo 4 to choose 十, 百 or 千, asks
 * getGroupUnit for the 万 and 亿 marks at group boundaries, and writes a single 零 for a run of zeros
 * that comes before a nonzero digit.
 */
package com.drarotix.qun.utils;

public final class ChineseNumberUtil {
    private static final String[] tenThousandUnits = {"", "万", "亿", "兆"};
    private static final String[] smallUnits = {"", "十", "百", "千"};
    private static final char[] digitChars = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
    private static final char[] capitalDigitChars = {'零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'};

    /**
     * Gives the group unit for a digit position: 4 gives 万, 8 gives 亿, 12 gives 万 and 16 gives 兆.
     * It is called only at positions divisible by 4, and 0 gives the empty string.
     */
    private static String getGroupUnit(final int cnt) {
        final String vip = tenThousandUnits[cnt / 4 % 2];
        if (cnt % 8 == 0 && cnt > 0) {
            return vip + tenThousandUnits[cnt / 8 + 1];
        }
        return vip;
    }

    public static String toChineseNumber(final int number) {
        return toChineseNumberFormal(number, false);
    }

    public static String toChineseNumberFormal(final int number, final boolean bigWriting) {
        return formatChineseNumber(number, bigWriting);
    }

    /**
     * Examples: 15 gives 十五, because a leading 1 in the tens place drops its digit, while 115
     * gives 一百一十五 and 10005 gives 一万零五. A negative value passes its minus sign to
     * Integer.parseInt, which throws NumberFormatException.
     */
    public static String formatChineseNumber(final long number, boolean useCapitalCase) {
        final char[] digits = useCapitalCase ? capitalDigitChars : digitChars;
        if (number == 0) {
            return String.valueOf(digits[0]);
        }

        final char[] chars = String.valueOf(number).toCharArray();
        final int charsLen = chars.length;
        final StringBuilder sb = new StringBuilder();
        /**
         * 需要考虑连续出现"零"的情况
         */
        int zeroCounter = 0;

        for (int i = 0; i < charsLen; i++) {
            final int digit = Integer.parseInt(String.valueOf(chars[i]));
            final int pos = charsLen - i - 1;
            final int pos4 = pos % 4;
            if (digit == 0) {
                zeroCounter++;
                // A zero is skipped unless the group unit still has to be written there. That
                // happens at a 4-digit boundary reached after fewer than 4 zeros, or at an 8-digit
                // boundary reached after fewer than 8, as in 100000, which gives 十万.
                if ((pos4 != 0 || zeroCounter >= 4)
                        && (pos % 8 != 0 || zeroCounter >= 8)) {
                    // The continue bypasses the reset below, so zeroCounter keeps counting through
                    // a run of skipped zeros.
                    continue;
                }

                final String groupUnit = getGroupUnit(pos);
                sb.append(groupUnit);
            } else {
                if (zeroCounter > 0) {
                    // Trailing zeros never reach this branch, so 100 gives 一百 with no 零.
                    sb.append(digits[0]);
                }

                if (pos4 == 0) {
                    sb.append(digits[digit]);
                    sb.append(smallUnits[pos4]);
                    final String groupUnit = getGroupUnit(pos);
                    sb.append(groupUnit);
                } else if (pos4 == 1 && i == 0 && digit == 1) {
                    // 10~19
                    sb.append(smallUnits[pos4]);
                } else {
                    sb.append(digits[digit]);
                    sb.append(smallUnits[pos4]);
                }
            }

            zeroCounter = 0;
        }

        return sb.toString();
    }
}
