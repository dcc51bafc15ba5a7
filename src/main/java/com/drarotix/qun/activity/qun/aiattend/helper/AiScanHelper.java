package com.drarotix.qun.activity.qun.aiattend.helper;

import com.drarotix.qun.activity.qun.aiattend.AiAttendUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a device number out of a scanned code. Following AiAttendUtils' number rules, a student
 * attendance card carries a 10-digit number and a teacher's radar a 9-digit one; the scanned text
 * may hold the number alone or inside other text (such as a link). The scan mode of "my devices"
 * follows the user's role: a teacher binds a radar, an assistant a card.
 */
public class AiScanHelper {

    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /** The first run of exactly {@code length} digits in the text, or "" when there is none. */
    private static String findNumber(String text, int length) {
        if (text != null) {
            Matcher matcher = DIGITS.matcher(text);
            while (matcher.find()) {
                if (matcher.group().length() == length) {
                    return matcher.group();
                }
            }
        }
        return "";
    }

    public static String getCardSeries(String text) {
        return findNumber(text, 10);
    }

    public static boolean isCardSeries(String text) {
        return AiAttendUtils.isTenDigitNo(getCardSeries(text));
    }

    public static String getRadarSeries(String text) {
        return findNumber(text, 9);
    }

    public static boolean isRadarSeries(String text) {
        return AiAttendUtils.isNineDigitNo(getRadarSeries(text));
    }

    public static boolean isCardMode() {
        return AiAttendUtils.isAssistant();
    }

    public static boolean isRadarMode() {
        return AiAttendUtils.isTeacher();
    }
}
