/*
 * Requests one page of a live course's chapter list. execute first runs the base setup, then
 * builds a request carrying course_id, page and limit. It enqueues that request with the inherited
 * callback and registers the resulting call through pushCall.
 */
package com.drarotix.qun.activity.live.detail.task;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

public final class LiveChapterListTask extends ApiWorkflow {
    private String courseId;
    private int page;
    private int limit;

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_live_course_chapter_list", true);
        builder.putString("course_id", courseId);
        builder.putInt("page", page);
        builder.putInt("limit", limit);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }

    protected LiveChapterListTask() {
        super(null, false, null);
    }
}
