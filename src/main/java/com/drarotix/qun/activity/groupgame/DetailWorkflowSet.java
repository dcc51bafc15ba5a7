/*
 * Runs the network workflows behind the group game detail screen: loading the post, its praise,
 * footprint and applied-user lists, toggling praise, applying or cancelling, pinning, favoriting,
 * deleting, recycling and fetching share links. Workflows build a request in execute after calling
 * super.execute and pass it to pushCall with mCallback. The reply comes back in
 * onSuccessInUiThread or onFailedInUiThread. Most success handlers fetch the live activity through
 * getLiveActivity and skip their UI work when it is null. They then write into the activity's
 * shared weiboObject and lists, refresh its adapters and tell other screens through broadcasts or
 * EventBusUtils. Some workflows start others: SetApplyActivityWorkflow, for example, reloads both
 * the post and the applied list.
 */
package com.drarotix.qun.activity.groupgame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.JournalDetailActivity;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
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

public final class DetailWorkflowSet {

    /**
     * Loads one post and makes it the activity's weiboObject, then redraws it. secondaryId and
     * forceRefresh are passed unchanged to ApiEnqueue.getWeibo.
     */
    static class GetWeiboWorkflow extends ApiWorkflow {
        final String weiboId;
        final String secondaryId;
        private final boolean forceRefresh;

        GetWeiboWorkflow(BaseActivity act, final String id, final String secondaryId,
                final boolean forceRefresh) {
            super("", false, act);
            weiboId = id;
            this.secondaryId = secondaryId;
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.getWeibo(mCallback, weiboId, secondaryId, forceRefresh));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);

