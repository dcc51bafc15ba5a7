/*
 * Builds an InputFilter that caps text by a weighted length, counting each char below 128 as 1 and
 * any other char as 2. It first weighs the text that will remain after the edit, then admits only
 * as much of the typed text as still fits.
 */
package com.drarotix.qun.activity.qun.questionnaire.utils;

import android.text.InputFilter;
import android.text.Spanned;

public final class InputFilterUtil {
    public static InputFilter createByteLengthFilter(final int maxBytes) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(final CharSequence source, final int start, final int end, Spanned dest, final int dstart, final int dend) {
                int destLength = 0;
                int i = 0;
                // Sums the weight of the existing text, but stops as soon as the sum passes
                // maxBytes, since the exact excess does not matter.
                while (destLength <= maxBytes) {
                    if (i >= dest.length()) {
                        break;
                    }
                    // The chars from dstart to dend are the ones being replaced, so they are
                    // skipped and do not count.
                    if (i >= dstart && i < dend) {
                        i++;
                        continue;
                    }
                    char c = dest.charAt(i++);
                    int s;
                    if (Character.codePointAt(String.valueOf(c), 0) < 128) {
                        s = 1;
                    } else {
                        s = 2;
                    }

                    destLength += s;
                }

                // When the kept text is already over the budget, the typed input is rejected.
                if (destLength > maxBytes) {
                    return "";
                } else {
                    int j = 0;
                    while (destLength <= maxBytes) {
                        if (j >= source.length()) {
                            break;
                        }
                        char c = source.charAt(j++);
                        int s;
                        if (Character.codePointAt(String.valueOf(c), 0) < 128) {
                            s = 1;
                        } else {
                            s = 2;
                        }
                        destLength += s;
                    }

                    // The loop stops one char past the budget, so that last char is dropped.
                    // Example with maxBytes 5 and 2 kept: typing "xyzw" reaches 6 at j = 4 and
                    // returns "xyz". With 5 kept, any typed char returns an empty string.
                    return destLength > maxBytes ? source.subSequence(0, j - 1) : source.subSequence(0, j);
                }
            }
        };

        return filter;
    }
}
