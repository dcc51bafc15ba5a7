/*
 * Tells the server that the current user enters or leaves interaction in a live class, then opens
 * the actor list for hosts. Both calls read the group, course, chapter and token from the
 * activity's model. The activity must therefore implement IGetLiveModel, or the cast throws.
 * Either success runs showActorListIfHost, and failures go to the base listener's handling.
 */
package com.drarotix.qun.activity.live.live.controller;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

public final class InteractStatusReportController {
    private final BaseActivity activity;

    public InteractStatusReportController(BaseActivity activity) {
        this.activity = activity;
    }

    private final OnWorkflowListener enterInteractListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            showActorListIfHost();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMessage) {
            super.onFailedInUiThread(json, errorCode, errorMessage);
        }

        @Override
        public void onSuccessInBackground(JSONObject json) {

        }
    };
    private final OnWorkflowListener leaveInteractListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            showActorListIfHost();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMessage) {
            super.onFailedInUiThread(json, errorCode, errorMessage);
        }
    };

    private void showActorListIfHost() {
        // The model is read when the reply arrives, so the role check reflects the state at that
        // moment.
        final EnterClassModel model = ((IGetLiveModel) activity).getModel();
        // Only a teacher or compere gets the actor list; other roles see nothing on success.
        if (model.isTeacher() || model.isCompere()) {
            ActorListEventHandler.startActorList(activity);
        }
    }

    /**
     * Nothing is tracked between calls, so each call sends its own request and each success may
     * open the actor list again.
     */
    public void enterInteract(boolean showLoading) {
        EnterClassModel model = ((IGetLiveModel) activity).getModel();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/enter_interact");
        builder.addLong("qid", model.getQunId())
               .addLong("course_id", model.getCourseId())
               .addLong("chapter_id", model.getChapterId())
               .addString("token", model.getToken());
        ApiWorkflow.request(activity, builder, enterInteractListener, showLoading);
    }

    public void leaveInteract(boolean showLoading) {
        EnterClassModel model = ((IGetLiveModel) activity).getModel();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/leave_interact");
        builder.addLong("qid", model.getQunId())
               .addLong("course_id", model.getCourseId())
               .addLong("chapter_id", model.getChapterId())
               .addString("token", model.getToken());
        ApiWorkflow.request(activity, builder, leaveInteractListener, showLoading);
    }
}
