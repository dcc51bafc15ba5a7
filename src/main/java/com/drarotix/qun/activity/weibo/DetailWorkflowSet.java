/*
 * Holds the network workflows behind a weibo detail screen: deleting, recycling or recovering a
 * post, favourites, channel pinning, likes, sign-ups, reminders, sharing, and loading the post and
 * its user lists. Each nested class extends ApiWorkflow. Its constructor stores the request
 * parameters, and execute() builds an ApiEnqueue request and hands it to pushCall with mCallback.
 * The server's answer then comes back on the UI thread in onSuccessInUiThread or
 * onFailedInUiThread. Most handlers cast getLiveActivity() to JournalDetailActivity, skip all UI
 * work when it returns null, and write into that activity's shared fields (weiboJson, member
 * lists, adapters) before rebinding. Some also post EventBus flags or send broadcasts so that
 * other screens can update.
 */
package com.drarotix.qun.activity.weibo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.utils.share.ShareUtil;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder class only: every workflow is a static nested class, so each one can be built without an
 * instance of this class.
 */
public final class DetailWorkflowSet {
    /**
     * 删除日志
     */
    public static class DeleteWeiBoWorkflow extends ApiWorkflow {

        /**
         * The empty title and true are passed as the base title and showDlg arguments, which is
         * the same order WeiboFavoriteSetWorkflow uses, so a progress dialog is requested.
         */
        public DeleteWeiBoWorkflow(final BaseActivity activity, final String wid, final boolean fromTimeTree) {
            super("", true, activity);
            weiboId = wid;
            fromPortal = fromTimeTree;
        }

        /**
         * Same as the constructor above, but it also hands an OnWorkflowListener to the base
         * class, so a caller can observe the result.
         */
        public DeleteWeiBoWorkflow(final BaseActivity activity, final String wid, final boolean fromTimeTree, final OnWorkflowListener listener) {
            super("", true, activity, listener);
            weiboId = wid;
            fromPortal = fromTimeTree;
        }

        private final String weiboId;
        private final boolean fromPortal;

