package com.drarotix.qun.utils;

import android.content.Context;
import android.text.SpannableString;

/**
 * Text as shown and measured: its display length (a Chinese character counts two), links and
 * faces made clickable, file sizes.
 */
public final class HtmlUtils {
    /** Characters a user name must not hold. */
    private static final String ILLEGAL_CHARS = "<>\"'&%\\/";

    private HtmlUtils() {
    }

    public static int getTextLength(String text) {
        return TextUtil.getDisplayLength(text);
    }

    public static int getLength(String text) {
        return TextUtil.getDisplayLength(text);
    }

    public static SpannableString toDisplayText(CharSequence text, Context context) {
        return TextUtil.linkifyDefault(text, context);
    }

    public static String formatSize(long size) {
        return TextUtil.formatFileSize(size);
    }

    public static boolean containsIllegalChars(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (ILLEGAL_CHARS.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }
}
