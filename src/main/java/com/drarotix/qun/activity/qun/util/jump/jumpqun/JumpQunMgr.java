/*
 * Opens a group screen from whatever the caller knows about it: a qid, a group name, a qid with
 * secret code, or a group JSON object. A Builder gathers these in a Bundle, and the constructor
 * turns them into a numeric mode. dispatch() then picks one path per mode. The cached-qid path
 * reads the local store on a worker thread and posts its decision back to the UI thread. The JSON
 * path uses permission and category to choose a course, live class, message, home page or group
 * home screen. When data is missing or stale, a get_qun request is sent with a listener tagged
 * with the builder. That listener stores the result in the builder and calls dispatch again in
 * JSON mode. One static default listener is shared by all instances and is cleared when a jump
 * finishes or fails.
 */
package com.drarotix.qun.activity.qun.util.jump.jumpqun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.qun.QunMessageActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.weibo.MyHomePageActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.PerformanceUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.io.Serializable;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public final class JumpQunMgr {

    /**
     * Static, so it is shared by every manager. It is created lazily when no listener is passed,
     * and cleared by finishJump or by the listener's failure callback; while set, later managers
     * reuse it with the tag it already has.
     */
    private static OnPreJumpQunSuccessListener defaultListener;
    private final Builder builder;
    private final Context context;
    private final OnPreJumpQunSuccessListener listener;


    public JumpQunMgr(Context context, Builder builder,
            OnPreJumpQunSuccessListener listener) {
        this.context = context;
        this.builder = builder;
        // dispatch switches on the mode, so it must be resolved here. resolveMode only computes it
        // from the extras when the mode is still 0, so an explicit setMode or setter wins.
        Builder.resolveMode(builder);
        this.listener = listener;
        // The tag is how the listener callbacks find the builder's mode, context, pending flag and
        // extras.
        if (listener != null) {
            listener.setTag(builder);
        }
    }

    /**
     * Closes the starting screen only when finishAfter was requested and the context really is an
     * Activity. The default listener is cleared in every case.
     */
    private static void finishJump(Builder b) {
        if (Builder.isFinishAfter(b) && b.context instanceof Activity) {
            Activity a = (Activity) b.context;
            a.finish();
        }
        clearDefaultListener();
    }

    public static void clearDefaultListener() {
        if (defaultListener != null) {
            defaultListener.setTag(null);
            defaultListener = null;
        }
    }

    /**
     * Prefers the caller's listener, then an existing default one, and only then builds a new
     * default.
     */
    private OnPreJumpQunSuccessListener getOrCreateListener() {
        if (listener != null) {
            return listener;
        }
        if (defaultListener != null) {
            return defaultListener;
        }

        // Both hooks are empty; the inherited callbacks still cache, toast, re-dispatch or open
        // the home screen.
        defaultListener = new OnPreJumpQunSuccessListener() {

            @Override
            public void onJumpFailed() {
            }

            @Override
            public void onJumpSucceeded() {
            }
        };
        defaultListener.setTag(builder);

        return defaultListener;
    }

    /**
     * Casts the context to Activity without checking, so callers must have checked it already. The
     * response comes back to the listener, whose UI-thread callback usually calls dispatch again.
     */
    private void requestQun(String qid) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_qun");
        b.addString("qid", qid);
        ApiWorkflow.request((Activity) context, b, getOrCreateListener(), true);
    }

    /**
     * An empty qid or a non-Activity context returns silently, so no listener callback ever fires.
     */
    private void tryJumpByQid(String qid) {
        if (!T.isNotEmpty(qid)) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        requestQun(qid);
    }

    /**
     * The qid must parse as a long: "123" continues, while "abc" is logged and the jump stops with
     * no request. With autoJump off, the local cache is skipped and the server is asked directly.
     */
    private void jumpByCachedInfo() {
        long qunId;
        try {
            qunId = Long.valueOf(builder.getQid());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        if (!builder.isAutoJump()) {
            tryJumpByQid(builder.getQid());
            return;
        }

        // The local store is read off the main thread. A missing row makes the JSON constructor
        // throw; that is caught, leaving obj null, so the UI-thread step falls back to a server
        // request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = QunsContentProvider.getQunInfo(context, AppUtils.getCurrentUid(),
                        qunId);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(json);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                if (context instanceof Activity) {
                    JSONObject qunInfo = obj;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (T.isNonEmptyJsonObject(qunInfo)) {
                                // For another group where the user is owner, fresh server data is
                                // fetched instead of the cached copy. Otherwise setJsonObject
                                // switches the mode to 3, so dispatch continues in
                                // jumpByJsonObject.
                                if (QunSrcUtil.isOtherQun(qunInfo)) {
                                    QunPermission qp = QunSrcUtil.buildPermission(
                                            AppUtils.getLoginUid(), qunInfo);
                                    if (qp.isOwner) {
                                        tryJumpByQid(builder.getQid());
                                        return;
                                    }
                                    builder.setJsonObject(qunInfo);
                                    dispatch();
                                } else {
                                    builder.setJsonObject(qunInfo);
                                    dispatch();
                                }
                            } else {
                                tryJumpByQid(builder.getQid());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * For an owner, a locally stored copy found by "id" or "qid" replaces the given object and
     * permission is rebuilt from it. A parse failure keeps the given object.
     */
    private void jumpByJsonObject() {
        JSONObject obj = builder.getJsonObject();
        QunPermission qp = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), obj);
        if (qp.isOwner) {
            String json = QunsContentProvider.getData(context, OnlineData.getCurrentGidFor(),
                    SJ.getLongByKeys(obj, "id", "qid"));
            if (T.isNotEmpty(json)) {
                try {
                    obj = new JSONObject(json);
                    qp = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), obj);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        if (obj == null || context == null) {
            return;
        }

        // The first matching branch wins. The three course and live-class routes apply only to
        // non-owners; a subclass opens its parent course through "parent_id". Anything not matched
        // falls through to loadAndJump.
        if (QunSrcUtil.isSubClass(obj) && !qp.isOwner) {
            BaseActivityUtils.resetTooFastTimer();
            LiveCourseUtils.startCourseActivity(context, SJ.getLong(obj, "parent_id"),
                    "", "");
            finishJump(builder);
        } else if (LiveCourseUtils.isCourseQun(obj) && !qp.isOwner) {
            BaseActivityUtils.resetTooFastTimer();
            LiveCourseUtils.startCourseActivity(context, SJ.getLong(obj, "id"),
                    "", "");
            finishJump(builder);
        } else if (QunSrcUtil.isSpecialCategory(obj) && !qp.isOwner) {
            BaseActivityUtils.resetTooFastTimer();
            LiveCourseUtils.startLiveClassActivity(context, SJ.getLong(obj, "id"),
                    SJ.getString(obj.optJSONObject("live_class"), "course_id"));
            finishJump(builder);
        } else if (qp.isFullyAllowed()) {
            Intent intent = new Intent();
            intent.putExtra("bundle", Builder.getExtras(builder));
            intent.setClass(context, QunMessageActivity.class);
            context.startActivity(intent);
            finishJump(builder);
        } else if (StartActivityUtils.isSelf(obj)) {
            MyHomePageActivity.start(context, String.valueOf(AppUtils.getCurrentUid()),
                    AppUtils.getDisplayName(), AppUtils.getCurrentNickname(),
                    String.valueOf(AppUtils.getHomeId()));
            finishJump(builder);
        } else if (StartActivityUtils.isMyWeiboOrType3(obj)) {
            StartActivityUtils.openUserHomePage(context, obj);
            finishJump(builder);
        } else {
            BaseActivityUtils.resetTooFastTimer();
            loadAndJump(context, obj);
        }
    }

    /**
     * The name is passed on as the "qid" request parameter; there is no separate lookup by name.
     */
    private void jumpByQunName() {
        String qunName = builder.getQunName();
        tryJumpByQid(qunName);
    }

    /**
     * An empty "from" does nothing. "captureActivity" builds {"id": qid} into the "jsonObject"
     * extra and opens the message screen without any request; any other source fetches by qid.
     */
    private void jumpByFrom() {
        String from = Builder.getExtras(builder).getString("from");
        if (T.isNotEmpty(from)) {
            if ("captureActivity".equals(from)) {
                Builder.getExtras(builder).putString("jsonObject", new JSONObject(Collections.singletonMap("id", builder.getQid())).toString());
                Intent intent = new Intent();
                intent.putExtra("bundle", Builder.getExtras(builder));
                intent.setClass(context, QunMessageActivity.class);
                context.startActivity(intent);
                finishJump(builder);
            } else {
                String qid = builder.getQid();
                tryJumpByQid(qid);
            }
        }
    }

    /**
     * Mode 0, 2 or any unknown value does nothing. Mode 3 is also reached a second time, after the
     * cache or server step calls setJsonObject.
     */
    public void dispatch() {
        switch (Builder.getMode(builder)) {
            case 1:
                // qid with secret code
                jumpByFrom();
                break;
            case 3:
                // qun json object
                jumpByJsonObject();
                break;
            case 4:
                // qid only
                jumpByCachedInfo();
                break;
            case 5:
                // qun name
                jumpByQunName();
                break;
            default:
                break;
        }
    }

    /**
     * Only another group seen from an Activity is refreshed. If its cached copy is missing or
     * isEventStale reports it stale, the builder is marked pending and re-requested. Pending tells
     * the listener to store the response in the cache. Any other object opens the home screen
     * directly.
     */
    private void loadAndJump(final Context context, final JSONObject obj) {
        PerformanceUtils.logElapsedTime("jump qun api start: ", System.currentTimeMillis());
        if (QunSrcUtil.isOtherQun(obj) && (context instanceof Activity)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final long qunId = SJ.getLong(obj, "id");
                    String json = QunsContentProvider.getQunInfo(context, AppUtils.getCurrentUid(),
                            qunId);
                    JSONObject cached = null;
                    try {
                        cached = new JSONObject(json);
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (context instanceof Activity) {
                        JSONObject finalCached = cached;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalCached == null || QunSrcUtil.isEventStale(
                                        Xnw.getInstance(), AppUtils.getCurrentUid(), qunId,
                                        finalCached)) {
                                    // No request is sent if the screen is already closing.
                                    if (!((Activity) context).isFinishing()) {
                                        builder.markPending();
                                        requestQunFromMgr(JumpQunMgr.this, qunId + "");
                                    }
                                } else {
                                    onQunInfoLoaded(builder, finalCached);
                                }
                            }
                        });
                    }
                }
            }).start();
        } else {
            onQunInfoLoaded(builder, obj);
        }
    }

    /**
     * Accepts either the group object itself or a response that wraps it under "qun", unwrapping
     * one level. The home screen then gets the builder's extras and request code.
     */
    static void onQunInfoLoaded(Builder builder, JSONObject json) {
        BaseActivityUtils.resetTooFastTimer();
        JSONObject o = json;
        if (o.has("qun")) {
            o = json.optJSONObject("qun");
        }
        PerformanceUtils.logElapsedTime("jump qun api ok: ", System.currentTimeMillis());
        QunUtils
                .openQunHomeWithBuilder(builder.context, o, builder.getExtras(), builder.getRequestCode());
        finishJump(builder);
    }

    /**
     * Only a positive "id" is written, so a response without an id is not cached.
     */
    public static void cacheQunInfo(JSONObject json) {
        long qunId = SJ.getLong(json, "id");
        if (qunId > 0) {
            QunsContentProvider.setQunInfo(Xnw.getInstance(), OnlineData.getCurrentGidFor(),
                    qunId, json);
        }
    }

    /**
     * Does no checks of its own; the caller must ensure the manager's context is an Activity.
     */
    static void requestQunFromMgr(JumpQunMgr mgr, String qid) {
        mgr.requestQun(qid);
    }

    /**
     * Holds all jump inputs. Mode codes are 0 none, 1 qid with secret code, 3 JSON object, 4 qid,
     * 5 name. The extras Bundle is passed to the screen that opens, so any key put here reaches
     * it.
     */
    public static class Builder {

        private boolean finishAfter;
        private JSONObject jsonObject;
        private int mode;
        private Bundle extras;
        private boolean pending;
        /**
         * Stays 0 unless set; 0 is what openQunHomeWithBuilder receives by default.
         */
        private int requestCode = 0;
        private boolean autoJump = true;

        public Context context;

        /**
         * A new builder starts in mode 0 with "enterAfterJoin" already true.
         */
        public Builder(Context context) {
            this.context = context;
            mode = 0;
            extras = new Bundle();
            extras.putBoolean("enterAfterJoin", true);
            finishAfter = false;
        }

        static int getMode(Builder b) {
            return b.mode;
        }

        static Bundle getExtras(Builder b) {
            return b.extras;
        }

        static boolean isFinishAfter(Builder b) {
            return b.finishAfter;
        }

        static Builder resolveMode(Builder b) {
            return b.resolveModeSelf();
        }

        private Builder resolveModeSelf() {
            if (mode != 0) {
                return this;
            }
            mode = computeMode();
            return this;
        }

        /**
         * Priority is secret code with qid (1), then qid (4), then name (5), then the jsonObject
         * field (3), else 0. Example: extras holding qid "123" and qun_name "x" give 4. Only the
         * field counts for mode 3, not the "jsonObject" extra.
         */
        private int computeMode() {
            String secretCode = extras.getString("secret_code", "");
            String qid = extras.getString("qid", "");
            if (T.isNotEmpty(secretCode) && T.isNotEmpty(qid)) {
                return 1;
            }
            if (T.isNotEmpty(qid)) {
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

        private void setQidMode(String qid) {
            mode = 4;
            extras.putString("qid", qid);
        }

        private void setQunNameMode(String qunName) {
            mode = 5;
            extras.putString("qun_name", qunName);
        }

        /**
         * Stores any code without a check; the listener calls setMode(3) before setJsonObject.
         */
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public void setAutoJump(boolean autoJump) {
            this.autoJump = autoJump;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public void markPending() {
            pending = true;
        }

        public void clearPending() {
            pending = false;
        }

        public Builder setEnterAfterJoin(boolean enterAfterJoin) {
            extras.putBoolean("enterAfterJoin", enterAfterJoin);
            return this;
        }

        public Builder setFinishAfter(boolean finishAfter) {
            this.finishAfter = finishAfter;
            return this;
        }

        /**
         * A null or empty phone leaves the extras unchanged.
         */
        public Builder setPhone(String phone) {
            if (T.isNotEmpty(phone)) {
                return putString("phone", phone);
            }
            return this;
        }

        public Builder putSerializable(String key, Serializable obj) {
            extras.putSerializable(key, obj);
            return this;
        }

        public Builder putString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Bundle getExtras() {
            return extras;
        }

        public int getRequestCode() {
            return requestCode;
        }

        /**
         * Returns "" when no qid was stored.
         */
        public String getQid() {
            return extras.getString("qid", "");
        }

        /**
         * Prefers the field and falls back to parsing the "jsonObject" extra; a JSONException
         * yields null.
         */
        public JSONObject getJsonObject() {
            JSONObject json;
            if (jsonObject != null) {
                json = jsonObject;
            } else {
                String jsonStr = extras.getString("jsonObject");
                try {
                    json = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    json = null;
                }
            }
            return json;
        }

        public String getQunName() {
            return extras.getString("qun_name", "");
        }

        public boolean isAutoJump() {
            return autoJump;
        }

        /**
         * Modes 4 and 5. The listener uses this to suppress the failure toast and to re-dispatch
         * on success.
         */
        public boolean isFromQunEntry() {
            return mode == 4 || mode == 5;
        }

        public boolean isSecretCodeMode() {
            return mode == 1;
        }

        public boolean isPending() {
            return pending;
        }

        /**
         * Only a positive long selects qid mode. "12345" gives mode 4; "abc", "0", "-5" or null
         * give name mode with the text stored as the name.
         */
        public void setQidOrName(String qidOrName) {
            long qid = 0;
            try {
                qid = Long.valueOf(qidOrName);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (qid > 0) {
                setQidMode(qidOrName);
            } else {
                setQunNameMode(qidOrName);
            }
        }

        /**
         * null only resets the mode to 0 and keeps any earlier object and extra. Non-null is
         * stored both as the field and as a string in extras, so it travels with the Bundle.
         */
        public void setJsonObject(JSONObject jsonObject) {
            if (jsonObject == null) {
                mode = 0;
            } else {
                this.jsonObject = jsonObject;
                mode = 3;
                extras.putString("jsonObject", jsonObject.toString());
            }
        }

        /**
         * Sets mode 1 directly. "from" later decides whether jumpByFrom opens the message screen
         * or sends a request.
         */
        public void setSecretCode(String qid, String secretCode, String from) {
            mode = 1;
            extras.putString("qid", qid);
            extras.putString("secret_code", secretCode);
            extras.putString("from", from);
        }
    }
}
