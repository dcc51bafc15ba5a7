/*
 * Limits typed or pasted text to a weighted length in which each character in the range U+4E00 to
 * U+9FA5 counts as two and every other character counts as one. filter weighs the text that would
 * remain, then accepts the new text whole, a trimmed prefix of it, or nothing.
 */
package com.drarotix.qun.activity.classCenter.common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChartNumFilter implements InputFilter {

    String chinesePattern = "[\\u4e00-\\u9fa5]";
    int maxLength;

    public ChartNumFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    // Chinese characters count twice toward the length limit
    private int countChineseChars(String str) {
        int count = 0;
        Pattern p = Pattern.compile(chinesePattern);
        Matcher m = p.matcher(str);

        while (m.find()) {
            count++;
        }
        return count;
    }

    /**
     * source:将要追加的文本dest:已显示的文本dstart:被追加的位置
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Drops the range being replaced, so replacing a selection frees its weight first.
        String destKept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int desLen = destKept.length() + countChineseChars(destKept);// 已显示的字符串长度
        int sourceLen = String.valueOf(source.toString()).length() + countChineseChars(source.toString());// 准备追加的字符串长度

        if (desLen + sourceLen > maxLength) {// 能否全部添加的区别所在

            if (desLen < maxLength) {

                int num = 0;
                int len = 0;

                // Grows the prefix one character at a time. If a two-unit character overshoots,
                // num steps back, and the loop ends because len still exceeds the room.
                while ((len + desLen) < maxLength) {

                    num++;
                    CharSequence part = source.subSequence(0, num);
                    String str = String.valueOf(part.toString());
                    len = String.valueOf(str).length() + countChineseChars(str);

                    if ((len + desLen) > maxLength) {
                        num = num - 1;
                    }
                }
                // For example, with max 10, a kept weight of 9 and source "中", the prefix weighs
                // 2. Since 11 > 10, num returns to 0.
                if (num == 0) {// 不能添加

                    return "";
                }

                source = source.subSequence(0, num);
                return source.toString();

            } else {// 一个也不能添加

                return "";
            }
        }
        // The whole source fits, so it is accepted unchanged.
        return source;
    }
}
