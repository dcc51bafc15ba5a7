/*
 * Handles deep links whose path is /course/search by opening the search home on a tab chosen by
 * the numeric type query parameter. Any other path returns false with no side effects. The number
 * is mapped to one of the strings "course", "org" or "activity", and any other value falls back to
 * "all".
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.ClassCenterUtils;

public final class CourseSearch implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/search".equals(path)) {
            this.activity = activity;
            searchCourses(uri);
            return true;
        }
        return false;
    }

    private void searchCourses(final Uri uri) {
        //1课程 2机构 3活动
        String type = uri.getQueryParameter("type");
        // Stays 0 when type is missing or not a whole number, because the exception is caught and
        // only printed.
        int typeInt = 0;
        try {
            typeInt = Integer.valueOf(type);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        // Worked cases: ?type=2 gives 2 and opens "org"; ?type=x or no type gives 0 and opens
        // "all"; ?type=7 also opens "all", because the default branch covers every value other
        // than 1, 2 and 3.
        switch (typeInt) {
            case 1: {
                //course
                ClassCenterUtils.startSearchHome(activity, "course");
                break;
            }
            case 2: {
                //org
                ClassCenterUtils.startSearchHome(activity, "org");
                break;
            }
            case 3: {
                //activity
                ClassCenterUtils.startSearchHome(activity, "activity");
                break;
            }
            default: {
                //all
                ClassCenterUtils.startSearchHome(activity, "all");
                break;
            }
        }
    }
}
