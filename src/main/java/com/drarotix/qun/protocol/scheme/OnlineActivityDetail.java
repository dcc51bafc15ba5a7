/*
 * Opens an activity detail page for the /activity path with the activity_id query value; the id is
 * passed on unchecked, so it may be null.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.onlineactivities.ActivitiesInfoActivity;

/**
 * 跳转到活动详情
 * xnw://com.drarotix.xnw/activity?activity_id={活动id}
 */
public final class OnlineActivityDetail implements ISchemeItem {
    private Activity activity;

    @Override
    public boolean handle(Activity activity, String strUri) {
        final Uri uri = Uri.parse(strUri);
        final String path = uri.getPath();
        final String activityId = uri.getQueryParameter("activity_id");

        if ("/activity".equals(path)) {
            this.activity = activity;
            openActivity(activityId);
            return true;
        }

        return false;
    }

    /**
     * 打开活动页
     *
     * @param activityId 活动ID
     */
    private void openActivity(String activityId) {
        // All other arguments are fixed values; what values such as "-1" and "weibo" mean is
        // decided by ActivitiesInfoActivity.start.
        ActivitiesInfoActivity.start(activity, activityId, "-1", 0,
                false, false, "weibo", 0, false);
    }
}
