/*
 * Enters a recorded course once a workflow request succeeds. The listener builds a course item
 * from the response's "course" object and passes it to the live-course entry routine. The activity
 * is held weakly and is used only while it is still alive and not finishing, so a closed screen is
 * never used to launch the course.
 */
package com.drarotix.qun.activity.live;

import android.app.Activity;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.StartActivityUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 *进入录播课程
 */
public final class EnterVideoCourse {
    private WeakReference<Activity> activityRef;

    /**
     * Returns null when the activity has been collected or is finishing, and the listener then
     * skips the launch.
     */
    private Activity getActivity() {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        } else {
            return null;
        }
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccess(@NonNull JSONObject json) {
            CourseItem course = new CourseItem(json.optJSONObject("course"), 2);

            Activity activity = getActivity();
            if (null != activity) {
                StartActivityUtils.beforeStart();
                LiveCourseUtils.enterCourse(activity, course);
            }
        }
    };
}
