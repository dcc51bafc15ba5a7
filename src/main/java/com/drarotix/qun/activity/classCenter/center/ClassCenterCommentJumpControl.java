/*
 * Opens the right screen for a comment notification. jumpToComment stores the activity and both
 * ids, sets a loading flag and queries the comment detail endpoint with the course id. The shared
 * listener then opens the course's detailed list when the reply holds a non-empty "comment"
 * object, or else the comment screen for the stored comment id. The flag is cleared on both
 * success and failure.
 */
package com.drarotix.qun.activity.classCenter.center;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.order.SingleDetailedListActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONObject;

public final class ClassCenterCommentJumpControl {
    private BaseActivity activity;
    private boolean loading;
    private String commentId;
    private String courseId;

    private final OnWorkflowListener listener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errorType, String errorMsg) {
            loading = false;
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            final JSONObject commentJson = SafeJson.getJSONObject(json, "comment");
            if(ValueUtil.isNonEmptyJsonObject(commentJson)) {
                SingleDetailedListActivity.start(activity,courseId);
            }else {
                ClassCenterUtils.openCommentById(activity,commentId);
            }
            loading = false;
        }
    };

    public void jumpToComment(BaseActivity activity, String commentId, String courseId) {
        // Calls made while a request is pending are dropped, so the fields the listener reads stay
        // those of that request.
        if(loading) {
            return;
        }
        this.activity = activity;
        this.commentId = commentId;
        this.courseId = courseId;
        loading = true;
        requestCommentDetail();
    }

    private void  requestCommentDetail(){
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/course/comment/detail");
        builder.addString("course_id", courseId);


        ApiWorkflow.request(activity, builder, listener);
    }
}
