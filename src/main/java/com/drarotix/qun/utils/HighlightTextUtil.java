package com.drarotix.qun.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HighlightTextUtil {

    /**
     * Case-insensitive: both strings are lowercased and the query is quoted, so regex characters
     * match literally.
     */
    public static SpannableStringBuilder highlightText(Context context, String text, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 统一转为小写，匹配时不区分大小写
        Pattern pattern = Pattern.compile(Pattern.quote(content.toLowerCase()));
        // Match offsets taken from the lowercased copy are applied to the original text, which
        // assumes lowercasing keeps the length the same.
        Matcher matcher = pattern.matcher(text.toLowerCase());
        while (matcher.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.holo_orange_light));
            builder.setSpan(span,
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
