/*
 * Asks the /v3/course/buy/status endpoint whether a live course was bought, then either enters the
 * course with the group id from the reply or shows the course detail page. execute sends the
 * request and onSuccessInUiThread acts on the reply. Nothing happens if getLiveActivity returns
 * null.
 */
package com.drarotix.qun.activity.live.utils;

import android.app.Activity;

import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public final class JumpRecordCourseDetailWorkflow extends ApiWorkflow {
    private final String courseId;

    public JumpRecordCourseDetailWorkflow(String webApi, Activity activity, String courseId) {
        super(webApi, false, activity);
        this.courseId = courseId;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/buy/status");
        builder.addString("ctype", "live_course");
        builder.addString("cid", courseId);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }

    @Override
    protected void onSuccessInUiThread(JSONObject json) {
        super.onSuccessInUiThread(json);
        // A missing qid falls back to 0 and is still passed to enterCourse.
        long qid = SJ.getLong(json, "qid", 0L);
        Activity activity = getLiveActivity();
        if (activity == null) {
            return;
        }
        // Runs before either navigation call, on both the bought and the not-bought path.
        BaseActivityUtils.resetTooFastTimer();

        // isBought judges the whole reply against this course id.
        if (LiveCourseUtils.isBought(courseId, json)) {
            LiveCourseUtils.enterCourse(activity, qid, courseId);
        } else {
            LiveCourseUtils.showCourseDetail(activity, courseId);
        }
    }
}
