/*
 * Loads the emotion-shop list into the shared EmotionShopMgr singleton. loadList first calls
 * load(null) on the manager, but only when an update is requested or the manager has no enabled
 * items. When an update is requested, it also sends a store_list request. On success the response
 * JSON goes to load. On failure load is called with null again. Before every load, the listener
 * from setDbLoadListener is registered on the manager.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop.task;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.emotion.emotionshop.utils.EmotionShopMgr;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ValueUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class EmoShopListTask {

    /**
     * Holds the activity weakly so a pending task does not keep it alive. loadList does nothing
     * once the activity is gone.
     */
    private WeakReference activityRef;
    private EmotionShopMgr.OnDbLoadListener dbLoadListener;
    public EmoShopListTask(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * beUpdata forces a load plus a network request. blCanCancel is passed through unchanged to
     * ApiWorkflow.request.
     */
    public void loadList(boolean beUpdata,boolean blCanCancel){
        BaseActivity act = activityRef != null ? (BaseActivity) activityRef.get() : null;
        if (act == null) {
            return;
        }

        EmotionShopMgr mgr = EmotionShopMgr.getInstance();

        // Without beUpdata this only loads when the enabled list is empty. An already filled list
        // is left untouched and no request is sent.
        if (beUpdata || !ValueUtil.isNonEmptyArrayList(mgr.getEnabledItems())) {

            // Registered again right before each load, because the manager is shared and another
            // caller may have set its own listener.
            mgr.setOnDbLoadListener(dbLoadListener);
            mgr.load(null);

            if (beUpdata) {
                final ApiEnqueue.Builder req = new ApiEnqueue.Builder("/v1/emotion/store_list");
                ApiWorkflow.request(act, req, workflowListener, blCanCancel, false);
            }
        }
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInBackground(JSONObject json) {

        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            EmotionShopMgr mgr = EmotionShopMgr.getInstance();
            mgr.setOnDbLoadListener(dbLoadListener);
            // Passes the server response to the manager's load.
            mgr.load(json);
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String error) {
            super.onFailedInUiThread(json, code, error);
            EmotionShopMgr mgr = EmotionShopMgr.getInstance();
            mgr.setOnDbLoadListener(dbLoadListener);
            // On failure, load is called with null, the same call loadList makes before the
            // request.
            mgr.load(null);
        }
    };

    /**
     * Call this before loadList. The field is read again at each callback, so a later change also
     * affects a pending response.
     */
    public void setDbLoadListener(EmotionShopMgr.OnDbLoadListener listener){
        this.dbLoadListener = listener;
    }
}
