/*
 * Deletes one course comment by posting its numeric id to "/v2/xcourse/comment_course_del". The id
 * is fixed at construction. execute runs the base execute, adds comment_id as an int and pushes
 * the enqueued call, so the result arrives at the inherited callback.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class CommentDeleteTask extends ApiWorkflow {
    private final int commentId;

    public CommentDeleteTask(final Activity activity, final OnWorkflowListener listener,
                             final int commentId) {
        super("", false, activity, listener);
        this.commentId = commentId;
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    "/v2/xcourse/comment_course_del", true);
            builder.addInt("comment_id", commentId);

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

}
