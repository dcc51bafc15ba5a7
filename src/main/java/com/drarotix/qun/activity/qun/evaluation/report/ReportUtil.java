/*
 * Turns an item type and a count-entry type into a localized text by choosing a string resource
 * and formatting the count into it.
 */
package com.drarotix.qun.activity.qun.evaluation.report;

import android.content.Context;

import com.drarotix.qun.R;

public final class ReportUtil {

    /**
     * Known pairs: type 1 with 401–404, type 2 with 405–407, type 3 with 0–3 and type 4 with 0–2.
     * For example (2, 406, 3) formats evaluation_2_406 with 3. The count is the only format
     * argument.
     */
    public static String formatCountText(Context ctx, int type, int item, int count) {
        if (type == 1) {
            if (item == 401) {
                return String.format(ctx.getString(R.string.evaluation_1_401), count);
            } else if (item == 402) {
                return String.format(ctx.getString(R.string.evaluation_1_402), count);
            } else if (item == 403) {
                return String.format(ctx.getString(R.string.evaluation_1_403), count);
            } else if (item == 404) {
                return String.format(ctx.getString(R.string.evaluation_1_404), count);
            }
        } else if (type == 2) {
            if (item == 405) {
                return String.format(ctx.getString(R.string.evaluation_2_405), count);
            } else if (item == 406) {
                return String.format(ctx.getString(R.string.evaluation_2_406), count);
            } else if (item == 407) {
                return String.format(ctx.getString(R.string.evaluation_2_407), count);
            }
        } else if (type == 3) {
            if (item == 0) {
                return String.format(ctx.getString(R.string.evaluation_3_0), count);
            } else if (item == 1) {
                return String.format(ctx.getString(R.string.evaluation_3_1), count);
            } else if (item == 2) {
                return String.format(ctx.getString(R.string.evaluation_3_2), count);
            } else if (item == 3) {
                return String.format(ctx.getString(R.string.evaluation_3_3), count);
            }
        } else if (type == 4) {
            if (item == 0) {
                return String.format(ctx.getString(R.string.evaluation_4_0), count);
            } else if (item == 1) {
                return String.format(ctx.getString(R.string.evaluation_4_1), count);
            } else if (item == 2) {
                return String.format(ctx.getString(R.string.evaluation_4_2), count);
            }
        }
        // Any other pair, including item type 5, gives an empty string; callers still add a
        // separator after it.
        return "";
    }

}
