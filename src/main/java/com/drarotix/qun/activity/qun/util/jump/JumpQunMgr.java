/*
 * Routes a request to open a group to the right screen. A Builder gathers extras and a numeric
 * jumpType, the constructor settles that type, and jump dispatches on it: by id or name, where the
 * id path may read a local cache first, by secret code, or from group JSON already in hand. The
 * id, name and secret-code paths call /v1/weibo/get_qun. The listener's success callback then
 * switches the builder to type 3 and jumps again, so jumpByJsonObject makes the final choice
 * between course detail, the message screen and the group home. The builder travels as the
 * listener's tag. A static default listener stands in when the caller passes none and is cleared
 * when a jump finishes or fails.
 */
package com.drarotix.qun.activity.qun.util.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.qun.QunMessageActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.PerformanceUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据builder中的数据, 启动群聊, 启动前, 需要调用接口请求数据
 */

public class JumpQunMgr {
    /**
     * Shared with the listener through its tag and changed during the flow: its type, JSON and
     * processing flag.
     */
    private Builder builder;
    private Context context;
    private OnPreJumpQunSuccessListener listener;

    public JumpQunMgr(@NonNull Context context
            , @NonNull Builder builder, OnPreJumpQunSuccessListener l) {
        this.context = context;
        this.builder = builder;
        // Must run before jump: a type the caller already set is kept, otherwise it is derived
        // from the extras.
        this.builder.resolveJumpType();
        this.listener = l;
        if (this.listener != null) {
            // The tag is how the listener's callbacks find this builder later.
            listener.setTag(builder);
        }
    }

    /**
     * Type codes: 1 secret code, 3 group JSON, 4 id, 5 name. Type 0, meaning nothing resolvable,
     * and any other value start nothing.
     */
    public void jump() {
        switch (builder.jumpType) {
            case 4:  // which id
                jumpByQunId();
                break;
            case 5:  // which name
                jumpByQunName();
                break;
            case 3://whichJsonObjectJustCallback
                jumpByJsonObject();
                break;
            case 1://which secret code
                jumpFromCapture();
                break;
        }
    }

    /**
     * The caller's listener wins. Otherwise the static default is reused or created, and is
     * retagged with this builder each time so its callbacks act on the current jump.
     */
    private OnPreJumpQunSuccessListener resolveListener() {
        if (listener != null) {
            return listener;
        }
        if (defaultListener != null) {
            defaultListener.setTag(builder);
            return defaultListener;
        }
        // The hooks are empty because the routing work lives in the base class's success and
        // failure callbacks.
        defaultListener = new OnPreJumpQunSuccessListener() {
            @Override
            public void onQunReady(JSONObject json) {

            }

            @Override
            public void onQunFailed(JSONObject json) {
            }
        };
        defaultListener.setTag(builder);
        return defaultListener;
    }

    /**
     * Static, so it is shared by every manager; whichever jump tagged it last is the one its
     * callbacks see.
     */
    private static OnPreJumpQunSuccessListener defaultListener;
    public static void clearDefaultListener() {
        if (defaultListener != null) {
            defaultListener.setTag(null);
            defaultListener = null;
        }
    }

    /**
     * Secret-code path. From "captureActivity", it opens the message screen directly with the
     * extras. Any other non-empty "from" fetches the group by qid, which needs an Activity. An
     * empty "from" does nothing.
     */
    private void jumpFromCapture() {
        String from = builder.getExtras().getString("from");
        if (T.isNotEmpty(from)) {
            if ("captureActivity".equals(from)) {
                Intent intent = new Intent();
                intent.putExtra("bundle", builder.getExtras());
                intent.setClass(context, QunMessageActivity.class);
                context.startActivity(intent);
            } else {
                String qid = builder.getQid();
                if (T.isNotEmpty(qid)) {
                    if (context instanceof Activity) {
                        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_qun");
                        b.addParam("qid", qid);
                        ApiWorkflow.request((Activity) context, b, resolveListener(), true);
                    }
                }
            }
        }
    }