        @Override
        public void execute() {
            super.execute();

            // wid is sent as a string, and from_portal is added only when the delete starts from
            // the time tree; otherwise the parameter is left out entirely rather than sent as 0.
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/delete_weibo").addString("wid", weiboId);
            if (fromPortal) {
                builder.addString("from_portal","1");
            }
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            // The cast requires that this workflow was started from a JournalDetailActivity; any
            // other BaseActivity would fail with a ClassCastException here.
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                activity.showSuccessAndFinish();
            }
            // The flag is posted even when the activity is gone, so list screens still drop the
            // post. weiboId must be a decimal long string, or Long.parseLong throws.
            EventBusUtils.post(new WeiboFlag(5, Long.parseLong(weiboId), ""));
        }

    }

    /**
     * 添加或取消收藏
     */
    public static class WeiboFavoriteSetWorkflow extends ApiWorkflow {

        /**
         * The null title and false showDlg mean no dialog is shown. Any action other than 0 is
         * treated as removing the favourite.
         */
        public WeiboFavoriteSetWorkflow(final BaseActivity activity, final String weiboId, final int action) {
            super(null, false, activity);
            this.weiboId = weiboId;
            this.action = action;
        }

        public WeiboFavoriteSetWorkflow(final boolean showDlg, final BaseActivity activity, final String weiboId, final int action) {
            super("", showDlg, activity);
            this.weiboId = weiboId;
            this.action = action;
        }

        private final String weiboId;
        private final int action;

        @Override
        public void execute() {
            super.execute();
            // For example, action 0 calls /v1/weibo/add_fav, while action 1 (or any other value)
            // calls /v1/weibo/delete_fav.
            final String apiPath = action == 0 ? "/v1/weibo/add_fav" : "/v1/weibo/delete_fav";
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(apiPath).addString("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        /**
         * Per instance, so each workflow notifies only its own listener.
         */
        private OnSuccessInUiThreadListener successListener;

        public static interface OnSuccessInUiThreadListener {
            public void onSuccess();
        }

        /**
         * Must be called before the response arrives; a listener set later is simply missed, and
         * null means no callback.
         */
        public void setSuccessListener(final OnSuccessInUiThreadListener listener) {
            successListener = listener;
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            // The listener is invoked regardless of whether the activity is still alive, so it
            // must check its own UI state.
            if (successListener != null) {
                successListener.onSuccess();
            }
        }

    }

    /**
     * Pins or unpins a weibo within a channel, and toggles JournalDetailActivity.isTop to match.
     */
    static /*package*/ class WeiboTopSetWorkflow extends ApiWorkflow {

        /*package*/ WeiboTopSetWorkflow(final BaseActivity activity, final String weiboId, final String channelId, final boolean cancel, final long targetId) {
            super(null, false, activity);
            this.weiboId = weiboId;
            this.extra = targetId;
            this.channelId = channelId;
            this.cancel = cancel;
        }

        /**
         * Without a targetId, extra stays 0, so postTopEvent sends "0" as the WeiboFlag's string
         * field.
         */
        public WeiboTopSetWorkflow(final BaseActivity activity, final String weiboId, final String channelId, final boolean cancel) {
            super(null, false, activity);
            this.weiboId = weiboId;
            this.channelId = channelId;
            this.cancel = cancel;
        }

        final String weiboId;
        private final String channelId;
        final boolean cancel;
        /**
         * Not final because only the first constructor assigns it. It is stringified for WeiboFlag
         * but passed as a long to GroupGameFlag.
         */
        long         extra;

        @Override
        public void execute() {
            super.execute();
            // cancel selects the endpoint; both endpoints take the same wid and channel_id
            // parameters.
            final String apiPath = cancel ? "/v1/weibo/cancel_top_channel_weibo" : "/v1/weibo/top_channel_weibo";
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(apiPath).addString("wid", weiboId).addString("channel_id", channelId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        /**
         * Package-private so that GroupGameTopSetWorkflow can replace the event type. Event code 7
         * is used for cancel and 6 for pin. weiboId must parse as a long.
         */
        void postTopEvent() {
            final int eventType = cancel ? 7 : 6;
            EventBusUtils.post(new WeiboFlag(eventType, Long.valueOf(weiboId), String.valueOf(extra)));
        }

        @Override
        protected void onFailedInUiThread(final JSONObject obj, final int errCode, final String errMsg) {
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // Error code 3 takes the success path on the UI: the same success toast, the
                // broadcast with errcode 0, and the isTop flip. postTopEvent is not called,
                // though, so no EventBus flag is posted for this case.
                if (errCode == 3) {
                    AppUtils.showToastRes(activity, cancel ? R.string.XNW_JournalDetailActivity_38 : R.string.XNW_JournalDetailActivity_39, true);
                    activity.sendBroadcast(new Intent(Constants.z).putExtra("errcode", 0));
                    activity.isTop = !activity.isTop;
                    return;
                }
                // Any other error shows the failure string for the attempted action and leaves
                // isTop unchanged.
                AppUtils.showToastRes(activity, cancel ? R.string.XNW_JournalDetailActivity_40 : R.string.XNW_JournalDetailActivity_41, true);
            }
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                AppUtils.showToastRes(activity, cancel ? R.string.XNW_JournalDetailActivity_38 : R.string.XNW_JournalDetailActivity_39, true);
                // isTop is flipped rather than set from cancel. It stays correct only if isTop
                // matched the state before the request was sent.
                activity.isTop = !activity.isTop;
                postTopEvent();
            }
        }

    }

    /**
     * Same request as its parent; it differs only in posting a GroupGameFlag that carries the qid
     * as a long.
     */
    static /*package*/ class GroupGameTopSetWorkflow extends WeiboTopSetWorkflow {

        /**
         * qid travels through the parent's targetId argument and ends up in extra.
         */
        public GroupGameTopSetWorkflow(BaseActivity activity, String weiboId, String channelId, boolean cancel, long qid) {
            super(activity, weiboId, channelId, cancel, qid);
        }

        @Override
        protected void postTopEvent() {
            final int actionType = cancel ? 7 : 6;
            EventBusUtils.post(new GroupGameFlag(actionType, Long.valueOf(weiboId), extra));
        }
    }

    /**
     * 获取日志信息
     */
    /*package*/
    static class GetWeiboWorkflow extends ApiWorkflow {

        /*package*/ GetWeiboWorkflow(final BaseActivity act, final String instanceId, final String byId, final boolean fromApp) {
            // No dialog is shown. fromApp becomes the refresh flag passed to ApiEnqueue.getWeibo.
            super("", false, act);
            weiboId = instanceId;
            this.byId = byId;
            refresh = fromApp;
        }

        final String weiboId;
        final String byId;
        private final boolean refresh;

        @Override
        public void execute() {
            super.execute();
            // byId and refresh are forwarded unchanged; ApiEnqueue.getWeibo builds the request
            // itself.
            pushCall(ApiEnqueue.getWeibo(mCallback, weiboId, byId, refresh));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // This replaces the activity's whole weiboJson with the response's content object.
                // optJSONObject yields null when content is missing or is not an object.
                activity.weiboJson = obj.optJSONObject("content");
                // ServerDataManager is notified with the object before convertLongType runs on it.
                // bindWeiboData then renders it without the second-pass flag.
                ServerDataManager.getInstance().notifyWidChanged(activity, activity.weiboJson);
                WeiboViewHolderUtils.convertLongType(activity.weiboJson);
                activity.bindWeiboData(activity.weiboJson, false);
            }
        }

    }

    /**
     * 获取日志转发列表
     */
    /*package*/ static class GetWeiboForwardListWorkflow extends ApiWorkflow {

        /*package*/ GetWeiboForwardListWorkflow(final BaseActivity act, final long instanceId) {
            // No title or dialog; the list load runs silently.
            super(null, false, act);
            weiboId = instanceId;
        }

        final long weiboId;

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_log_retweet_list");
            builder.addLong("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // retweet_list is passed to length() unguarded, so a response lacking the array
                // fails here. The up-list handler guards the same case.
                final JSONArray ar = obj.optJSONArray("retweet_list");
                try {
                    // rt_count is rewritten from the number of entries returned, not from a
                    // server-side total, and the bottom bars are rebound to show it.
                    activity.weiboJson.put("rt_count", ar.length());
                    activity.bindBottomBars(activity.weiboJson);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                // The list is replaced, not appended, so repeated loads never duplicate entries.
                activity.mixItems.clear();
                CqObjectUtils.addJsonObjects(activity.mixItems, ar);
                activity.detailMixAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 点赞列表
     */
    /*package*/ static class GetUpListWorkflow extends ApiWorkflow {

        /*package*/ GetUpListWorkflow(final BaseActivity act, final long instanceId) {
            super(null, false, act);
            weiboId = instanceId;
        }

        final long weiboId;

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_log_up_list");
            builder.addLong("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // praiseList is always refilled. The grid and counters below change only when the
                // likes tab (tabType 4) is showing.
                final JSONArray ar = obj.optJSONArray("praise_list");
                activity.praiseList.clear();
                CqObjectUtils.addJsonObjects(activity.praiseList, ar);
                // The current user is removed before the list is shown, so the grid lists only
                // other users.
                activity.removeSelfFromList(activity.praiseList);
                if (activity.tabType == 4) {
                    // The button appears only when more than 20 users remain after removing self.
                    // For example, 21 entries show it, while 20 leave it invisible but still
                    // taking space.
                    activity.moreMemberButton.setVisibility(activity.praiseList.size() > 20 ? View.VISIBLE : View.INVISIBLE);
                    try {
                        // The up count uses the raw array length, taken before self was removed,
                        // and a missing array counts as 0.
                        activity.weiboJson.put("up", ar != null ? ar.length() : 0);
                        activity.bindBottomBars(activity.weiboJson);
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    // memberList is shared by the tabs; it is overwritten with the likes, then the
                    // grid adapter and callbackHandler are told to refresh.
                    activity.memberList.clear();
                    activity.memberList.addAll(activity.praiseList);
                    activity.gridUsersAdapter.notifyDataSetChanged();
                    activity.callbackHandler.sendEmptyMessage(1);
                }
            }
        }

    }

    public static class DoRecycleWeiboWorkflow extends ApiWorkflow {
        public DoRecycleWeiboWorkflow(final BaseActivity activity, final long wid, final boolean ifResume) {
            // A dialog is shown. ifResume selects between recovering the post and destroying it
            // permanently.
            super("", true, activity);
            weiboId = wid;
            recover = ifResume;
        }

        final long       weiboId;
        final boolean recover;

        @Override
        public void execute() {
            super.execute();
            // Same wid parameter for both endpoints; only the path differs.
            final String url = recover ? "/v1/weibo/recover_weibo" : "/v1/weibo/destroy_weibo";
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url).addLong("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // The caller reads the result extra "recover" or "shift_delete" (always true) to
                // learn which operation finished.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(recover ? "recover" : "shift_delete", true));
                activity.finish();
            }
        }

    }

    public static class DeleteQuestionnaireWorkflow extends ApiWorkflow {
        /**
         * @param activity
         * @param questionnaireId 问卷id
         */
        public DeleteQuestionnaireWorkflow(final BaseActivity activity, final long questionnaireId
                , final boolean bRecover) {
            // questionnaireId is sent as wid, through the same recycle-bin endpoints that
            // DoRecycleWeiboWorkflow uses.
            super("", true, activity);
            weiboId = questionnaireId;
            recover = bRecover;
        }

        final long       weiboId;
        final boolean recover;

        @Override
        public void execute() {
            super.execute();
            final String url = recover ? "/v1/weibo/recover_weibo" : "/v1/weibo/destroy_weibo";
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url).addLong("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            // No cast is made, so this works from any live Activity. The recycle-bin broadcast
            // lets other screens refresh before this one closes.
            final Activity activity = getLiveActivity();
            if (null != activity) {
                final Intent intent = new Intent().setAction(Constants.RECYCLE_BIN_CHANGED_ACTION);
                activity.sendBroadcast(intent);
                activity.finish();
            }
        }

    }

    public static class ResendNotifySmsWorkflow extends ApiWorkflow {


        public ResendNotifySmsWorkflow(final BaseActivity activity, final String title, final boolean showDlg, final long wid, final long send){
            // Unlike most workflows here, the caller chooses both the title and whether a dialog
            // is shown.
            super(title, showDlg, activity);
            sendSmsTime= send;
            weiboId = wid;
        }

        private final long sendSmsTime;
        private final long weiboId;

        @Override
        public void execute() {
            super.execute();

            // The server receives both the post id and the send_sms_time value, as given by the
            // caller.
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/resend_notify_sms").addLong("wid", weiboId)
                    .addLong("send_sms_time", sendSmsTime);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // The activity only broadcasts Constants.z with errcode 0; no local state changes
                // here.
                activity.sendBroadcast(new Intent(Constants.z).putExtra("errcode", 0));
            }
        }

    }

    /*package*/ static class DeleteGroupGameOpusWorkflow extends ApiWorkflow {

        DeleteGroupGameOpusWorkflow(final BaseActivity activity, final String title, final boolean showDlg, final long qunId
                , final long actWid, final long opusWid) {
            super(title, showDlg, activity);
            this.qid = qunId;
            this.activityWid = actWid;
            this.opusWid = opusWid;
        }

        private final long qid;
        private final long activityWid;
        private final long opusWid;

        @Override
        public void execute() {
            super.execute();

            // All three ids are required by the endpoint: the qun, the activity post, and the opus
            // being removed.
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/del_opus").addLong("qid", qid)
                    .addLong("activity_wid", activityWid).addLong("opus_wid", opusWid);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // On success the detail screen shows its confirmation and closes, just as it does
                // after a post is deleted.
                activity.showSuccessAndFinish();
            }
        }

    }

    /*package*/ static class GetHomeworkPersonStateWorkflow extends ApiWorkflow {
        /*package*/ GetHomeworkPersonStateWorkflow(final BaseActivity activity, final long wid, final int type) {
            // type selects both the endpoint and the filter. Values 1 to 4 are the ones stored by
            // the success handler.
            super("", false, activity);
            weiboId = wid;
            listType = type;
        }

        private final long weiboId;
        private final int listType;

        @Override
        public void execute() {
            super.execute();
            // Types up to 2 use the signed list and higher types the committed list. The filter is
            // type % 2: type 1 sends signed=1, type 2 signed=0, type 3 committed=1, and type 4
            // committed=0.
            final String api = listType <= 2 ? "/v1/weibo/get_work_signed_list" : "/v1/weibo/get_work_committed_list";
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(api).addLong("wid", weiboId);
            if (listType <= 2) {
                builder.addInt("signed", listType % 2);
            } else {
                builder.addInt("committed", listType % 2);
            }
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                final JSONArray arr = obj.optJSONArray("user_list");
                // Each type writes a different field of the activity. Any other type stores
                // nothing, but refreshCounts still runs.
                switch (listType) {
                case 1:
                    activity.signedList = arr;
                    break;
                case 2:
                    activity.unsignedList = arr;
                    break;
                case 3:
                    activity.footprintList = arr;
                    break;
                case 4:
                    activity.uncommittedList = arr;
                    break;
                default:
                    break;
                }
                activity.refreshCounts();
            }
        }

    }

    /*package*/ static class GetFootprintListWorkflow extends ApiWorkflow {

        /*package*/ GetFootprintListWorkflow(final BaseActivity act, final long instanceId) {
            // No title or dialog; the footprint list loads silently.
            super(null, false, act);
            weiboId = instanceId;
        }

        final long weiboId;

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_log_footprint_list");
            // Only page 1, with a limit of 100, is requested, so the list holds at most the first
            // 100 entries. total may be larger.
            builder.addLong("wid", weiboId).addString("page", "1").addString("limit","100");
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                activity.pendingList.clear();
                final JSONArray ar = obj.optJSONArray("fp_list");
                CqObjectUtils.addJsonObjects(activity.pendingList, ar);

                // The server's total, not the list size, becomes footprint_count, so the count
                // stays right when more than 100 entries exist.
                final int total = SJ.getInt(obj, "total");
                if (activity.tabType == 3) {
                    // Like the likes tab, the more button shows only for more than 20 entries, and
                    // only when the footprint tab (tabType 3) is active.
                    activity.moreMemberButton.setVisibility(activity.pendingList.size() > 20 ? View.VISIBLE : View.INVISIBLE);
                }
                try {
                    activity.weiboJson.put("footprint_count", total);
                    activity.bindBottomBars(activity.weiboJson);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                // Other screens receive the new footprint_count keyed by wid.
                final Intent intent = new Intent(Constants.E);
                intent.putExtra("wid", weiboId);
                intent.putExtra("footprint_count",total);
                activity.sendBroadcast(intent);

                if (activity.tabType == 3) {
                    activity.memberList.clear();
                    activity.memberList.addAll(activity.pendingList);
                    activity.gridUsersAdapter.notifyDataSetChanged();
                    activity.callbackHandler.sendEmptyMessage(1);
                }
                // The full weibo data is rebound last, after weiboJson has taken the new count.
                activity.bindWeiboData(activity.weiboJson, false);
            }
        }

    }

    /*package*/ static class GetActivityAppliedListWorkflow extends ApiWorkflow {

        /*package*/ GetActivityAppliedListWorkflow(final JournalDetailActivity activity, final long actWid) {
            super(null, false, activity);
            weiboId = actWid;
            // Membership is read from weiboJson when the workflow is built, so that object must
            // already be loaded; a value of 0 or a missing value counts as not a member.
            isQunMember = SJ.getInt(activity.weiboJson, "is_qun_member", 0) > 0;
        }

        final long weiboId;
        private final boolean isQunMember;

        @Override
        public void execute() {
            // Non-members return before super.execute(), so no request is pushed and neither
            // handler ever runs.
            if (!isQunMember) {
                return;
            }
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_activity_applied_list");
            builder.addLong("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                final int totalReceipt = SJ.getInt(obj, "total");
                final JSONArray ar = obj.optJSONArray("user_list");
                try {
                    // The larger of the server total and the returned list length is kept. For
                    // example, total 3 with 5 users stores 5, and total 8 with 5 users stores 8.
                    activity.weiboJson.put("applied_total", Math.max(totalReceipt, ar != null ? ar.length() : 0));
                    activity.bindBottomBars(activity.weiboJson);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                activity.receiptList.clear();
                // signedList and receiptList both take the same users: one as the raw array, the
                // other as copied objects for the adapter.
                activity.signedList = ar;
                CqObjectUtils.addJsonObjects(activity.receiptList, ar);
                activity.groupGameAdapter.notifyDataSetChanged();
            }
        }

    }

    static class WeiboAlertWorkflow extends ApiWorkflow {

        public WeiboAlertWorkflow(final BaseActivity activity, final String weiboId, final int action) {
            // A dialog is shown. action is sent unchanged as status.
            super(null, true, activity);
            this.weiboId = weiboId;
            this.status = action;
        }

        private final String weiboId;
        private final int status;

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/set_weibo_comment_subscribe")
                    .addString("wid", weiboId);
            builder.addInt("status", status);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onFailedInUiThread(final JSONObject obj, final int errCode, final String errMsg) {
            super.onFailedInUiThread(obj, errCode, errMsg);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // The server's own error message is shown; the base handler runs first.
                AppUtils.showToast(activity, errMsg, true);
            }
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            // optString returns an empty string when msg is absent, so the toast may be blank.
            final String msg = obj.optString("msg");
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                AppUtils.showToast(activity, msg, true);
                activity.sendBroadcast(new Intent(Constants.z).putExtra("errcode", 0));
            }
        }

    }

    /*package*/ static class SetApplyActivityWorkflow extends ApiWorkflow {

        /*package*/ SetApplyActivityWorkflow(final BaseActivity activity, final String wid, final int appliedState) {
            super("", true, activity);
            applied = appliedState;
            weiboId = wid;
        }

        /**
         * Not final because the success handler flips it to the new state before broadcasting.
         */
        private int applied;
        private final String weiboId;

        @Override
        public void execute() {
            super.execute();
            // applied 1 means the user is signed up, so the request cancels; any other value
            // applies.
            final String url = applied == 1 ? "/v1/weibo/cancel_apply_activity" : "/v1/weibo/apply_activity";
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
            builder.addString("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // The count starts from the cached weiboJson, and is then adjusted by one in the
                // direction of the new state.
                int appliedTotal = SJ.getInt(activity.weiboJson, "applied_total");
                // 切换报名状态并同步调整报名人数
                if (applied == 1) {
                    applied = 0;
                    appliedTotal--;
                } else {
                    applied = 1;
                    appliedTotal++;
                }
                // Both the post and its applied list are reloaded from the server. The entryFrom
                // == 5 check supplies the refresh flag. These loads finish later and replace
                // weiboJson.
                new GetWeiboWorkflow(activity, Long.toString(activity.getWeiboId()), SJ.getString(activity.weiboJson, "byid"),
                        activity.entryFrom == 5).execute();
                new GetActivityAppliedListWorkflow(activity, activity.getWeiboId()).execute();
                // For example, if applied was 1 with applied_total 10, the event carries code 5
                // and the broadcast sends applied 0 and applied_total 9.
                EventBusUtils.post(new GroupGameFlag(applied == 1 ? 4 : 5, activity.getWeiboId(), 0L));
                final Intent intent = new Intent(Constants.I);
                intent.putExtra("wid", activity.getWeiboId());
                intent.putExtra("applied_total", appliedTotal);
                intent.putExtra("applied", applied);
                activity.sendBroadcast(intent);
            }
        }

    }

    /*package*/
    static class SetPraiseWorkflow extends ApiWorkflow {
        /*package*/ SetPraiseWorkflow(final BaseActivity activity, final JSONObject bean) {
            super("", true, activity);
            // The id and the current like state are captured when the workflow is built, so later
            // changes to bean do not affect this request.
            objectId = SJ.getString(bean, "id");
            praised = JournalBarHolder.isPraised(bean);
        }

        private final String objectId;
        private final boolean praised;

        @Override
        public void execute() {
            super.execute();
            // Requests the opposite of the captured state, so one workflow toggles the like
            // exactly once.
            pushCall(ApiEnqueue.setWeiboUp(mCallback, objectId, !praised));
        }

        @Override
        protected void onFailedInUiThread(final JSONObject obj, final int errCode, final String errMsg) {
            super.onFailedInUiThread(obj, errCode, errMsg);
            // Error code 3 gets the same UI toggle as success; other errors only reach the base
            // handler.
            if (errCode == 3) {
                final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
                if (null != activity) {
                    activity.toggleLike(praised);
                }
            }
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // toggleLike receives the state as it was before the request, not the new state.
                activity.toggleLike(praised);
            }
        }

    }

    /*package*/ static class ShareWorkflow extends ApiWorkflow {


        /*package*/ ShareWorkflow(final int type, final long wid, final long forwardWid, final BaseActivity activity) {
            super("", false, activity);
            shareType = type;
            weiboId = Long.toString(wid);
            // A forward id of 0 or below becomes null, and the fwid parameter is then skipped.
            forwardWeiboId = forwardWid > 0 ? Long.toString(forwardWid) : null;
        }

        private final String weiboId;
        private final String forwardWeiboId;
        private final int shareType;

        @Override
        public void execute() {
            super.execute();
            // The share URL is always fetched from the server first; the actual share happens in
            // the success handler.
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_share_url").addString("wid", weiboId);
            if (T.isNotEmpty(forwardWeiboId)) {
                builder.addString("fwid",forwardWeiboId);
            }
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject obj) {
            super.onSuccessInUiThread(obj);
            final JournalDetailActivity activity = (JournalDetailActivity) getLiveActivity();
            if (null != activity) {
                // shareUrl is stored on the activity before the switch, so it is already set when
                // each branch's handler runs.
                activity.shareUrl = SJ.getString(obj, "share_url");
                // 12 shares to the WeChat timeline and 11 to a WeChat chat, both using
                // contentBuffer and the post title. 5 and 4 call shareWeiboContent with false or
                // true, 3 copies the link, 2 copies the content, and 1 opens other apps. Any other
                // type only stores the URL.
                switch (shareType) {
                case 12:
                    final String commonStr = activity.contentBuffer.toString();
                    final String title = SJ.getString(activity.weiboJson, "title");
                    ShareUtil.shareToWeChatTimeline(activity, new ShareInfo(activity.shareUrl, title, commonStr));
                    break;
                case 11:
                    final String content = activity.contentBuffer.toString();
                    final String title2 = SJ.getString(activity.weiboJson, "title");
                    ShareUtil.shareToWeChatSession(activity, new ShareInfo(activity.shareUrl, title2, content));
                    break;
                case 5:
                    activity.shareWeiboContent(false);
                    break;
                case 4:
                    activity.shareWeiboContent(true);
                    break;
                case 3:
                    activity.copyLink();
                    break;
                case 2:
                    activity.copyContent();
                    break;
                case 1:
                    activity.shareToOtherApps();
                    break;
                default:
                    break;
                }
            }
        }

    }
}
