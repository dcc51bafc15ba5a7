/*
 * Opens one search screen per numeric search type, passing the caller's bundle to it. Every start
 * method makes a single StartActivityUtils.startActivityWithBundle call with a fixed activity
 * class. startByType maps the codes 50 to 56 and 101 to those methods. DataParser writes the same
 * codes as item types and as the order of its "more" sections, so such a value can be passed
 * straight to startByType. The main course, main global and host starters have no code in the
 * switch and are reached only by direct calls.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.utils;

import android.content.Context;
import android.os.Bundle;

import com.drarotix.qun.activity.search.globalsearch.ClassQunSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.H5CoursePublisherSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.H5CourseSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.HostSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.MainCourseSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.MainGlobalSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.NormalQunSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.RizhiSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.SchoolClassSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.SchoolQunSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.UserSearchActivity;
import com.drarotix.qun.utils.StartActivityUtils;

public final class ActivityStartUtil {

    /**
     * Any type outside the listed cases falls through the switch, and nothing is started. For
     * example, 52 opens NormalQunSearchActivity and 101 opens RizhiSearchActivity. 53 and 56 open
     * different activities, even though DataParser gives both the same section titles.
     */
    public static void startByType(Context context, int type, Bundle extras) {
        switch (type) {
            case 52:
                startNormalQunSearch(context, extras);
                break;

            case 53:
                startClassQunSearch(context, extras);
                break;

            case 54:
                startSchoolQunSearch(context, extras);
                break;

            case 56:
                startSchoolClassSearch(context, extras);
                break;

            case 55:
                startUserSearch(context, extras);
                break;

            case 101:
                startRizhiSearch(context, extras);
                break;

            case 50:
                startH5CourseSearch(context, extras);
                break;

            case 51:
                startH5CoursePublisherSearch(context, extras);
                break;
        }
    }

    /**
     * Each starter passes context, extras and its own activity class to StartActivityUtils. It
     * adds no keys of its own, so the target activity sees whatever the caller put in extras.
     */
    public static void startH5CoursePublisherSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, H5CoursePublisherSearchActivity.class);
    }

    public static void startH5CourseSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, H5CourseSearchActivity.class);
    }

    public static void startSchoolClassSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, SchoolClassSearchActivity.class);
    }

    public static void startRizhiSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, RizhiSearchActivity.class);
    }

    public static void startUserSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, UserSearchActivity.class);
    }

    public static void startSchoolQunSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, SchoolQunSearchActivity.class);
    }

    public static void startClassQunSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, ClassQunSearchActivity.class);
    }

    public static void startNormalQunSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, NormalQunSearchActivity.class);
    }

    /**
     * No case in startByType leads here, so a numeric type can never reach this screen.
     */
    public static void startMainCourseSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, MainCourseSearchActivity.class);
    }

    /**
     * Like startMainCourseSearch and startHostSearch, this can only be called directly.
     */
    public static void startMainGlobalSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, MainGlobalSearchActivity.class);
    }

    public static void startHostSearch(Context context, Bundle extras) {
        StartActivityUtils.startActivityWithBundle(context, extras, HostSearchActivity.class);
    }
}
