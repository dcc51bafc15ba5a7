/*
 * Builds a suitable-range label from min and max using string resources, choosing age wording for
 * type 1 and grade wording for type 2.
 */
package com.drarotix.qun.activity.classCenter.model;

import android.content.Context;

import com.drarotix.qun.R;

public final class TextSuitableUtil {

    /**
     * @return about 3 or 3 - 6
     */
    public static String getStringSuitable(Context context, int mMin, int mMax, int mType) {
        // mMin 可能是age 可能是class
        if (mType == 1 || mType == 2) {
            // Both zero means no limit, which gets its own resource instead of a range.
            if (mMin == 0 && mMax == 0) {
                if (mType == 1) {
                    return context.getString(R.string.str_ageless);
                }
                if (mType == 2) {
                    return context.getString(R.string.str_classless);
                }
            }
        }

        if (mType == 1) {
            // Example: type 1 with 3 and 3 gives the single-age text, with 3 and 6 the range text.
            if (mMin == mMax) {
                return String.format(context.getString(R.string.str_age), mMin);
            }
            return String.format(context.getString(R.string.str_suitable_age), mMin, mMax);
        } else if (mType == 2) {
            if (mMin == mMax) {
                return String.format(context.getString(R.string.str_grade), mMin);
            }
            return String.format(context.getString(R.string.str_suitable_class), mMin, mMax);
        }
        // Any other type falls back to the age range format.
        return String.format(context.getString(R.string.str_suitable_age), mMin, mMax);
    }

}
