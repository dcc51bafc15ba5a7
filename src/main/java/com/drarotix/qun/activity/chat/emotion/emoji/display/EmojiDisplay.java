package com.drarotix.qun.activity.chat.emotion.emoji.display;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;

import com.drarotix.qun.activity.chat.emotion.emoji.EmojiSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows unicode emoji of a text as the app's pictures, where the app has one ("emoji_0x" and the
 * code point in hex, as a drawable).
 */
public final class EmojiDisplay {

    private static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6FF}\\x{1F900}-\\x{1F9FF}\\x{2600}-\\x{27BF}]");

    public static Matcher getMatcher(String text) {
        return EMOJI_PATTERN.matcher(text);
    }

    public static void emojiDisplay(Context context, Spannable spannable, String emojiHex, int fontSize,
                                    int start, int end) {
        int resId = context.getResources().getIdentifier("emoji_0x" + emojiHex, "drawable", context.getPackageName());
        if (resId == 0) {
            return;
        }
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, fontSize, fontSize);
        spannable.setSpan(new EmojiSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
