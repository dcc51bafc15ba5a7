/*
 * Base callback for get_qun requests, whose tag JumpQunMgr sets to the builder. On failure it
 * shows a network tip toast except for qid or name jumps, clears the pending flag, calls
 * onJumpFailed and clears the shared default listener. In the background it caches the response
 * only when the builder was marked pending. On the UI thread, qid, name and secret-code jumps are
 * re-dispatched as JSON-object jumps with this same listener; any other mode opens the group home.
 */
package com.drarotix.qun.activity.qun.util.jump.jumpqun;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;

import org.json.JSONObject;

public abstract class OnPreJumpQunSuccessListener extends OnWorkflowListener {

    @Override
    public void onFailedInUiThread(JSONObject json, int errCode, String msg) {
        // A tag that is not a builder skips the builder steps, but onJumpFailed and the
        // default-listener reset still run.
        if (getTag() instanceof JumpQunMgr.Builder) {
            JumpQunMgr.Builder builder = (JumpQunMgr.Builder) getTag();
            if (!builder.isFromQunEntry()) {
                Context context = builder.context;
                if (context != null) {
                    AppUtils.showShortToastRes(context, R.string.net_status_tip);
                }
            }
            if (builder.isPending()) {
                builder.clearPending();
            }
        }
        onJumpFailed();
        JumpQunMgr.clearDefaultListener();
    }

    @Override
    public void onSuccessInBackground(JSONObject json) {
        // The superclass step runs first, then the builder-specific caching.
        super.onSuccessInBackground(json);
        if (getTag() instanceof JumpQunMgr.Builder) {
            JumpQunMgr.Builder builder = (JumpQunMgr.Builder) getTag();
            // Pending is set only by loadAndJump after a stale or missing cache. The response is
            // unwrapped from "qun" before caching, matching what onQunInfoLoaded opens.
            if (builder.isPending()) {
                JSONObject qunJson = json;
                if (qunJson.has("qun")) {
                    qunJson = qunJson.optJSONObject("qun");
                }
                JumpQunMgr.cacheQunInfo(qunJson);
                builder.clearPending();
            }
        }
    }

    @Override
    public void onSuccessInUiThread(JSONObject json) {
        if (getTag() instanceof JumpQunMgr.Builder) {
            JumpQunMgr.Builder builder = (JumpQunMgr.Builder) getTag();
            if (builder.isFromQunEntry() || builder.isSecretCodeMode()) {
                if (builder.context != null) {
                    JSONObject qun = json.optJSONObject("qun");
                    // A response without "qun" gives null, which resets the mode to 0, so the
                    // re-dispatch does nothing. Otherwise mode 3 sends it through
                    // jumpByJsonObject.
                    builder.setMode(3).setJsonObject(qun);

                    BaseActivityUtils.resetTooFastTimer();
                    JumpQunUtil.jump(builder.context, builder, this);
                }
            } else {
                // Called only on this direct path; the re-dispatch path leaves success reporting
                // to later steps.
                onJumpSucceeded();
                JumpQunMgr.onQunInfoLoaded(builder, json);
            }
        }
    }

    public abstract void onJumpFailed();

    public abstract void onJumpSucceeded();
}
