/*
 * Holds the target user, group, list position and current forbidden state for one toggle button,
 * and sends a ForbiddenTask when submit is called. On success it notifies the ApiResult, posts a
 * ForbiddenFlag for the list row when position is not negative, then flips its state so the next
 * submit sends the opposite request.
 */
package com.drarotix.qun.activity.live.forbiddenlist.view.viewcontroller;

import android.app.Activity;
import android.content.Context;

import com.drarotix.qun.activity.live.forbiddenlist.task.ForbiddenTask;
import com.drarotix.qun.activity.weibo.model.ForbiddenFlag;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.json.JSONObject;

public final class ForbiddenController {

    private boolean forbidden;
    private final ApiResult callback;
    private final Context context;
    private long uid;
    private long qid;
    /**
     * position starts at 0 until setPosition is called, so an unconfigured controller still posts
     * events for row 0.
     */
    private int position;

    private final OnWorkflowListener listener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errno, String strResult) {
            super.onFailedInUiThread(json, errno, strResult);
            // Failure leaves forbidden unchanged, so a retry sends the same request.
            if (callback != null) callback.onFailure();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (callback != null) callback.onSuccess();
            if (position > -1) {
                // The flag value uses the state before the flip: 2 when the user was forbidden and
                // is now allowed, 1 otherwise. For example, position 3 with forbidden true posts
                // (2, 3).
                EventBusUtils.post(new ForbiddenFlag(forbidden ? 2 : 1,
                        position));
            }
            forbidden = !forbidden;
        }
    };

    public interface ApiResult {

        void onSuccess();

        void onFailure();
    }

    public ForbiddenController(Context context, ApiResult callback) {
        this.context = context;
        this.callback = callback;
    }

    public void submit() {
        // context must be an Activity, or the cast throws ClassCastException. The current state is
        // passed as allow, so a forbidden user gets an allow request.
        new ForbiddenTask("", true, (Activity) context, listener, uid, qid, forbidden).execute();
    }

    public ForbiddenController setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
        return this;
    }

    public ForbiddenController setQid(long qid) {
        this.qid = qid;
        return this;
    }

    public ForbiddenController setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public ForbiddenController setPosition(int position) {
        this.position = position;
        return this;
    }

    static boolean isForbidden(ForbiddenController controller) {
        return controller.forbidden;
    }

    static ApiResult getCallback(ForbiddenController controller) {
        return controller.callback;
    }

    static int getPosition(ForbiddenController controller) {
        return controller.position;
    }

    static void setForbiddenState(ForbiddenController controller, boolean forbidden) {
        controller.forbidden = forbidden;
    }
}
