/*
 * Decides how to open a one-to-one chat from a Bundle of extras, then opens it. The Builder holds
 * the context, the extras and the finish-on-jump flag, and the constructor fixes the mode once.
 * jump either starts ChatActivity at once or first requests the user's record. The reply reaches
 * OnJumpPersonChatListener, which takes the Builder from its tag and calls handleUserResult to
 * merge the user into the extras and start the chat. When no listener is supplied, a static no-op
 * listener is used instead; it is cleared whenever finishHost runs or the request fails.
 */
package com.drarotix.qun.activity.qun.util.jump.jumpperson;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

class JumpPersonChatMgr {
    private final Context context;

    private final Builder builder;
    private final OnJumpPersonChatListener listener;
    /**
     * Static, so it outlives any single manager until clearCachedListener drops it.
     */
    private static OnJumpPersonChatListener cachedListener;

    /**
     * The host is finished only when the builder asks for it and its context is an Activity. The
     * cached listener is cleared in every case.
     */
    private static void finishHost(Builder builder) {
        if (Builder.isFinishOnJump(builder)) {
            if (builder.context instanceof Activity) {
                ((Activity) builder.context).finish();
            }
        }

        clearCachedListener();
    }

    /**
     * Returns the caller's listener first; the constructor has already tagged it with the builder.
     * Otherwise it reuses or creates the no-op fallback. The fallback is tagged with this builder
     * so that onSuccessInUiThread can still complete the jump.
     */
    private OnJumpPersonChatListener resolveListener() {
        if (listener != null) {
            return listener;
        }
        if (cachedListener != null) {
            return cachedListener;
        }
        cachedListener = new OnJumpPersonChatListener() {
            @Override
            public void onJumpSucceeded() {
            }

            @Override
            public void onJumpFailed() {
            }
        };

        cachedListener.setTag(builder);
        return cachedListener;
    }

    public static void clearCachedListener() {
        if (cachedListener != null) {
            cachedListener.setTag(null);
            cachedListener = null;
        }
    }

    private static void startChat(Context context, Bundle bd) {
        String target = bd.getString(JumpPersonAnnotations.KEY_TARGET);
        // "type" is written before the target check, so the bundle is changed even when no chat
        // starts.
        bd.putInt("type", 1);
        // Targets shorter than two characters are rejected; for example "7" opens nothing, while
        // "70" goes on.
        if (null == target || target.length() < 2)
            return;

        // With no title, one is derived from remark, nickname, name and account and stored under
        // the title key before ChatActivity starts.
        if (!ValueUtil.isNotEmpty(bd.getString(JumpPersonAnnotations.KEY_NAME_TITLE))) {
            String remark = bd.getString(JumpPersonAnnotations.KEY_REMARK);
            String nickname = bd.getString(JumpPersonAnnotations.KEY_NICKNAME);
            String name = bd.getString("name");
            String account = bd.getString(JumpPersonAnnotations.KEY_ACCOUNT);
            bd.putString(JumpPersonAnnotations.KEY_NAME_TITLE, DisplayNameUtil.getDisplayName(remark, nickname, name, account));
        }
        BaseActivityUtils.resetTooFastTimer();
        StartActivityUtils.startActivityWithBundle(context, bd, ChatActivity.class);
    }

    /**
     * Used for the modes whose extras already suffice; the host is finished only after the
     * activity start has been requested.
     */
    private void openChat() {
        startChat(builder.context, Builder.extrasOf(builder));
        finishHost(builder);
    }

    private void requestUserInfo() {
        // The uid defaults to an empty string, and an empty uid sends the request without a uid
        // parameter.
        String uid = "";
        Bundle extras = builder.getExtras();
        if (null != extras) {
            uid = extras.getString(JumpPersonAnnotations.KEY_TARGET, "");
        }
        ApiEnqueue.Builder bd = new ApiEnqueue.Builder("/v1/weibo/get_user");
        if (ValueUtil.isNotEmpty(uid)) {
            bd.addString("uid", uid);
        }
        // context is cast to Activity, so this path needs an Activity context. The reply goes to
        // whichever listener resolveListener returns.
        ApiWorkflow.request((Activity) context, bd, resolveListener(), true);
    }

