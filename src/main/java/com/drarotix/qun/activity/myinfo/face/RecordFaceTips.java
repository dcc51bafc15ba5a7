/*
 * Turns a numeric status code from face recording into a localized tip string by looking each code
 * up in the app's string resources through the given Context. Codes 101 to 112 and 201 to 202 are
 * matched by the first switch, and 301 to 302 by the second. Any other code returns an empty
 * string.
 */
package com.drarotix.qun.activity.myinfo.face;

import android.content.Context;

import com.drarotix.qun.R;

public class RecordFaceTips {
    public static String getFaceTip(Context context, int code) {

        switch (code) {
            case 101:
                return context.getString(R.string.too_dark);
            case 102:
                return context.getString(R.string.too_light);
            case 103:
                return context.getString(R.string.too_far);
            case 104:
                return context.getString(R.string.too_blur);
            case 105:
                return context.getString(R.string.multi_face);
            case 106:
                return context.getString(R.string.has_face);
            case 107:
                return context.getString(R.string.no_face);
            case 108:
                return context.getString(R.string.too_right);
            case 109:
                return context.getString(R.string.too_left);
            case 110:
                return context.getString(R.string.too_up);
            case 111:
                return context.getString(R.string.too_down);
            case 112:
                return context.getString(R.string.too_near);
            case 201:
                return context.getString(R.string.detect_mouth_start);
            case 202:
                return context.getString(R.string.detect_head_start);
        }

        // The first switch has no default, so a code it does not match falls through to here and
        // then to the empty-string result.
        switch (code) {
            case 301:
                return context.getString(R.string.detection_success);
            case 302:
                return context.getString(R.string.detection_failed_discontinuityattack);
        }
        return "";
    }
}
