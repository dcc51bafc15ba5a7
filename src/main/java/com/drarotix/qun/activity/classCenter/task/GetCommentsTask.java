/*
 * Loads one page of a course's comments from "/v2/xcourse/get_course_comment_list", filtered by
 * score type. It builds on the paged workflow: pageIndex goes to the base constructor, and the
 * request sends the inherited pageIndex field as page, while the page size stays in this class as
 * limit.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiPageWorkflow;

public final class GetCommentsTask extends ApiPageWorkflow {
    private final String courseId;
    private final String scoreType;
    private final int limit;

    public GetCommentsTask(final Activity activity, final OnPageListener listener,
                           final String courseId, final String scoreType, final int pageIndex,
                           final int pageCount) {
        super(pageIndex, activity, listener, true);
        this.courseId = courseId;
        this.scoreType = scoreType;
        // pageCount is stored and sent as limit, not as a page number.
        this.limit = pageCount;
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    "/v2/xcourse/get_course_comment_list", true);
            builder.addString("course_id", courseId);
            builder.addString("score_type", scoreType);
            builder.addInt("page", pageIndex);
            builder.addInt("limit", limit);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }
}
