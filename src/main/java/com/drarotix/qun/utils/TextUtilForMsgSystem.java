/*
 * Adds a clickable tag over the one marker code this formatter knows in system-message text;
 * applyFormat casts the options to TextFormatOptions, and spanStarTag draws the label from extras2
 * and forwards clicks to the options' clickListener.
 */
package com.drarotix.qun.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.msgsystem.model.TextFormatOptions;
import com.drarotix.qun.widget.textdrawable.util.ClickableImageSpan;
import com.drarotix.qun.widget.textdrawable.util.TextDrawable;

import java.util.regex.Matcher;

class TextUtilForMsgSystem {

    static void applyFormat(FormatOptions options, final SpannableString spanned, Matcher matcher, String code) {
        TextFormatOptions opt = (TextFormatOptions) options;

        // Any other code leaves spanned unchanged.
        if (code.contentEquals("\ud83c\udf1f")) {
            spanStarTag(spanned, matcher, opt);
        }
    }

    private static void spanStarTag(SpannableString spanned, Matcher matcher, TextFormatOptions options) {
        // Only a styleFlags value of 23 gets a tag; any other value returns before the label is
        // read.
        if (options.styleFlags != 23) {
            return;
        }

        // The extras2 entry under the same code is cast to String, so a value of another type
        // throws ClassCastException.
        String label = (String) options.extras2.get("\ud83c\udf1f");
        TextDrawable drawable = TextDrawable.builder()
                .withConfig()
                .setFontSize(options.linkColor)
                .setColor(ContextCompat.getColor(options.context, R.color.blue_0088cc))
                .toShape()
                .buildRound(label, ContextCompat.getColor(options.context, R.color.transparent), options.linkColor);

        int width = drawable.getIntrinsicWidth();
        if (width <= 0) {
            // linkColor serves as font size, round argument, padding and height: with linkColor 36
            // and text width 60, the bounds are 96 by 36.
            width = drawable.measureTextWidth(label) + options.linkColor;
        }
        drawable.setBounds(0, 0, width, options.linkColor);
        // The clickListener is looked up when the span is clicked, and the clicked widget is
        // passed on to it.
        spanned.setSpan(new ClickableImageSpan(drawable, 100) {
                    @Override
                    public void onClick(View widget) {
                        if (options.clickListener != null) {
                            options.clickListener.onClick(widget);
                        }
                    }
                }, matcher.start(), matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
