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
     * Case-insensitive: the query is quoted, so regex characters
     * match literally.
     */
    public static SpannableStringBuilder highlightText(Context context, String text, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 匹配时不区分大小写
        Pattern pattern = Pattern.compile(Pattern.quote(content),
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        // Matching runs on the original text, so match offsets apply to it directly.
        Matcher matcher = pattern.matcher(text);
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
