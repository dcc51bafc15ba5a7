package com.drarotix.qun.create;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 汉字转拼音（pinyin4j）：用于按拼音排序和取首字母分组
 */
public final class PingYinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PingYinUtil() {
    }

    private static String[] readings(char c) {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /**
     * 将字符串中的汉字转为拼音（小写、无声调，多音字取第一个读音），其他字符原样保留
     */
    public static String getPingYin(String src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            String[] py = isChineseChar(c) ? readings(c) : null;
            if (py != null && py.length > 0) {
                sb.append(py[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 拼音首字母（大写）；不是字母开头的返回 "#"
     */
    public static String getFirstUpper(String src) {
        String py = getPingYin(src == null ? "" : src.trim());
        if (py.length() > 0) {
            char c = Character.toUpperCase(py.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    /**
     * 首个汉字是否为多音字（去掉声调后有多个读音）
     */
    public static boolean isMultiPinYin(String src) {
        if (src == null) {
            return false;
        }
        String s = src.trim();
        if (s.isEmpty() || !isChineseChar(s.charAt(0))) {
            return false;
        }
        String[] py = readings(s.charAt(0));
        if (py == null) {
            return false;
        }
        Set<String> distinct = new HashSet<>();
        for (String p : py) {
            distinct.add(p.toLowerCase(Locale.US));
        }
        return distinct.size() > 1;
    }

    /**
     * 是否含有汉字
     */
    public static boolean isChinese(String src) {
        if (src == null) {
            return false;
        }
        for (int i = 0; i < src.length(); i++) {
            if (isChineseChar(src.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isChineseChar(char c) {
        return c >= '\u4E00' && c <= '\u9FA5';
    }
}
