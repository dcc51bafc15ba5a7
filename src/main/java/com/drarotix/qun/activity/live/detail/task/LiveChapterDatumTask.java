/*
 * Requests the handout list for one chapter of a live course, posting course_id and chapter_id to
 * the chapter-datum endpoint. The enqueued call is passed to pushCall, and the reply goes to the
 * inherited mCallback.
 */
package com.drarotix.qun.activity.live.detail.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

public final class LiveChapterDatumTask extends ApiWorkflow {
    private String courseId;
    private String chapterId;

    @Override
    public void execute() {
        // The base execute runs before the request is built and enqueued.
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_live_course_chapter_datum_list", true);
        builder.addString("course_id", courseId);
        builder.addString("chapter_id", chapterId);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }

    protected LiveChapterDatumTask() {
        super((String) null, false, (Activity) null);
    }

}