    /**
     * Runs on the listener's success path. It parses the user JSON into the bean, writes the
     * bean's fields into the builder's own extras in place, then starts the chat and finishes the
     * host.
     */
    static void handleUserResult(Builder builder, UserTitleBean bean) {
        UserBean.parse(bean, bean.getTitleJson());
        Bundle bd = JumpPersonChatUtil.buildChatBundle(builder.getExtras(), bean);
        startChat(builder.context, bd);
        finishHost(builder);
    }

    JumpPersonChatMgr(Context context, Builder builder, OnJumpPersonChatListener listener) {
        this.context = context;
        this.builder = builder;
        // The mode is fixed before the listener is tagged and before jump can run.
        Builder.initMode(this.builder);
        this.listener = listener;
        if (null != this.listener) {
            this.listener.setTag(this.builder);
        }
    }


    public void jump() {
        // Mode 0, which computeMode returns when there is no target, falls to default and nothing
        // happens.
        switch (builder.mode) {
            case JumpPersonAnnotations.MODE_CHAT:
            case JumpPersonAnnotations.MODE_FINAL_CHECKED_JUMP_QUN:
                openChat();
                break;
            case JumpPersonAnnotations.MODE_FINAL_DEFAULT_JUMP_QUN:
                requestUserInfo();
                break;
            default:
                break;
        }
    }

    public static class Builder {
        public Builder(Context context) {
            this.context = context;
            this.extras = new Bundle();
            finishOnJump = false;
        }

        public Builder(Context context, Bundle extras) {
            if (null != extras)
                this.extras = extras;
            else
                this.extras = new Bundle();
            this.context = context;
            finishOnJump = false;
        }

        @JumpPersonAnnotations.Mode
        public int mode;

        public Context context;

        /**
         * A non-zero mode is kept as is. Only 0 triggers computation, so a mode of 0 is recomputed
         * on each call.
         */
        private Builder ensureMode() {
            if (mode != 0)
                return this;

            mode = computeMode();
            return this;
        }

        @JumpPersonAnnotations.Mode
        private int computeMode() {
            Bundle extras = this.extras;
            // The checks run in order: target plus title gives MODE_CHAT; target plus the force
            // flag gives MODE_FINAL_CHECKED_JUMP_QUN; target alone gives
            // MODE_FINAL_DEFAULT_JUMP_QUN. For example, target "70" with no title and the force
            // flag false selects the user request.
            String target = extras.getString(JumpPersonAnnotations.KEY_TARGET, "");
            String title = extras.getString(JumpPersonAnnotations.KEY_NAME_TITLE, "");
            if (ValueUtil.isNotEmpty(target) && ValueUtil.isNotEmpty(title)) {
                return JumpPersonAnnotations.MODE_CHAT;
            }
            boolean forceJumpSingleChat = extras.getBoolean(JumpPersonAnnotations.KEY_FORCE_JUMP_PERSON_CHAT, false);
            if (ValueUtil.isNotEmpty(target) && (forceJumpSingleChat)) {
                // 外部只判断了 checked == “1” 剩下的根据后台返回的用户类型进行跳转
                return JumpPersonAnnotations.MODE_FINAL_CHECKED_JUMP_QUN;
            }
            if (ValueUtil.isNotEmpty(target)) {
                //无title 直接请求跳单聊或凉群聊
                return JumpPersonAnnotations.MODE_FINAL_DEFAULT_JUMP_QUN;
            }
            // 无 target 时不跳转
            return 0;

        }

        public Builder setFinishOnJump(boolean finishOnJump) {
            this.finishOnJump = finishOnJump;
            return this;
        }

        public Bundle getExtras() {
            return extras;
        }


        private final Bundle extras;

        /**
         * Both constructors and setFinishOnJump overwrite this; while it stays false, the host is
         * left open after the jump.
         */
        private boolean finishOnJump = false;

        static Bundle extrasOf(Builder builder) {
            return builder.extras;
        }

        static boolean isFinishOnJump(Builder builder) {
            return builder.finishOnJump;
        }

        /**
         * 有标题必跳单聊
         * 无标题 通过 checked == “1” 才能确定跳单聊还是跳群
         */

        static Builder initMode(Builder builder) {
            return builder.ensureMode();
        }

    }
}