    private void jumpByQunId() {
        try {
            // Parsing checks that the qid is numeric; a non-numeric qid throws and is caught
            // below, which ends the jump.
            final long qunId = Long.valueOf(builder.getQid());

            // Reads the Builder field set by setEnterAfterJoinFlag, not the extras key that
            // setEnterAfterJoin writes; false skips the cache and asks the server.
            if (!builder.isEnterAfterJoin()) {
                jumpByQid(builder.getQid());
                return;
            }

            // The database read runs off the main thread, and its result is posted back to the UI
            // thread, but only when the context is an Activity.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String qunInfo = QunsContentProvider.getQunInfo(context, Xnw.getApp().getUid(), qunId);
                    JSONObject json = null;
                    try {
                        // Null cached info throws a NullPointerException that is caught, leaving
                        // json null, so the server is asked instead.
                        json = new JSONObject(qunInfo);
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (context instanceof Activity) {
                        final JSONObject cachedJson = json;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A cached normal group where the user is a member still goes to
                                // the server. A non-member or non-normal cached group becomes type
                                // 3, and jump re-enters jumpByJsonObject with no request.
                                if (T.isValid(cachedJson)) {
                                    if (QunSrcUtil.isNormalQun(cachedJson)) {
                                        if (QunSrcUtil.getPermission(Xnw.currentUid(), cachedJson).isMember) {
                                            jumpByQid(builder.getQid());
                                        } else {
                                            builder.setJsonObject(cachedJson);
                                            jump();
                                        }
                                    } else {
                                        builder.setJsonObject(cachedJson);
                                        jump();
                                    }
                                } else {
                                    jumpByQid(builder.getQid());
                                }
                            }
                        });

                    }
                }
            }).start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void jumpByQunName() {
        // The name is sent as the qid parameter of the same request.
        jumpByQid(builder.getQunName());
    }

    private void jumpByQid(String qid) {
        // An empty qid or a non-Activity context starts nothing.
        if (T.isNotEmpty(qid)) {
            if (context instanceof Activity) {
                requestQunByQid(qid);
            }
        }
    }

    private void requestQunByQid(String qid) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_qun");
        b.addParam("qid", qid);
        ApiWorkflow.request((Activity) context, b, resolveListener(), true);
    }



    /**
     * Final routing step, reached through type 3 either directly or after a server or cache
     * response.
     */
    private void jumpByJsonObject() {
        JSONObject json = builder.getJsonObject();
        QunPermission permission = QunSrcUtil.getPermission(Xnw.currentUid(), json);
        // 如果在群内, 则需要先从数据库中获取该qun
        if (permission.isMember) {
            // Members use the locally stored copy, looked up by "id" or else "qid", and their
            // permission is recomputed from it; an empty or unparsable copy keeps the given JSON.
            String qunSrc = QunsContentProvider.getData(context, OnlineData.getUid(),
                    SJ.optFirst(json, "id", "qid"));
            if (T.isNotEmpty(qunSrc)) {
                try {
                    json = new JSONObject(qunSrc);
                    permission = QunSrcUtil.getPermission(Xnw.currentUid(), json);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        // json is null when no JSON was set and the extras hold no parsable string.
        if (json == null || context == null) {
            return;
        }

        // 注册空间群课堂  是否在群内不需要走跳转到群中
        boolean isTopicClass = QunSrcUtil.isTopicClass(json);
        if (isTopicClass && !permission.isMember) {
            StartActivityUtils.clearClickState();
            LiveCourseUtils.openCourseDetail(context, SJ.getLong(json, "parent_id"), "", "");
            finishIfNeeded(builder);
        }
        // 并且不是在群内, 才需要跳转到课程详情中
        else if (LiveCourseUtils.isLiveCourse(json) && !permission.isMember) {
            StartActivityUtils.clearClickState();
            LiveCourseUtils.openCourseDetail(context, SJ.getLong(json, "id"), "", "");
            finishIfNeeded(builder);
        }
        // 群课堂, 如果不是群成员, 跳转到群课堂详情页
        else if (QunSrcUtil.isLiveClassQun(json) && !permission.isMember) {
            StartActivityUtils.clearClickState();
            LiveCourseUtils.openClassDetail(context, SJ.getLong(json, "id"),
                    SJ.getString(json.optJSONObject("live_class"), "course_id"));
            finishIfNeeded(builder);
        } else if (permission.isMember && (permission.isPublic() || !permission.needApply)) {
            // 在群内, 或不需要申请入群, 则直接进入
            Intent intent = new Intent();
            intent.putExtra("bundle", builder.getExtras());
            intent.setClass(context, QunMessageActivity.class);
            context.startActivity(intent);
            finishIfNeeded(builder);
        } else {
            // (A "redirect group" branch stood here; no group field or screen in the tree marks a
            // group as a pointer to another screen, so such groups load like any other.)
            StartActivityUtils.clearClickState();
            // All remaining cases open the group home through jumpWithQunInfo; this covers
            // non-members of ordinary groups and members of non-public groups that require an
            // application.
            jumpWithQunInfo(context, json);
        }
    }

    /**
     * Closes the starting screen only when asked and when it is an Activity; the shared default
     * listener is cleared in either case.
     */
    private static void finishIfNeeded(Builder builder) {
        if (builder.finishOnSuccess && builder.context instanceof Activity) {
            ((Activity)builder.context).finish();
        }
        clearDefaultListener();
    }

    /**
     * For a normal group opened from an Activity, fresh cached info opens the group home directly.
     * Otherwise the builder is marked processing and the group is fetched, so the listener saves
     * the response before the home screen opens.
     */
    private void jumpWithQunInfo(final Context context, JSONObject json) {
        PerformanceUtils.logElapsedTime("jump qun api start: ", System.currentTimeMillis());
        if (QunSrcUtil.isNormalQun(json) && context instanceof Activity) {
            final long qunId = SJ.getLong(json, "id");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String qunInfo = QunsContentProvider.getQunInfo(context, Xnw.getApp().getUid(), qunId);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(qunInfo);
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (context instanceof Activity) {
                        final JSONObject cachedJson = json;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cachedJson != null && !QunSrcUtil.isQunInfoOutdated(Xnw.getApp(), Xnw.getApp().getUid(), qunId, cachedJson)) {
                                    handleQunResponse(builder, cachedJson);
                                } else if (!((Activity) context).isFinishing()) {
                                    builder.markProcessing();
                                    // With the builder now type 3, the success callback goes
                                    // straight to handleQunResponse.
                                    requestQunByQid(qunId + "");
                                }
                            }
                        });

                    }
                }
            }).start();
        } else {
            handleQunResponse(builder, json);
        }
    }

    /**
     * Accepts either a {"qun":{...}} wrapper or the group object itself. Simple groups open
     * without the builder's extras; others carry them along.
     */
    static void handleQunResponse(Builder builder, JSONObject json) {
        StartActivityUtils.clearClickState();
        if (json.has("qun")) {
            json = json.optJSONObject("qun");
        }
        PerformanceUtils.logElapsedTime("jump qun api ok: ", System.currentTimeMillis());
        if (QunSrcUtil.isSimpleQun(json)) {
            QunUtils.openQunHome(builder.context, json, 0);
        } else {
            QunUtils.openQunHomeWithBuilder(builder.context, json, builder.getExtras(), 0);
        }
        finishIfNeeded(builder);
    }

    public static void saveQunInfo(@NonNull JSONObject object) {
        long qunId = SJ.getLong(object, "id");
        // A missing or zero id is not stored.
        if (qunId > 0) {
            QunsContentProvider.setQunInfo(Xnw.getApp(), OnlineData.getUid(), qunId, object);
        }
    }

    /**
     * Parameters live in an extras Bundle so they can travel to the opened screen; jumpType
     * records which path jump takes.
     */
    public static class Builder {
        private int jumpType = 0;
        private boolean enterAfterJoin = true;
        /*
        本次跳转事件, 需要一些包装.
         */
        private Bundle extras;
        private boolean finishOnSuccess;
        public Context context;
        private boolean processing;
        private JSONObject jsonObject;
        private QunUtils.PREFER_SHOW preferShow = QunUtils.PREFER_SHOW.WEIBO;

        public Bundle getExtras() {
            return extras;
        }

        public Builder(Context context) {
            this.context = context;
            jumpType = 0;
            extras = new Bundle();
            // The default for the enterAfterJoin extra; the separate enterAfterJoin field also
            // defaults to true.
            extras.putBoolean("enterAfterJoin", true);
            finishOnSuccess = false;
        }

        private void setQid(String qid) {
            jumpType = 4;
            extras.putString("qid", qid);
        }

        private void setQunName(String qunName) {
            jumpType = 5;
            extras.putString("qun_name", qunName);
        }

        /**
         * Example: "123" becomes id type 4, while "abc", "0" or "-5" become name type 5.
         */
        public void setQunIdOrName(@NonNull String qunIdOrName) {
            long qid = 0;
            try {
                qid = Long.valueOf(qunIdOrName);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (qid > 0) {
                setQid(qunIdOrName);
            } else {
                setQunName(qunIdOrName);
            }
        }

        public void setSecretCodeQid(@NonNull String qid, @NonNull String secretCode, String from) {
            jumpType = 1;
            extras.putString("qid", qid);
            extras.putString("secret_code", secretCode);
            extras.putString("from", from);
        }

        public void setJsonObject(JSONObject json) {
            // Null resets the type to 0 and keeps any earlier jsonObject.
            if (json == null) {
                jumpType = 0;
                return ;
            }
            this.jsonObject = json;

            jumpType = 3;
            // Serialized into the extras too, so getJsonObject can rebuild it and the next screen
            // receives it.
            extras.putString("jsonObject", json.toString());
        }

        public Builder setEnterAfterJoin(boolean enterAfterJoin) {
            this.extras.putBoolean("enterAfterJoin", enterAfterJoin);
            return this;
        }

        public Builder setPhone(String phone) {
            // An empty phone is skipped rather than stored.
            if (!T.isNotEmpty(phone)) {
                return this;
            }
            return putString("phone", phone);
        }

        public Builder setFinishOnSuccess(boolean finishOnSuccess) {
            this.finishOnSuccess = finishOnSuccess;
            return this;
        }
        // extras section
        public Builder putString(String key, @NonNull String val) {
            extras.putString(key, val);
            return this;
        }

        public Builder putSerializable(String key, @NonNull Serializable value) {
            this.extras.putSerializable(key, value);
            return this;
        }

        // end
        public Builder setJumpType(int type) {
            this.jumpType = type;
            return this;
        }

        private Builder resolveJumpType() {
            if (jumpType != 0) {
                return this;
            }
            jumpType = computeJumpType();
            return this;
        }

        public String getQid() {
            return extras.getString("qid", "");
        }

        public String getQunName() {
            return extras.getString("qun_name", "");
        }

        public JSONObject getJsonObject() {
            // Falls back to parsing the "jsonObject" extra; an unparsable string returns null.
            if (jsonObject != null) {
                return jsonObject;
            }
            JSONObject json = null;
            String jsonString = extras.getString("jsonObject");
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public boolean isByIdOrName() {
            return jumpType == 4 || jumpType == 5;
        }

        public boolean isSecretCodeMode() {
            return jumpType == 1;
        }

        /**
         * Precedence: secret code with a qid, then qid alone, then name, then a held JSON object.
         * Example: qid "12" with secret "x" gives 1, and qid "12" alone gives 4.
         */
        private int computeJumpType() {
            String secretCode = extras.getString("secret_code", "");
            String qid = extras.getString("qid", "");
            if (T.isNotEmpty(secretCode) && T.isNotEmpty(qid)) {
                return 1;
            }
            String qunId = qid;
            if (T.isNotEmpty(qunId)) {
                return 4;
            }
            String qunName = extras.getString("qun_name", "");
            if (T.isNotEmpty(qunName)) {
                return 5;
            }
            if (jsonObject != null) {
                return 3;
            }
            return 0;
        }

        /**
         * Set when a fresh server fetch should be saved to the database; the listener clears it
         * after saving or on failure.
         */
        public void markProcessing() {
            processing = true;
        }

        public void clearProcessing() {
            processing = false;
        }

        public boolean isProcessing() {
            return processing;
        }

        /**
         * Separate from the "enterAfterJoin" extra; only setEnterAfterJoinFlag changes this field.
         */
        public boolean isEnterAfterJoin() {
            return enterAfterJoin;
        }

        public void setEnterAfterJoinFlag(boolean enterAfterJoin) {
            this.enterAfterJoin = enterAfterJoin;
        }

        public QunUtils.PREFER_SHOW getPreferShow() {
            return preferShow;
        }

        public void setPreferShow(QunUtils.PREFER_SHOW preferShow) {
            this.preferShow = preferShow;
        }
    }
}
