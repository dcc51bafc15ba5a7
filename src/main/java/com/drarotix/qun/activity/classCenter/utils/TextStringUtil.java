/*
 * Builds price text whose first character and remainder get separate absolute text sizes in dip.
 * formatPrice puts the yen sign before a two-decimal amount and sizes the sign apart from the
 * digits. applySizeSpans does this split for any string.
 */
package com.drarotix.qun.activity.classCenter.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import java.text.DecimalFormat;

/**
 * 价格文本的字号设置
 */
public final class TextStringUtil {

    public static Spannable formatPrice(double price, int headSize, int tailSize) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String salePrice = "¥" + decimalFormat.format(price);
        return applySizeSpans(salePrice, 1, headSize, tailSize);
    }


    public static Spannable applySizeSpans(String source, int split, int headSize, int tailSize) {
        Spannable spanBuilder = new SpannableString(source);
        // A split point past the end of the string returns the text without any size spans.
        if (split > source.length()) {
            return spanBuilder;
        }
        int spanFlag = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
        spanBuilder.setSpan(new AbsoluteSizeSpan(headSize, true), 0, split, spanFlag);
        spanBuilder.setSpan(new AbsoluteSizeSpan(tailSize, true), split, source.length(), spanFlag);
        return spanBuilder;
    }
}