            final GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
            if (act != null) {
                // weiboObject is replaced by the reply's content object. notifyWidChanged gets it
                // before convertLongType rewrites it, and refreshWeibo gets it after.
                act.weiboObject = json.optJSONObject("content");
                ServerDataManager.getInstance().notifyWidChanged(act, act.weiboObject);
                WeiboViewHolderUtils.convertLongType(act.weiboObject);
                act.refreshWeibo(act.weiboObject, false);
            }
        }
    }

    /**
     * Loads the praise list into act.praiseList. Only while tab 4 is current does it also fill the
     * shared memberList and update the "up" count.
     */
    static class GetUpListWorkflow extends ApiWorkflow {
        final long weiboId;

        GetUpListWorkflow(final BaseActivity act, final long id) {
            super(null, false, act);
            weiboId = id;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_log_up_list");
            b.addLong("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);

            final GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
            if (act != null) {
                // praise_list may be null when the key is absent. The list is then cleared and
                // stays empty, and "up" below is stored as 0.
                final JSONArray praise_list = json.optJSONArray("praise_list");
                act.praiseList.clear();
                CqObjectUtils.addJsonObjects(act.praiseList, praise_list);

                // Self is removed after the copy, so praiseList can be one entry shorter than
                // praise_list.
                act.removeSelfFromList(act.praiseList);

                if (act.currentTab == 4) {
                    // The "more" view is shown only above 20 entries: 21 shows it, 20 hides it.
                    act.moreMemberView.setVisibility(
                            act.praiseList.size() > 20 ? View.VISIBLE : View.INVISIBLE);

                    try {
                        // "up" comes from the raw array length, taken before self was removed.
                        // With 8 entries including the viewer, up is 8 while praiseList holds 7.
                        act.weiboObject.put("up", praise_list != null ? praise_list.length() : 0);
                        act.updateJournalBars(act.weiboObject);
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }

                    // memberList is shared between tabs, so it is refilled from praiseList. The
                    // adapter is notified and handler message 1 is sent after that.
                    act.memberList.clear();
                    act.memberList.addAll(act.praiseList);
                    act.usersAdapter.notifyDataSetChanged();
                    act.handler.sendEmptyMessage(1);
                }
            }
        }
    }

    static class SetPraiseWorkflow extends ApiWorkflow {
        private final String weiboId;
        private final boolean praised;

        SetPraiseWorkflow(final BaseActivity act, final JSONObject ji) {
            super("", true, act);
            weiboId = SJ.getString(ji, "id");
            // The praise state is captured when the workflow is built, and the request asks for
            // the opposite state.
            praised = JournalBarHolder.isPraised(ji);
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.setWeiboUp(mCallback, weiboId, !praised));
        }

        @Override
        protected void onFailedInUiThread(JSONObject result, int method, String requestUrl) {
            super.onFailedInUiThread(result, method, requestUrl);

            // A failure only causes togglePraise when method is 3. Every other failure leaves the
            // praise display as it is.
            if (method == 3) {
                final GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
                if (act != null) {
                    act.togglePraise(praised);
                }
            }
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            final GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
            if (act != null) {
                // Both the success path and the method-3 failure pass the same captured state to
                // togglePraise.
                act.togglePraise(praised);
            }
        }
    }

    /**
     * Loads up to 100 footprints into sentList, stores the server total as footprint_count,
     * broadcasts it and redraws the post.
     */
    static class GetFootprintListWorkflow extends ApiWorkflow {
        final long weiboId;

        GetFootprintListWorkflow(final BaseActivity act, final long id) {
            super(null, false, act);
            weiboId = id;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_log_footprint_list");
            b.addLong("wid", weiboId);
            b.addString("page", "1");
            b.addString("limit", "100");
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            final GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
            if (act != null) {
                act.sentList.clear();

                final JSONArray fp_list = json.optJSONArray("fp_list");
                CqObjectUtils.addJsonObjects(act.sentList, fp_list);

                // total comes from the reply, not from the list size. footprint_count can
                // therefore exceed 100 even though only 100 entries are requested.
                final int total = SJ.getInt(json, "total");
                // Tab 3 shows footprints. As with the praise list, memberList below is replaced
                // only on that tab.
                if (act.currentTab == 3) {
                    act.moreMemberView.setVisibility(
                            act.sentList.size() > 20 ? View.VISIBLE : View.INVISIBLE);
                }

                // Unlike the list swap, the count update and the broadcast below run whichever tab
                // is current.
                try {
                    act.weiboObject.put("footprint_count", total);
                    act.updateJournalBars(act.weiboObject);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

                // Other screens receive the post id as a long together with the new count.
                final Intent intent = new Intent(Constants.ACTION_FOOTPRINT_CHANGED);
                intent.putExtra("wid", weiboId);
                intent.putExtra("footprint_count", total);
                act.sendBroadcast(intent);

                if (act.currentTab == 3) {
                    act.memberList.clear();
                    act.memberList.addAll(act.sentList);
                    act.usersAdapter.notifyDataSetChanged();
                    act.handler.sendEmptyMessage(1);
                }
                // refreshWeibo runs last, so it sees the updated footprint_count.
                act.refreshWeibo(act.weiboObject, false);
            }
        }
    }

    /**
     * Loads the users who applied into appliedList and signedList and keeps applied_total in step
     * with the reply.
     */
    static class GetActivityAppliedListWorkflow extends ApiWorkflow {
        final long weiboId;
        private final boolean isQunMember;

        GetActivityAppliedListWorkflow(final GroupGameDetailActivity act, final long id) {
            super(null, false, act);
            weiboId = id;
            // Membership is read once, from weiboObject, when the workflow is built. A missing key
            // defaults to 0, which counts as not a member.
            isQunMember = SJ.getInt(act.weiboObject, "is_qun_member", 0) > 0;
        }

        @Override
        public void execute() {
            // Non-members return before super.execute, so no request is sent and neither callback
            // runs.
            if (!isQunMember) return;

            super.execute();
            final ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_activity_applied_list");
            b.addLong("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);

            final GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
            if (act != null) {
                final int total = SJ.getInt(json, "total");
                final JSONArray user_list = json.optJSONArray("user_list");
                try {
                    // A missing user_list counts as no entries. The larger of the reported
                    // total and the returned entries is kept, for example total 3 with 5 users
                    // gives 5.
                    act.weiboObject.put("applied_total",
                            Math.max(total, user_list != null ? user_list.length() : 0));
                    act.updateJournalBars(act.weiboObject);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

                act.appliedList.clear();
                // signedList keeps the reply's array itself, while appliedList receives its
                // entries. appliedList is cleared first so that old entries do not stay.
                act.signedList = user_list;
                CqObjectUtils.addJsonObjects(act.appliedList, user_list);
                act.appliedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Toggles the user's application: applied 1 calls the cancel endpoint, and any other value
     * applies.
     */
    static class SetApplyActivityWorkflow extends ApiWorkflow {
        private final String weiboId;
        /**
         * Not final, because the success handler flips it to the new state before broadcasting.
         */
        private int applied;

        SetApplyActivityWorkflow(final BaseActivity act, final String weiboId,
                final int applied) {
            super("", true, act);
            this.applied = applied;
            this.weiboId = weiboId;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder b = new ApiEnqueue.Builder(applied == 1
                    ? "/v1/weibo/cancel_apply_activity" : "/v1/weibo/apply_activity");
            b.addString("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);

            final GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
            if (act != null) {
                // The new count is computed locally from weiboObject, not from the reply. For
                // example, applied 1 with applied_total 5 cancels, and the broadcast then carries
                // applied 0 and total 4. Applied 0 with total 5 gives applied 1 and total 6.
                int applied_total = SJ.getInt(act.weiboObject, "applied_total");
                if (applied == 1) {
                    applied = 0;
                    --applied_total;
                } else {
                    applied = 1;
                    ++applied_total;
                }

                (new GetWeiboWorkflow(act,
                        weiboId,
                        SJ.getString(act.weiboObject, "byid"),
                        act.fromType == 5)).execute();

                (new GetActivityAppliedListWorkflow(act, Long.parseLong(weiboId))).execute();

                // Posts flag 4 after applying and 5 after cancelling. weiboId must be numeric,
                // since Long.parseLong throws NumberFormatException otherwise.
                EventBusUtils.post(new GroupGameFlag(applied == 1 ? 4 : 5, Long.parseLong(weiboId), 0L));

                final Intent intent = new Intent(Constants.ACTION_APPLY_CHANGED);
                intent.putExtra("wid", Long.parseLong(weiboId));
                intent.putExtra("applied_total", applied_total);
                intent.putExtra("applied", applied);
                act.sendBroadcast(intent);
            }
        }
    }

    /**
     * Calls recover_weibo when recover is true and destroy_weibo otherwise, then closes the screen
     * with a result.
     */
    public static class DoRecycleWeiboWorkflow extends ApiWorkflow {
        final long weiboId;
        final boolean recover;

        public DoRecycleWeiboWorkflow(final BaseActivity act, final long id,
                final boolean recover) {
            super("", true, act);
            this.weiboId = id;
            this.recover = recover;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder b = new ApiEnqueue.Builder(recover
                    ? "/v1/weibo/recover_weibo" : "/v1/weibo/destroy_weibo");
            b.addLong("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);

            // Unlike the other handlers, this one casts the live activity to
            // JournalDetailActivity. The caller gets RESULT_OK with either "recover" or
            // "shift_delete" set to true.
            final JournalDetailActivity act = (JournalDetailActivity) getLiveActivity();
            if (act != null) {
                act.setResult(Activity.RESULT_OK,
                        new Intent().putExtra(recover ? "recover" : "shift_delete", true));
                act.finish();
            }
        }
    }

    /**
     * Sends the same request as WeiboTopSetWorkflow; only the event posted after success differs.
     */
    static class GroupGameTopSetWorkflow extends WeiboTopSetWorkflow {

        public GroupGameTopSetWorkflow(BaseActivity act, String weiboId, String channelId,
                boolean cancelTop, long sourceId) {
            super(act, weiboId, channelId, cancelTop, sourceId);
        }

        @Override
        protected void postTopFlag() {
            // Posts GroupGameFlag 7 on unpin and 6 on pin. sourceId is passed as a long rather
            // than as the string that WeiboFlag takes.
            EventBusUtils.post(new GroupGameFlag(cancelTop ? 7 : 6, Long.valueOf(weiboId), sourceId));
        }
    }

    /**
     * favoriteState 0 adds the favorite, and any other value deletes it. No state is kept here;
     * callers react through the success listener.
     */
    public static class WeiboFavoriteSetWorkflow extends ApiWorkflow {

        private final String weiboId;
        private final int favoriteState;
        
        public interface OnSuccessInUiThreadListener{
        	void onSuccess();
        }
        
        /**
         * Per instance, so each workflow notifies only its own listener. Success with no
         * listener set notifies nobody.
         */
        private OnSuccessInUiThreadListener successListener;

        public WeiboFavoriteSetWorkflow(BaseActivity act, String weiboId, int favoriteState) {
            super(null, false, act);
            this.weiboId = weiboId;
            this.favoriteState = favoriteState;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder b;
            if (favoriteState == 0) {
                b = new ApiEnqueue.Builder("/v1/weibo/add_fav");
            } else {
                b = new ApiEnqueue.Builder("/v1/weibo/delete_fav");
            }
            b.addString("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }
        
        public void setOnSuccessInUiThreadListener(OnSuccessInUiThreadListener listene){
        	successListener = listene;
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            if (successListener != null) {
                successListener.onSuccess();
            }
        }
    }

    /**
     * Deletes a post, adding from_portal=1 to the request only when fromPortal is true.
     */
    public static class DeleteWeiBoWorkflow extends ApiWorkflow {
        private final String weiboId;
        private final boolean fromPortal;

        public DeleteWeiBoWorkflow(BaseActivity act, String id, boolean fromPortal) {
            super("", true, act);
            this.weiboId = id;
            this.fromPortal = fromPortal;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/delete_weibo");
            b.addString("wid", weiboId);
            if (fromPortal) {
                b.addString("from_portal", "1");
            }
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            final GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
            if (act != null) {
                act.onDeleteDone();
            }
            // The WeiboFlag 5 event is posted even when the activity is gone. weiboId must parse
            // as a long.
            EventBusUtils.post(
                    new WeiboFlag(5, Long.parseLong(weiboId), ""));
        }
    }

    /**
     * Fetches a share URL for the post, then performs the share action chosen by shareType.
     */
    static class ShareWorkflow extends ApiWorkflow {
        private final int shareType;
        private final String weiboId;
        private final String forwardWeiboId;

        ShareWorkflow(int shareType, long weiboId, long forwardId, BaseActivity act) {
            super("", false, act);
            this.shareType = shareType;
            this.weiboId = Long.toString(weiboId);
            // Forward ids of 0 or below are stored as null, and execute adds fwid only when
            // T.isNotEmpty accepts the stored value.
            if (forwardId > 0) {
                this.forwardWeiboId = Long.toString(forwardId);
            } else {
                this.forwardWeiboId = null;
            }
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_share_url");
            builder.addString("wid", weiboId);
            if (T.isNotEmpty(forwardWeiboId)) {
                builder.addString("fwid", forwardWeiboId);
            }
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
            if (act != null) {
                // Cases 11 and 12 read the URL back from act.shareUrl. Share types not listed
                // below only store it.
                act.shareUrl = SJ.getString(json, "share_url");
                switch (shareType) {
                    case 1: {
                        act.shareToApps();
                        break;
                    }
                    case 2: {
                        act.copyLink();
                        break;
                    }
                    case 3: {
                        act.copyContent();
                        break;
                    }
                    case 4: {
                        act.prepareShare(true);
                        break;
                    }
                    case 5: {
                        act.prepareShare(false);
                        break;
                    }
                    case 11: {
                        // Cases 11 and 12 build the same ShareInfo from the URL, the post title
                        // and the text in contentBuffer. They differ only in sharing to a WeChat
                        // session or to the timeline.
                        String desc = act.contentBuffer.toString();
                        String title = SJ.getString(act.weiboObject, "title");
                        ShareUtil.shareToWeChatSession(act, new ShareInfo(act.shareUrl, title, desc));
                        break;
                    }
                    case 12: {
                        String desc = act.contentBuffer.toString();
                        String title = SJ.getString(act.weiboObject, "title");
                        ShareUtil.shareToWeChatTimeline(act, new ShareInfo(act.shareUrl, title, desc));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Pins a post to a channel, or unpins it when cancelTop is true. Subclasses change only the
     * event sent, by overriding postTopFlag.
     */
    static class WeiboTopSetWorkflow extends ApiWorkflow {

        protected final String weiboId;
        protected long sourceId;
        private final String channelId;
        protected final boolean cancelTop;

        protected WeiboTopSetWorkflow(BaseActivity act, final String weiboId,
                                      final String channelId, final boolean cancelTop, final long sourceId) {
            super(null, false, act);
            this.weiboId = weiboId;
            this.sourceId = sourceId;
            this.channelId = channelId;
            this.cancelTop = cancelTop;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder b = new ApiEnqueue.Builder(cancelTop
                    ? "/v1/weibo/cancel_top_channel_weibo"
                    : "/v1/weibo/top_channel_weibo");
            b.addString("wid", weiboId);
            b.addString("channel_id", channelId);
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        protected void postTopFlag() {
            // Default event: WeiboFlag 7 on unpin and 6 on pin, with weiboId parsed as a long and
            // sourceId passed as text.
            EventBusUtils.post(new WeiboFlag(
                    cancelTop == true ? 7 : 6,
                    Long.valueOf(weiboId),
                    String.valueOf(sourceId)));
        }

        @Override
        protected void onFailedInUiThread(JSONObject result, int method, String requestUrl) {
            // Neither callback in this class calls the superclass handler.
            final GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
            if (act != null) {
                // A failure with method 3 gets the success toast, an ACTION_WEIBO_TOP_CHANGED
                // broadcast with errcode 0 and an isTop flip, but postTopFlag is not called. Other
                // failures show the failure toasts and leave isTop unchanged.
                if (method == 3) {
                    AppUtils.showToastRes(act, cancelTop == true ? R.string.XNW_JournalDetailActivity_38
                                                      : R.string.XNW_JournalDetailActivity_39, true);
                    act.sendBroadcast(new Intent(Constants.ACTION_WEIBO_TOP_CHANGED).putExtra("errcode", 0));
                    act.isTop = !act.isTop;
                } else {
                    AppUtils.showToastRes(act, cancelTop == true ? R.string.XNW_JournalDetailActivity_40
                                                      : R.string.XNW_JournalDetailActivity_41, true);
                }
            }
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject result) {
            final GroupGameDetailActivity act = (GroupGameDetailActivity) getLiveActivity();
            if (act != null) {
                AppUtils.showToastRes(act, cancelTop == true ? R.string.XNW_JournalDetailActivity_38
                                                  : R.string.XNW_JournalDetailActivity_39, true);
                // isTop is flipped, not set from cancelTop, so it relies on the activity's state
                // still matching the one the request was built from.
                act.isTop = !act.isTop;
                // postTopFlag runs only while the activity is live.
                postTopFlag();
            }
        }
    }
}
