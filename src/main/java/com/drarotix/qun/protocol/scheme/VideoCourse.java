/*
 * Handles deep links whose path is /course/video in two steps. First it requests the course by the
 * link's id through VideoCourseUtils. When that request succeeds, the listener wraps the returned
 * course JSON in a CourseItem and opens it through LiveCourseUtils. The activity field is shared
 * between handle and the later callback.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.utils.VideoCourseUtils;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

public final class VideoCourse implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        final Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        // The id is read before the path check, so it is read for every scheme, even when this
        // handler returns false.
        String id = uri.getQueryParameter("id");
        if ("/course/video".equals(path)) {
            this.activity = activity;

            openVideoCourse(id);

            return true;
        }
        return false;
    }

    private void openVideoCourse(final String id) {
        VideoCourseUtils.requestCourse(activity, workflowListener, id);
    }

    /**
     * The callback reads the activity field when it runs, not when the request starts, so it uses
     * whichever activity the latest matching handle stored.
     */
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // If the response has no "course" object, optJSONObject returns null, and that null is
            // what the CourseItem receives; the constant 2 is passed through as given.
            CourseItem item = new CourseItem(json.optJSONObject("course"), 2);
            LiveCourseUtils.openCourseItem(activity, item);
        }
    };
}
