/*
 * Connects workflow callbacks to the jump flow. On failure it calls onJumpFailed and clears the
 * manager's cached listener. On success it calls onJumpSucceeded, wraps the reply's user object in
 * a UserTitleBean, and passes that bean with the tagged Builder to
 * JumpPersonChatMgr.handleUserResult.
 */
package com.drarotix.qun.activity.qun.util.jump.jumpperson;

import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

public abstract class OnJumpPersonChatListener extends OnWorkflowListener {

    /**
     * 跳单聊 成功
     */
    public abstract void onJumpSucceeded();

    /**
     * 跳单聊 失败
     */
    public abstract void onJumpFailed();

    @Override
    public void onFailedInUiThread(JSONObject json, int code, String errMsg) {
        onJumpFailed();
        JumpPersonChatMgr.clearCachedListener();
    }

    @Override
    public void onSuccessInBackground(JSONObject json) {
        super.onSuccessInBackground(json);
    }

    @Override
    public void onSuccessInUiThread(JSONObject json) {
        Object tag = getTag();
        // If the tag is not a Builder, for example after clearCachedListener has set it to null,
        // the reply is ignored and onJumpSucceeded is not called.
        if (!(tag instanceof JumpPersonChatMgr.Builder))
            return;

        JumpPersonChatMgr.Builder builder = (JumpPersonChatMgr.Builder) getTag();
        onJumpSucceeded();
        // A missing or non-object user entry makes optJSONObject return null, and that null is
        // stored as the bean's title JSON unchanged.
        JSONObject user = json.optJSONObject("user");
        UserTitleBean userTitleBean = new UserTitleBean();
        userTitleBean.setTitleJson(user);
        JumpPersonChatMgr.handleUserResult(builder, userTitleBean);
    }
}
