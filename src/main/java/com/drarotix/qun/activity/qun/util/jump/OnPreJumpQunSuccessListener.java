/*
 * Base callback for the group request made during a jump, which reaches its builder through the
 * tag. In the background it saves the returned group when the builder is marked processing. On UI
 * success, id, name and secret-code jumps are rerun as type 3 with the returned group; otherwise
 * subclasses are notified and the group home opens. On failure it shows a toast except for id or
 * name jumps, clears processing, notifies subclasses and drops the default listener.
 */
package com.drarotix.qun.activity.qun.util.jump;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONObject;

/**
 * 启动群之前, 请求该群的相关信息的回调.
 */

public abstract class OnPreJumpQunSuccessListener extends OnWorkflowListener {
    @Override
    public void onSuccessInBackground(@NonNull JSONObject json) {
        super.onSuccessInBackground(json);
        if (getTag() instanceof JumpQunMgr.Builder) {
            JumpQunMgr.Builder builder = (JumpQunMgr.Builder) getTag();
            if (builder.isProcessing()) {
                JSONObject jsonObject = json.has("qun") ? json.optJSONObject("qun") : json;
                JumpQunMgr.saveQunInfo(jsonObject);
                builder.clearProcessing();
            }
        }
    }

    @Override
    public void onSuccessInUiThread(@NonNull JSONObject json) {
        if (getTag() instanceof JumpQunMgr.Builder) {
            JumpQunMgr.Builder builder = (JumpQunMgr.Builder) getTag();
            // Type 3 jumps, including the rerun below, land here.
            if (!builder.isByIdOrName() && !builder.isSecretCodeMode()) {
                onQunReady(json);
                JumpQunMgr.handleQunResponse(builder, json);
            } else if (builder.context != null) {
                JSONObject jsonObject = json.optJSONObject("qun");
                // Rerunning with type 3 sends the flow into jumpByJsonObject, with this listener
                // reused.
                builder.setJumpType(3).setJsonObject(jsonObject);
                StartActivityUtils.clearClickState();
                JumpQunUtil.jump(builder.context, builder, this);
            }
        }
    }

    @Override
    public void onFailedInUiThread(JSONObject json, int errCode, String errMsg){
        if (getTag() instanceof JumpQunMgr.Builder) {
            JumpQunMgr.Builder builder = (JumpQunMgr.Builder) getTag();
            // Id and name lookups fail without a toast.
            if (!builder.isByIdOrName()) {
                if (builder.context != null) {
                    Xnw.showToast(builder.context, R.string.net_status_tip);
                }
            }
            if (builder.isProcessing()) {
                builder.clearProcessing();
            }
        }
        // Subclasses are notified even when the tag is not a builder.
        onQunFailed(json);
        JumpQunMgr.clearDefaultListener();
    }

    public abstract void onQunReady(JSONObject json);
    public abstract void onQunFailed(JSONObject json);
}
