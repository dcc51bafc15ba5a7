package com.drarotix.qun.activity.live.utils;

import android.app.Activity;

import com.drarotix.qun.activity.classCenter.task.CourseDetailTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

/**
 * Requests for recorded (video) courses.
 */
public final class VideoCourseUtils {

    /** The course detail (/v2/course/detail) of a course id; the listener gets its "course". */
    public static void requestCourse(Activity activity, OnWorkflowListener listener, String courseId) {
        new CourseDetailTask("", true, activity, listener, courseId).execute();
    }
}
