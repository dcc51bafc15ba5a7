package com.drarotix.qun.utils;

/**
 * Expects a string of ASCII digits. Any other character indexes outside numberMap.
 */
public class NumberUtil {

    /**
     * 这个方法只适合在文件名显示序号, 例 第一课 第二十一课
     */
    public static String toChineseNumber(String string) {
        String[] numberMap = {"\u96F6", "\u4E00", "\u4E8C", "\u4E09", "\u56DB", "\u4E94", "\u516D", "\u4E03", "\u516B", "\u4E5D"};
        String[] unitMap = {"\u5341", "\u767E", "\u5343", "\u4E07", "\u5341", "\u767E", "\u5343", "\u4EBF", "\u5341", "\u767E", "\u5343"};
        String str = "";
        int length = string.length();
        for (int i = 0; i < length; i++) {
            int number = string.charAt(i) - 48;
            // Every non-last, non-zero digit gets a unit. For "21" that is
            // numberMap[2]+unitMap[0], then numberMap[1]. Zeros are written without a unit, and only
            // before a non-zero digit. More than 12 digits overruns unitMap. An empty string returns "".
            if (number == 0 && length > 1 && (i == length - 1 || string.charAt(i + 1) == '0')) {
                continue;
            }
            str += (i != length - 1 && number != 0) ? numberMap[number] + unitMap[length - 2 - i] : numberMap[number];
            System.out.println("  " + str);
        }

        return str;
    }
}
