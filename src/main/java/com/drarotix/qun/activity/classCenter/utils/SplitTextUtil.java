/*
 * Wraps text into lines by adding up each character's width from a TextPaint and comparing the
 * total with the screen width minus the left and right padding, breaking at any character rather
 * than at words. countLines only counts the lines. splitLines collects them, takes the nickname's
 * width off every line and keeps at most 100.
 */
package com.drarotix.qun.activity.classCenter.utils;

import android.text.TextPaint;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.DeviceUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分行计算
 */
public final class SplitTextUtil {

    /**
     * Callers add this float into int totals, so each step truncates: 0 + 7.6 gives 7, then 7 +
     * 7.6 gives 14.
     */
    public static float measureCharWidth(final TextPaint textPaint, final char c) {
        final float[] stringArray = new float[1];
        final char[] cArray = new char[1];
        cArray[0] = c;
        textPaint.getTextWidths(cArray, 0, 1, stringArray);
        return stringArray[0];
    }

    /**
     * On overflow the character is not consumed: j-- makes the loop measure it again as the first
     * character of a new line. With a width of 100 and characters 40 wide, A and B fit, C reaches
     * 120 and starts line two. Empty content gives 0.
     */
    public static int countLines(TextPaint textPaint, String content, int padingLeft, int padingRight) {
        char[] stringArray = content.toCharArray();
        int screenW = DeviceUtil.getScreenWidth(Xnw.getInstance()) - padingLeft - padingRight;
        StringBuffer subString = new StringBuffer();
        int charWidth = 0;
        int lines = 0;
        for (int j = 0, length = stringArray.length; j < length; j++) {
            if (j < 0) {
                break;
            }

            char c = stringArray[j];
            charWidth += measureCharWidth(textPaint, c);
            // Requiring a non-empty line lets a character wider than the whole line sit alone on
            // it. Without that check, j-- would retry it forever.
            if (charWidth > screenW && subString.length() > 0) {
                lines++;
                charWidth = 0;
                subString = new StringBuffer();
                screenW = DeviceUtil.getScreenWidth(Xnw.getInstance()) - padingLeft - padingRight;
                j--;
            } else {
                /* 每个字符累积加上的长度（行长度小于屏幕灰度加一个字符） */
                subString.append(c);
                // The last, partly filled line is counted only here, once the final character has
                // been placed.
                if (j == length - 1) {
                    lines++;
                }
            }
        }
        return lines;
    }

    /**
     * 分行
     *
     * @param nick    昵称
     * @param content 评论内容
     * @return 分行后的数据
     */
    public static List splitLines(final TextPaint textPaint, final String nick, final String content, int padingLeft, int padingRight) {
        int nickWidth = 0;
        if (ValueUtil.isNotEmpty(nick)) {
            char[] nickArray = nick.toCharArray();
            for (char n : nickArray) {
                nickWidth += measureCharWidth(textPaint, n);
            }
        }

        List list = new ArrayList();
        char[] charArray = content.toCharArray();

        int screenW = DeviceUtil.getScreenWidth(Xnw.getInstance())
                - padingLeft - padingRight
                - nickWidth;
        // When the padding and nickname leave no room, the result is an empty list.
        if (screenW > 0) {    // 足够显示第一个文字
            StringBuffer subString = new StringBuffer();
            int charWidth = 0;
            // Stops after 100 lines, and the rest of the content is dropped.
            for (int j = 0, length = charArray.length; list.size() < 100 && j < length; j++) {
                if (j < 0) {
                    break;
                }
                // 每个字符累积加上的长度（行长度小于屏幕灰度加一个字符）
                char c = charArray[j];
                charWidth += measureCharWidth(textPaint, c);
                if (charWidth > screenW && subString.length() > 0) {
                    list.add(subString.toString());
                    // 每分行清除一次数据
                    subString = new StringBuffer();
                    charWidth = 0;
                    j--;
                } else {
                    subString.append(c);
                    if (j == length - 1) {
                        list.add(subString.toString());
                    }
                }
            }
        }
        return list;
    }
}
