/*
 * Shows one post, held as the JSON object weiboObject, in a list whose header, rows, member-grid
 * footer and bottom bars change with weiboType: 4 adds a group-activity header with enrollment,
 * and 2 is a notice with read and SMS receipt lists. onCreate takes the object handed over through
 * the intent or a VIEW link, builds the views in initView, then calls refreshWeibo, which binds
 * the header and bars and starts network workflows. Those workflows, AllSentReceiver broadcasts
 * and EventBus events call back into refreshWeibo, refreshCounts, togglePraise and onDeleteDone;
 * refreshCounts and togglePraise write their results back into weiboObject. currentTab picks which
 * list backs the rows, and switchTab refetches that list. Row and header heights are unknown until
 * layout, so the footer is resized through handler messages that retry until the list and grid
 * have real sizes.
 */
package com.drarotix.qun.activity.groupgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.WithCommentActivity;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.homework.HomeworkHolderUtils;
import com.drarotix.qun.activity.GroupMemberActivity;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.ActiveProductionActivity;
import com.drarotix.qun.adapter.GridUsersAdapter;
import com.drarotix.qun.adapter.GroupGameAppliedAdapter;
import com.drarotix.qun.adapter.NotifyReceiptAdapter;
import com.drarotix.qun.common.task.LoadImageTask;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.utils.share.ShareUtil;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.weiboviewholder.DetailMixAdapter;
import com.drarotix.qun.weiboviewholder.GroupGameDetail;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.widget.videoplay.MyVideoController;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for a single post. The field currentUserId holds the post's wid, not a user id:
 * refreshWeibo assigns it from "wid" or "id", and every workflow here sends it as the post id.
 */
@SuppressLint("InflateParams")
public final class GroupGameDetailActivity extends WithCommentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MyVideoController.VideoControllerListener {
    /**
     * Message code handed to the VideoHandler superclass. Codes 0, 1 and 2 are handled by this
     * activity: scroll to a column, resize the footer, and scroll once the header has settled.
     */
    private static final int HANDLE_CLEAR_STATE = 11;
    /**
     * Login uid, set in onCreate. It is static, so every instance shares the value last written.
     * It is sent as "gid" by the receipt workflow and is compared with the author in ownership
     * checks.
     */
    private static long currentUid;

    /**
     * Built on the first cancel-enrollment click by showAppliedDialog and reused after that. The
     * click handler only builds it while it is null.
     */
    private MyAlertDialog actionDialog;

    TextView moreMemberView;
    private RelativeLayout topBar;
    private RelativeLayout moreBar;
    private RelativeLayout bottomBar;
    private RelativeLayout noticeSentBar;
    private View journalBar;
    private RelativeLayout homeItemBar;

    private TextView timeView;
    /**
     * Backs the applied adapter's rows. refreshCounts clears it and refills it from whichever
     * receipt or commit list matches currentTab.
     */
    final List appliedList = new ArrayList<>();
    /**
     * Both flags are reset to false at the end of every refreshWeibo call. They gate the forward
     * and comment clicks in onClick.
     */
    private boolean commentBlocked;
    private boolean forwardBlocked;

    /**
     * Registered in onCreate. unregisterSentReceiver sets it to null, so it is unregistered at
     * most once even though both onDeleteDone and onDestroy call that method.
     */
    private AllSentReceiver sentReceiver;
    /**
     * Only used to pick the default channel id, "activity" or "weibo", when toggling the top state
     * and the post carries no current_channel_id.
     */
    private boolean fromList;
    /**
     * wid of the retweeted post. It is set only on the initial refresh, and getWeiboId returns it
     * instead of currentUserId when isRetweet is true.
     */
    private long retweetWid;
    private View headerView;
    /**
     * Set once a group-activity header is in the list, either in initView or in
     * showGroupGameHeader. It stops refreshWeibo from inflating a second header.
     */
    private boolean headerAdded;
    private boolean isAdmin;
    /**
     * The top/delete/sponsor menu built by showActionDialog. The btn_more_cannel click dismisses
     * it.
     */
    private Dialog actionDialogHolder;
    private int tabWidth;
    /**
     * Whether the enrollment button is active. updateApplyState computes it from activity_status,
     * qun membership, the applied flag and apply_deadline.
     */
    private boolean applyOpen;
    int subscribed;
    /**
     * True when the post says the viewer is not a qun member. It hides the enrollment bar and
     * blocks the enrollment click.
     */
    private boolean notInQun;
    private GroupGameDetail.Holder detailHolder;
    private String channelId;
    /**
     * Copied from activity_status. Values below 3 let the author edit and delete the activity; 3
     * lets the author delete it only through the cancel-top entry.
     */
    private int activityStatus;
    /**
     * Forwarded-from id. refreshWeibo replaces it only on the initial call or when the post
     * carries a positive byid, so a later refresh without byid keeps the old value.
     */
    private long byId;
    /**
     * Author uid captured on the initial refresh only. authorUid is re-read on every refresh.
     */
    private long ownerUid;
    private long authorUid;
    /**
     * Time the notice SMS was sent, in seconds. It is multiplied by 1000 before formatting.
     */
    private long smsSendTime;

    /**
     * Largest header height seen so far. The layout listener posts a scroll only when the header
     * grows past it.
     */
    private int savedHeight;
    /**
     * These three visibilities are captured on the first setFullscreen call and restored whenever
     * fullscreen ends.
     */
    private int chatBarVisibility;
    private int noticeVisibility;
    private int homeItemVisibility;

    /**
     * True until the first setFullscreen call. It makes sure the bars' original visibilities are
     * captured only once.
     */
    private boolean barStateSaved = true;
    final cbHandler handler = new cbHandler(this);

    /**
     * Dispatches this activity's messages through a weak reference. A message that arrives after
     * the activity has been collected returns without touching it.
     */
    @SuppressLint("HandlerLeak")
    public static class cbHandler extends VideoHandler {

        /**
         * Weak reference read on every message, so queued messages do not keep the activity
         * reachable.
         */
        final WeakReference activityRef2;

        public cbHandler(GroupGameDetailActivity activity) {
            super(activity);
            activityRef2 = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped.
            GroupGameDetailActivity activity = (GroupGameDetailActivity) activityRef2.get();
            if (activity == null)
                return;

            switch (msg.what) {
                // Clear-state handling belongs to the VideoHandler superclass.
                case HANDLE_CLEAR_STATE:
                    super.handleMessage(msg);
                    break;
                // Only acts when the intent asked for a positive column. The footer is resized
                // first so the scroll target exists below the header.
                case 0:
                    if (activity.getIntent().getIntExtra("column", -1) > 0) {
                        activity.updateFooterView();
                        activity.scrollToJournalBar();
                    }
                    break;
                // updateFooterView and several other methods send this code. It also serves as a
                // retry: updateFooterView sends it to itself while the list or grid has no height
                // yet.
                case 1:
                    activity.updateFooterView();
                    break;
                // Posted 300 ms after the header grows. It scrolls only if the header still has
                // the height carried in the message. For example, if a message carries 800 but the
                // header has meanwhile grown to 950, this message is ignored and the newer message
                // carrying 950 does the scroll.
                case 2:
                    if (msg.obj == null)
                        return;
                    // obj is the Integer boxed by obtainMessage in the layout listener.
                    int h = (int) msg.obj;
                    if (h == activity.headerView.getHeight()) {
                        activity.scrollToJournalBar();
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Last row of the list. It is either a plain white view or the weibo_grid_users layout, and
     * updateFooterView sizes it so the header can scroll up to the top.
     */
    private View footerView;
    private GridView memberGrid;

    /**
     * Feeds memberGrid from memberList. switchTab sets its view type to 0 for footprints and 1 for
     * praises.
     */
    GridUsersAdapter usersAdapter;
    /**
     * Holder whose web view, user icon and video views are used by sharing, playback positioning
     * and reload.
     */
    private ViewHolderItem viewHolder;

    private TextView courseView;
    private LinearLayout attentionBar;
    private TextView attentionView;
    private TextView deadlineView;
    private TextView operationView;

    private boolean isRetweet;

    /**
     * journalBarHolder binds the bar inside the header, and commentBarHolder binds the bottom bar.
     * updateJournalBars fills both from the same object.
     */
    private JournalBarHolder.Holder journalBarHolder;
    private JournalBarHolder.Holder commentBarHolder;

    /**
     * Receipt lists filled by GetQunNotifyReceiptWorkFlow. They stay null until fetched, and
     * refreshCounts only reports totals for lists that are non-null.
     */
    JSONArray signedList;
    JSONArray unsignedList;
    private JSONArray sentSmsList;
    private JSONArray unsentSmsList;

    private TextView forwardView;
    private TextView commentView;
    private TextView praiseView;
    private RelativeLayout forwardBar;
    TextView favView;

    /**
     * Row adapter for group activities (weiboType 4). getActiveAdapter returns mixAdapter for
     * every other type.
     */
    GroupGameAppliedAdapter appliedAdapter;
    DetailMixAdapter mixAdapter;

    private View timeRow;
    private NotifyReceiptAdapter receiptAdapter;
    /**
     * Taken from is_top on the initial refresh, updated by WeiboFlag events 6 and 7, and passed to
     * the top toggle workflow to choose the direction.
     */
    boolean isTop;
    /**
     * Tab codes used throughout: 1 forward/applied, 2 comments, 3 reads (footprints), 4 praises.
     * The initial value 0 matches no tab, so the first switchTab always runs.
     */
    int currentTab;
    /**
     * 1 when the post is a favorite. It is flipped after a successful favorite toggle and drives
     * the favorite icon and text colour.
     */
    int isFav;
    /**
     * Post kind from WeiboViewHolderUtils.getWeiboType. 4 is a group activity, 2 a notice, and 3,
     * 8 and 11 are journal types with deadlines.
     */
    int weiboType = 0;
    /**
     * Entry point from the intent. 1 is the recycle bin and changes the bottom bar into
     * restore/delete, 3 hides the bars, and 5 adds the portal flag to requests.
     */
    int fromType;
    JSONArray committedList;
    JSONArray uncommittedList;
    private JSONObject qunObject;

    protected boolean enabled = true;

    String shareUrl;

    /**
     * Mirrors the last decision made by the scroll listener. The listener relayouts the bottom
     * bars only when a new decision differs from this value, and the value also picks which
     * visibility threshold applies.
     */
    private boolean listAtTop = true;
    /**
     * Post text used by copyContent, prepareShare and shareToApps.
     */
    StringBuffer contentBuffer;

    final List sentList = new ArrayList<>();
    final List praiseList = new ArrayList<>();

    final List memberList = new ArrayList<>();

    /**
     * The post JSON shared by every method. It is mutated in place with counts, flags and totals,
     * so later bindings see the new values.
     */
    JSONObject weiboObject;

    /**
     * Current x offset of the tab indicator in pixels. Each animation starts from it.
     */
    private int tabOffset;

    /**
     * The same view id can exist in the header bar, the bottom bar and the notice bar. Each bar
     * that is present gets the same selected state, so the highlighted tab matches everywhere;
     * missing bars or views are skipped.
     */
    private void setSelectedInViews(int viewId, boolean selected) {
        try {
            if (null != journalBar) {
                View view = journalBar.findViewById(viewId);
                if (null != view) {
                    view.setSelected(selected);
                }
            }

            if (null != bottomBar) {
                View view = bottomBar.findViewById(viewId);
                if (null != view) {
                    view.setSelected(selected);
                }
            }

            if (null != noticeSentBar) {
                View view = noticeSentBar.findViewById(viewId);
                if (null != view) {
                    view.setSelected(selected);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the footer so the list can always scroll its header away. With the member grid shown,
     * the height is the grid rows plus the space below the grid and the home and bottom bars, but
     * never less than the list height. Otherwise the footer fills whatever list height the rows
     * leave free. If sizes are still zero, the method sends message 1 to try again after the next
     * pass.
     */
    private void updateFooterView() {
        try {
            if ((journalBar == null) || (footerView == null)) {
                return;
            }

            // 列表尚未完成布局时稍后重试
            if (commentList.getHeight() == 0) {
                // A zero-height list means layout has not happened yet. The footer is recomputed
                // from the handler instead.
                handler.sendEmptyMessage(1);
                return;
            }

            int adBottomH;
            int usedHeight = 0;
            if (memberGrid != null) {
                // Starting value is the space between the grid bottom and the "more" button
                // bottom.
                adBottomH = moreMemberView.getBottom() - memberGrid.getBottom();
                if (((View) memberGrid.getParent()).getVisibility() == View.VISIBLE) {
                    // A hidden "more" button takes no space, so the starting space drops to 0.
                    if (moreMemberView.getVisibility() != View.VISIBLE) {
                        adBottomH = 0;
                    }
                    if (usersAdapter.getCount() > 0) {
                        // The adapter has items but the grid has not created rows yet, so
                        // measuring now would give 0.
                        if (memberGrid.getChildCount() <= 0) {
                            handler.sendEmptyMessage(1);
                            return;
                        }
                        // 有时adapter内容非零，GridView的item高度为0
                        int h = memberGrid.getChildAt(0).getHeight();
                        if (h <= 0) {
                            handler.sendEmptyMessage(1);
                            return;
                        }
                        // Rows are computed as (count - 1) / columns + 1. For example, 9 users in
                        // 4 columns of 100 px with no spacing gives (8 / 4 + 1) = 3 rows, which
                        // adds 300 px.
                        adBottomH += (h + memberGrid.getVerticalSpacing())
                                * ((usersAdapter.getCount() - 1) / memberGrid.getNumColumns() + 1);
                    }

                    if (homeItemBar != null) {
                        adBottomH += homeItemBar.getHeight();
                    }
                    if (bottomBar != null) {
                        adBottomH += bottomBar.getHeight();
                    }
                    // The footer is never shorter than the list itself.
                    int adjust = Math.max(commentList.getHeight(), adBottomH);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, adjust);
                    footerView.setLayoutParams(params);
                    return;
                }
            } else {
                adBottomH = 0;
            }

            // Non-grid branch: measure how much of the list the rows already fill.
            int lastIdx = commentList.getLastVisiblePosition();
            int visibleCount = 0;
            BaseAdapter adapter = getActiveAdapter();
            if (adapter != null) {
                visibleCount = adapter.getCount();
            }
            // With any rows present, the list is first assumed full, which leaves only the minimum
            // footer.
            if (visibleCount > 0) {
                usedHeight = commentList.getHeight();
            }
            // When the header (position 0) and every adapter row are visible at once, the used
            // height is measured from the first row's top to the last row's bottom. For example,
            // with a list 1200 px tall and rows spanning 700 px, the footer becomes 500 px.
            if (commentList.getFirstVisiblePosition() == 0 && lastIdx > 0 && lastIdx >= visibleCount) {
                View lastRow = commentList.getChildAt(visibleCount);
                if (lastRow != null) {
                    usedHeight = lastRow.getBottom() - commentList.getChildAt(1).getTop();
                }
            }

            // The footer is at least 1 px, or adBottomH when the "more" button is visible.
            int adjust = Math.max(moreMemberView.getVisibility() == View.VISIBLE ? adBottomH : 1,
                    commentList.getHeight() - usedHeight);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, adjust);
            footerView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getContentText() {
        return contentBuffer.toString();
    }

    /**
     * Builds the confirmation dialog for cancelling an enrollment but does not show it. The
     * positive button runs the apply workflow with the current applied flag, and the caller shows
     * the dialog.
     */
    private void showAppliedDialog(final int applied) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_JournalDetailActivity_11));
        builder.setMessage(getString(R.string.XNW_JournalDetailActivity_48));
        builder.setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_41), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // currentUserId is the post wid here.
                new DetailWorkflowSet.SetApplyActivityWorkflow(GroupGameDetailActivity.this, "" + currentUserId, applied).execute();

            }
        });

        builder.setNeutralButton(getString(R.string.XNW_AddQuickLogActivity_40), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        actionDialog = builder.create();
    }

    /**
     * Binds the activity header's views, hides the notice and bottom bars, and makes the
     * production row open the production list. It also repoints journalBar into the header; the
     * scroll listener and footer sizing read that view afterwards.
     */
    private void bindGroupGameHeader(View v) {
        detailHolder = new GroupGameDetail.Holder();
        GroupGameDetail.bindViews(v, detailHolder, this);

        noticeSentBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);

        RelativeLayout rl = v.findViewById(R.id.rl_group_game_product);
        rl.setOnClickListener(this);
        journalBar = v.findViewById(R.id.journal_bar);
        journalBarHolder = new JournalBarHolder.Holder();
        JournalBarHolder.initJournalViews(journalBar, journalBarHolder, this);
    }

    /**
     * Fetches one receipt list for a notice. Type 1 is signed (signed=1), 2 is unsigned
     * (signed=0), 3 is SMS sent and uses the default URL, and 4 is SMS not sent. The total and the
     * list are stored in weiboObject and the matching field, then refreshCounts rebuilds the rows.
     */
    private final class GetQunNotifyReceiptWorkFlow extends ApiWorkflow {
        private final long weiboId;
        private final int receiptType;

        /**
         * Only sent for types 1 and 2, which share one endpoint and differ by this flag.
         */
        private int signedFlag;

        public GetQunNotifyReceiptWorkFlow(Activity activity, long weiboId, int type) {
            super(null, false, activity);
            this.weiboId = weiboId;
            this.receiptType = type;
        }

        @Override
        public void execute() {
            super.execute();

            // Default URL, used as is for type 3.
            String url = "/v1/weibo/get_notify_sent_sms_ulist";
            switch (receiptType) {
                case 1:
                    signedFlag = 1;
                    url = "/v1/weibo/get_notify_signed_list";
                    break;
                case 2:
                    signedFlag = 0;
                    url = "/v1/weibo/get_notify_signed_list";
                    break;
                case 4:
                    url = "/v1/weibo/get_notify_unsent_sms_ulist";
                    break;
                default:
                    break;
            }

            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + url);
            builder.addString("gid", String.valueOf(currentUid));
            builder.addString("passport", AppUtils.getPassport());
            builder.addString("wid", String.valueOf(weiboId));
            if (receiptType == 1 || receiptType == 2) {
                builder.addString("signed", "" + signedFlag);
            }
            // Requests opened from entry point 5 carry the portal flag.
            if (fromType == 5) {
                builder.addString("from_portal", "1");
            }
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            try {
                // A nonzero errcode shows the server's msg as a toast and leaves the lists
                // unchanged.
                if (json.getInt("errcode") == 0) {
                    int total = SafeJson.getInt(json, "total");
                    JSONArray ja = json.optJSONArray("user_list");
                    switch (receiptType) {
                        case 1://已阅读
                            weiboObject.put("signed_total", total);
                            signedList = ja;
                            if (signedList != null) {
                                // When the returned list is shorter or longer than the total, a
                                // NOTIFY_RECEIPT_ACTION broadcast with onlylist=true goes out. For
                                // example, a total of 50 with 20 users returned triggers it. This
                                // activity's own receiver ignores onlylist broadcasts, so it does
                                // not refetch in a loop.
                                if (signedList.length() != SafeJson.getInt(weiboObject, "signed_total")) {
                                    getBaseContext().sendBroadcast(
                                            new Intent(Constants.NOTIFY_RECEIPT_ACTION).putExtra("onlylist", true));
                                }
                            }
                            break;
                        case 2://未阅读
                            weiboObject.put("unsigned_total", total);
                            unsignedList = ja;
                            break;
                        case 3://已发送
                            weiboObject.put("sent_sms_count", total);
                            sentSmsList = ja;
                            break;
                        case 4://未发送
                            weiboObject.put("unsent_sms_count", total);
                            unsentSmsList = ja;
                            break;
                        default:
                            break;
                    }
                    // Runs after each of the up to four receipt responses, so the rows and counts
                    // update as each list arrives.
                    refreshCounts();
                } else {
                    String err = json.getString("msg");
                    AppUtils.showToast(GroupGameDetailActivity.this, err, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Journal-type posts show a deadline and course, and they report commit totals from
     * refreshCounts.
     */
    private boolean isJournalTypeTab() {
        return weiboType == 3
                || weiboType == 8
                || weiboType == 11;
    }

    /**
     * A post carrying vote info keeps the bottom comment bar hidden in the scroll listener.
     */
    private boolean isWeiboLocked() {
        return WeiboViewHolderUtils.hasVoteInfo(weiboObject);
    }


    /**
     * Passes the qun id (sourceId), the post wid and the owner uid captured on the initial
     * refresh.
     */
    private void openProductActivity() {
        Intent intent = new Intent(this, ActiveProductionActivity.class);
        intent.putExtra("activity_qid", sourceId);
        intent.putExtra("activity_wid", currentUserId);
        intent.putExtra("activity_uid", ownerUid);
        startActivity(intent);
    }

    /**
     * Makes the footer as tall as the list before a tab switch, so the new rows are never clipped.
     * The message sent at the end of switchTab shrinks it again.
     */
    private void setFooterToListHeight() {
        if ((footerView != null) && (commentList != null) && (commentList.getHeight() > 0)) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, commentList.getHeight());
            footerView.setLayoutParams(params);
        }
    }

    /**
     * Builds the menu from the viewer's rights. The full menu is 0 sponsor/edit, 1 delete, 2 top
     * toggle, and entries the viewer may not use are left out. The click handler maps the tapped
     * row back to that full index.
     */
    private void showActionDialog() {
        final List<String> items = new ArrayList<>();

        long ownerId = authorUid;
        // Owner means the post's uid equals the static login uid.
        boolean isOwner = (ownerId == currentUid);
        // Activity status below 3 allows both the sponsor/edit entry and delete by the owner.
        boolean canTop = isOwner && activityStatus < 3;
        boolean canCancelTop = (isAdmin || (isOwner && activityStatus == 3));
        boolean canEdit = isOwner && activityStatus < 3;

        if (canTop) {
            items.add(getString(R.string.XNW_JournalDetailActivity_35));
        }

        if (canCancelTop) {
            items.add(getString(R.string.XNW_JournalDetailActivity_36));
        } else if (canEdit) {
            items.add(getString(R.string.XNW_JournalDetailActivity_36));
        }

        if (isAdmin) {
            items.add(getString(isTop ? R.string.set_no_top : R.string.set_top));
        }
        String[] itemArr = items.toArray(new String[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(GroupGameDetailActivity.this);
        builder.setTitle(R.string.message_prompt);
        builder.setItems(itemArr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // 把列表中的位置换算成完整菜单中的序号
                int idx = item;
                // Example: for an admin who is not the owner, the items are [delete, top]. Tapping
                // row 0 gives 0+1 = 1 (delete), and tapping row 1 gives 1+1 = 2 (top). For an
                // owner who is not an admin, with status below 3, the items are [sponsor, delete]
                // and nothing shifts.
                if (!canTop) {
                    idx++;
                }

                if (!canCancelTop && !canEdit && idx >= 1) {
                    idx++;
                }
                if (!isAdmin && idx >= 2) {// 权限控制
                    idx++;
                }

                switch (idx) {
                    case 0:
                        // The qun id comes from the nested qun object; the post wid and byId go
                        // along with it.
                        String qunId = "" + SafeJson.getInt(weiboObject.optJSONObject("qun"), "id");
                        StartActivityUtils.openGroupGameSponsor(GroupGameDetailActivity.this, qunId, "" + currentUserId, "" + byId);
                        break;
                    case 1:
                        // When delete was reached through the cancel-top entry (admin, or owner at
                        // status 3), the dialog uses the other pair of button labels.
                        final boolean isHomeWork = canCancelTop;
                        String message = getString(R.string.XNW_JournalDetailActivity_37);
                        String btnText = getString(isHomeWork ? R.string.XNW_AddAllFriendActivity_4 : R.string.XNW_AddQuickLogActivity_41);
                        String btn2Text = getString(isHomeWork ? R.string.XNW_AddAllFriendActivity_5 : R.string.XNW_AddQuickLogActivity_40);
                        new MyAlertDialog.Builder(GroupGameDetailActivity.this)
                                .setTitle(R.string.message_prompt)
                                .setMessage(message)
                                .setPositiveButton(btnText,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                runDeleteWeibo();
                                            }
                                        })
                                .setNegativeButton(btn2Text, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).show();
                        break;
                    case 2:
                        // If the post had no current_channel_id, the channel is chosen by whether
                        // the screen was opened from a list.
                        if (!ValueUtil.isNotEmpty(channelId)) {
                            if (fromList) {
                                channelId = "activity";
                            } else {
                                channelId = "weibo";
                            }
                        }

                        new DetailWorkflowSet.GroupGameTopSetWorkflow(
                                GroupGameDetailActivity.this,
                                "" + currentUserId,
                                "" + channelId,
                                isTop, sourceId
                        ).execute();
                        break;
                    default:
                        break;
                }
            }
        });
        actionDialogHolder = builder.create();
        // An empty menu (for example, a viewer who is neither owner nor admin) is built but never
        // shown.
        if (items.size() > 0) {
            actionDialogHolder.show();
        }
    }

    private void animateTranslate(int from, int to) {
        Animation anim = new TranslateAnimation(from, to, 0, 0);
        anim.setDuration(200);
        anim.setFillAfter(true);
    }

    /**
     * The indicator moves from the saved offset to index times tabWidth, and the new offset is
     * stored as the start of the next move.
     */
    private void animateTabIndicator(int index) {
        animateTranslate(tabOffset, tabWidth * index);
        tabOffset = index * tabWidth;
    }

    /**
     * isTimeline picks the timeline target over the one-to-one session target. b is the thumbnail
     * bytes and may be null.
     */
    private void shareWeibo(String shareUrl, String title, String text, byte[] b, boolean isTimeline) {
        ShareInfo shareInfo = new ShareInfo(shareUrl, title, text, b);
        if (isTimeline) {
            ShareUtil.shareToWeChatTimeline(this, shareInfo);
        } else {
            ShareUtil.shareToWeChatSession(this, shareInfo);
        }
    }

    /*
     * 从列表中移除当前用户
     */
    void removeSelfFromList(List list) {
        // Matching is on "uid". Only the first match is removed, and the loop breaks at once,
        // because continuing a for-each after remove would throw ConcurrentModificationException.
        try {
            long selfId = AppUtils.getCurrentUid();
            for (Object o : list) {
                JSONObject jo = (JSONObject) o;
                if (jo.optLong("uid") == selfId) {
                    list.remove(jo);
                    break;
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Works out the share title, text and thumbnail, then shares. Without a title, a timeline
     * share takes the first 30 characters of the content (a 45-character text becomes 30
     * characters plus "..."). With no content either, the attachment label is used. The body text
     * is capped at 512 characters plus "...". A timeline share starts with the share_logo
     * thumbnail; a session share starts with the poster's icon.
     */
    void prepareShare(boolean isTimeline) {
        try {
            String url = shareUrl;
            ViewHolderItem holder = viewHolder;
            String content = getContentText();
            String title = SafeJson.getString(weiboObject, "title");
            String text = "";
            if (!ValueUtil.isNotEmpty(title)) {
                if (ValueUtil.isNotEmpty(content)) {
                    if (isTimeline) {
                        title = content.length() > 30 ? content.substring(0, 30)
                                + "..." : content;
                    }
                } else {
                    title = getAttachmentLabel(weiboObject);
                }
            } else if (content.length() > title.length() + 2) {
                // With a title, the content loses its first title.length() + 2 characters. For a
                // 4-character title, the text from index 6 on is kept.
                content = content.substring(title.length() + 2);
            }
            if (ValueUtil.isNotEmpty(content)) {
                text = content.length() > 512 ? content.substring(0,
                        512) + "..." : content;
            }

            final String title2 = title;
            final String title3 = text;
            Bitmap b = null;
            if (isTimeline) {
                b = BitmapFactory.decodeResource(GroupGameDetailActivity.this.getResources(), R.drawable.share_logo);
            } else {
                holder.userIcon.buildDrawingCache();
                b = holder.userIcon.getDrawingCache();
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // For PNG the quality argument is ignored, because the format is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 32, byteArrayOutputStream);
            final byte[] byteArray = byteArrayOutputStream.toByteArray();

            // With pictures, the share waits for the first 150×150 thumbnail. If it loads as null,
            // the default image is shared.
            if (weiboObject.has("pic_info")) {
                // With a non-empty pic_info array, the share happens only inside the image
                // callback, after the "small" picture of the first entry loads.
                JSONArray array = weiboObject.optJSONArray("pic_info");
                if (array != null && array.length() > 0) {
                    JSONObject object = array.optJSONObject(0);
                    String picUrl = object.optString("small");
                    final String shareUrl = url;
                    final boolean finalIsTimeline = isTimeline;
                    new LoadImageTask(this, picUrl, 150, 150) {

                        @Override
                        protected void onImageLoaded(Bitmap bitmap) {
                            super.onImageLoaded(bitmap);
                            if (bitmap != null) {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 32, byteArrayOutputStream);
                                // A thumbnail of 32 KB (32768 bytes) or more is dropped in favour
                                // of the default bytes computed above.
                                final byte[] bt = byteArrayOutputStream.toByteArray();

                                // 缩略图过大时改用默认图
                                shareWeibo(shareUrl, title2, title3,
                                        bt.length >= 1024 * 32 ? byteArray : bt, finalIsTimeline);
                            } else {
                                shareWeibo(shareUrl, title2, title3, byteArray, finalIsTimeline);
                            }

                        }

                    }.load();

                }
            } else {
                // Without pictures, a session share goes out with no thumbnail.
                shareWeibo(url, title2, title3,
                        isTimeline ? byteArray : null, isTimeline);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entering fullscreen sets the fullscreen and no-limits window flags and hides the list;
     * leaving clears both flags and shows the list again.
     */
    @Override
    public void setFullScreen(boolean isFull) {
        if (isFull) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            commentList.setVisibility(View.GONE);
        } else {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            commentList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switching to the tab already shown does nothing. Otherwise the method marks the new tab,
     * resets the footer to full height, shows the member grid only for types 0 and 4 on tabs 3 and
     * 4, clears the members, and starts the fetch for the new tab. The finally block always queues
     * a footer resize, even when a step throws.
     */
    protected void switchTab(int tab) {
        try {
            if (tab == currentTab) {
                return;
            }

            if (mixAdapter != null) {
                mixAdapter.resetPerform();
            }
            if (moreMemberView != null) {
                moreMemberView.setVisibility(View.GONE);
            }
            setTab(tab);
            setFooterToListHeight();

            boolean visibleGrid = false;
            // Only plain posts (0) and activities (4) show the member grid, and only on the reads
            // and praises tabs.
            if (weiboType == 0 || weiboType == 4) {
                if (currentTab == 3 || currentTab == 4) {
                    visibleGrid = true;
                }
            }
            if (memberGrid != null) {
                ((View) memberGrid.getParent()).setVisibility(visibleGrid ? View.VISIBLE : View.INVISIBLE);
            }
            if (moreMemberView != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) moreMemberView.getLayoutParams();
                if (currentTab == 3 || currentTab == 4) {
                    lp.gravity = Gravity.START;

                } else if (currentTab == 1 || currentTab == 2) {
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                }
                moreMemberView.setLayoutParams(lp);
            }

            // Old members are cleared at once, so the previous tab's faces do not stay visible
            // while the new list loads.
            memberList.clear();

            long wid = getWeiboId();
            switch (currentTab) {
                case 1:// 转发
                    // The forward tab only loads data for activities, where it lists the
                    // applicants.
                    if (weiboType == 4) {
                        new DetailWorkflowSet.GetActivityAppliedListWorkflow(this, wid).execute();
                    }
                    break;
                case 2:// 评论
                    loadComments();
                    break;
                case 3:// 阅读
                    new DetailWorkflowSet.GetFootprintListWorkflow(this, wid).execute();
                    usersAdapter.setViewType(0);
                    break;
                case 4:
                    memberList.clear();
                    new DetailWorkflowSet.GetUpListWorkflow(this, wid).execute();
                    usersAdapter.setViewType(1);

                    break;
                default:
                    break;
            }
            usersAdapter.notifyDataSetChanged();
            // The applied adapter renders differently per tab, so it is given the new tab code.
            if (weiboType == 4) {
                appliedAdapter.setViewType(currentTab);
                appliedAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Retweets load their comments and members under the retweeted post's wid.
     */
    protected long getWeiboId() {
        return isRetweet ? retweetWid : currentUserId;
    }

    /**
     * Picks the starting tab unless the screen was opened from the recycle bin. With no positive
     * column in the intent, a notice whose SMS was sent (send_sms_time > 0 and send_sms_status 2)
     * opens on tab 4, and everything else opens on tab 2. Only types 0 and 4 actually switch.
     */
    protected void initTabFromIntent() {
        if (fromType != 1) {
            int column = getIntent().getIntExtra("column", -1);

            if (column <= 0) {
                if (weiboType == 2) {
                    int smsTime = weiboObject.optInt("send_sms_time", 0);
                    int smsStatus = weiboObject.optInt("send_sms_status", 0);
                    if (smsTime > 0 && smsStatus == 2) {
                        column = 4;
                    } else {
                        column = 2;
                    }
                } else {
                    column = 2;
                }
            }

            if (weiboType == 0 ||
                    weiboType == 4) {
                switchTab(column);//跳到对应的tab
            }
        }
    }

    /**
     * Rebinds every view from the post. Ids, permissions and the SMS time are read from
     * weiboObject, while status, is_fav, deadline, praise and retweet data come from json. init is
     * true only for the call from onCreate, which also sets up retweet ids and the owner and
     * fetches the full activity. The two flag resets and the receipt fetch after the try block run
     * even if binding throws.
     */
    void refreshWeibo(JSONObject json, boolean init) {
        try {
            if (!ValueUtil.isNonEmptyJsonObject(json)) {
                return;
            }

            subscribed = SafeJson.getInt(weiboObject, "subscribe");
            long byid = SafeJson.getLong(weiboObject, "byid");
            // A later refresh without byid keeps the existing byId instead of replacing it with 0.
            if (init || byid > 0) {
                byId = byid;
            }
            authorUid = SafeJson.getLong(weiboObject, "uid");
            channelId = SafeJson.getString(weiboObject, "current_channel_id");
            weiboType = WeiboViewHolderUtils.getWeiboType(weiboObject);

            // A post that turns out to be an activity only after loading (for example, through a
            // VIEW link) gets its header here.
            if (weiboType == 4 && !headerAdded) {
                showGroupGameHeader();
            }
            smsSendTime = SafeJson.getLong(weiboObject, "send_sms_time");

            // A missing status counts as 1, which lets journal posts show the operation menu.
            int type = json.has("status") ? SafeJson.getInt(json, "status") : 1;

            qunObject = weiboObject.optJSONObject("qun");
            QunPermission qp = StartActivityUtils.getQunPermission(this, weiboObject.optJSONObject("qun"));
            isAdmin = qp.isAdmin;
            boolean isMember = qp.isMember;
            operationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            boolean isQunSrcR = QunSrcUtil.isSrcQun(this, sourceId);
            boolean isQunSrcN = QunSrcUtil.isOpenSrcQun(qunObject);
            // Admin rights over the source qun count when the qun is the source qun or an open
            // one, so the expression reduces to isAdmin && (isQunSrcR || isQunSrcN).
            boolean isQunSrcA = isAdmin && (isQunSrcR || !isQunSrcR && isQunSrcN);
            if (weiboType == 2 && (authorUid == currentUid || isQunSrcA)) {
                operationView.setVisibility(View.VISIBLE);
                operationView.setBackgroundResource(0);
                operationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_more_left, 0, 0, 0);
            } else if (weiboType == 3
                    && (isMember || (authorUid == currentUid)) && (type == 1)) {
                operationView.setVisibility(View.VISIBLE);
                operationView.setBackgroundResource(0);
                operationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_more_left, 0, 0, 0);

            }

            if (timeView != null) {
                // The SMS time row is shown only on the comments tab and only after an SMS was
                // sent.
                if (smsSendTime > 0 && currentTab == 2) {
                    String text = getString(R.string.XNW_JournalDetailActivity_13) + TimeUtil.formatTime(smsSendTime * 1000, "yyyy-MM-dd HH:mm");
                    timeView.setText(text);
                    timeView.setVisibility(View.VISIBLE);
                    int titleSize = (int) getResources().getDimension(R.dimen.size_34);
                    ViewGroup.LayoutParams params = timeRow.getLayoutParams();
                    params.height = titleSize;
                    timeRow.setLayoutParams(params);

                } else {
                    timeView.setVisibility(View.GONE);
                }
            }

            // currentUserId becomes the post id, taken from "wid" or else from "id".
            currentUserId = SafeJson.getLongEither(weiboObject, "wid", "id");
            JSONObject rtWeibo = json;
            // On the first bind of a retweet, the retweeted object (or json itself when rt_weibo
            // is absent) is tagged with weibo_type 1 and the outer wid as byid.
            if (init) {
                if (isRetweet) {
                    if (json.has("rt_weibo")) {
                        rtWeibo = json.optJSONObject("rt_weibo");
                    }
                    rtWeibo.put("weibo_type", 1);
                    rtWeibo.put("byid", currentUserId);

                    retweetWid = SafeJson.getLongEither(rtWeibo, "wid", "id");
                }
                ownerUid = SafeJson.getLong(weiboObject, "uid");
            }

            isFav = SafeJson.getInt(json, "is_fav");

            Drawable drawable = ContextCompat.getDrawable(this,
                    isFav == 1 ? R.drawable.tabbottom_fav_click
                            : R.drawable.tabbottom_fav);
            favView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            favView.setTextColor(ContextCompat.getColorStateList(this,
                    isFav == 1 ? R.color.tabbottom_text_other
                            : R.color.tabbottom_text));
            sourceId = SafeJson.getLong(weiboObject, "qid");
            // Only the post's author, by json "uid", may comment on it.
            commentable = AppUtils.getCurrentUid() == json.optLong("uid");

            updateJournalBars(!isRetweet ? json : rtWeibo);
            if (isJournalTypeTab()) {
                long deadline = json.optLong("deadline");
                String course = json.optString("course");
                long now = System.currentTimeMillis();
                // Deadlines are in seconds. A deadline already passed shows in orange, and a
                // missing deadline leaves the text empty.
                int color = (deadline * 1000 < now) ? R.color.bg_ffaa33 : R.color.user_name_color;
                deadlineView.setTextColor(getResources().getColor(color));
                String time = deadline > 0 ? HomeworkHolderUtils.formatSubmitTime(this, deadline) : "";
                deadlineView.setText(time);
                if (courseView != null) {
                    courseView.setText(course);
                }
                if (attentionView != null) {
                    JSONObject summary = json.optJSONObject("xcourse_work_summary");
                    String attention = summary.optString("attention");
                    if (ValueUtil.isNotEmpty(attention)) {
                        attentionView.setText(attention);
                    } else {
                        attentionBar.setVisibility(View.GONE);
                    }
                }
            }

            boolean praised = JournalBarHolder.isPraised(json);
            if (praiseView != null && journalBar != null && bottomBar != null) {
                praiseView.setSelected(praised);
                praiseView.setText(getString(R.string.praise_str));
                praiseView.setTextColor(ContextCompat.getColor(this,
                        praised ? R.color.orange
                                : R.color.tabbottom_text));
            }
            // Activities, and posts of json type 7, are rebound into the header. Only the first
            // call also requests the full post from the server.
            if (weiboType == 4 || SafeJson.getInt(json, "type") == 7) {
                if (init) {
                    isTop = SafeJson.optLong(json, "is_top", 0) == 1;

                    String wid = Long.toString(getWeiboId());
                    new DetailWorkflowSet.GetWeiboWorkflow(this, wid,
                            json.optString("byid"), fromType == 5).execute();
                }
                GroupGameDetail.bindDetail(this, detailHolder, json);
            }

            if (videoSwitcher != null) {
                videoSwitcher.setupVideo(json);
            }
            if (secondVideoSwitcher != null) {
                secondVideoSwitcher.setupVideo(WeiboItem.getRtWeibo(SafeJson.getLong(json, "id")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These run after the try block, so a binding failure still clears the block flags and
        // refreshes the applied bar and receipts.
        forwardBlocked = false;
        commentBlocked = false;
        updateAppliedBar(json);
        fetchNotifyReceipts(true);
    }

    /**
     * The enrollment state is only computed for activities outside the recycle bin.
     */
    private void updateAppliedBar(JSONObject object) {
        if (object != null && weiboType == 4) {
            if (fromType != 1) {
                updateApplyState(object);
            }
        }
    }

    /**
     * Sets applyOpen from activity_status: 0 means open to members, 1 means open only to those who
     * applied, 2 and 3 mean closed. A passed apply deadline then closes it too.
     */
    private void updateApplyState(JSONObject object) {
        JSONObject user = object.optJSONObject("user");
        JSONObject qun = object.optJSONObject("qun");
        // The poster's id is read from the nested user object; isApplicant compares it with the
        // logged-in uid.
        long applicantId = SafeJson.getInt(user, "id");
        long uid = AppUtils.getCurrentUid();
        boolean isApplicant = applicantId == uid;
        boolean isQunMember = SafeJson.getInt(object, "is_qun_member") > 0;
        boolean hasApplied = SafeJson.getInt(object, "applied") == 1;
        // Starts open; the status switch below then narrows it, and an unknown status leaves it
        // open.
        this.applyOpen = true;

        this.notInQun = !isQunMember;
        activityStatus = SafeJson.optInt(object, "activity_status", 0);
        switch (activityStatus) {
            case 0:
                this.applyOpen = isQunMember;
                break;
            case 1:
                this.applyOpen = hasApplied;
                break;
            case 2:
            case 3:
                this.applyOpen = false;
                break;
            default:
                break;

        }

        // The deadline is compared in seconds. A deadline of 1000 with the time now 999 stays
        // open, but equal times close it, and a missing deadline (0) always closes it.
        long now = System.currentTimeMillis() / 1000;
        applyOpen = applyOpen && SafeJson.getLong(object, "apply_deadline") > now;

        // Only members see the enroll/cancel label; non-members have the whole bar hidden below.
        if (isQunMember) {
            forwardView.setText(hasApplied ? R.string.tab_cancel_enroll : R.string.XNW_JournalDetailActivity_12);
        }

        forwardBar.setEnabled(applyOpen);
        forwardBar.setVisibility(notInQun ? View.GONE : View.VISIBLE);
        forwardView.setCompoundDrawablesWithIntrinsicBounds(0, this.applyOpen ? R.drawable.tabbottom_applied : R.drawable.tabbottom_applied_forbid, 0, 0);
        forwardView.setTextColor(ContextCompat.getColorStateList(this, this.applyOpen ? R.color.tabbottom_text : R.color.tabbottom_text_gray3));
        moreBar.setVisibility(View.GONE);
        // The operation menu shows only outside the recycle bin, and only for an admin, the
        // poster, or the qun owner.
        boolean gone = !(fromType != 1
                && (isAdmin // 管理员可见
                || isApplicant
                || QunSrcUtil.isOwnerQun(qun))
        );

        operationView.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    private final class ViewHolderItem extends WeiboItem.BaseHolder {
        XnwWebView webView;
    }

    /**
     * The four count views take their selected state from the tab code, so exactly one of them is
     * highlighted for tabs 1 to 4.
     */
    private void setTab(int tab) {
        currentTab = tab;

        setSelectedInViews(R.id.tv_forward_count, currentTab == 1);
        setSelectedInViews(R.id.tv_comment_count, currentTab == 2);
        setSelectedInViews(R.id.tv_be_read_count, currentTab == 3);
        setSelectedInViews(R.id.tv_up_count, currentTab == 4);
    }

    /**
     * Places row 1, the first row after the header, at the space below the journal bar inside its
     * parent plus a top margin. For a parent 900 px tall with the bar's bottom at 850, row 1 lands
     * at 50 px plus the margin.
     */
    private void scrollToJournalBar() {
        try {
            int topMargin = (int) getResources().getDimension(R.dimen.size_49);
            View parent = (View) journalBar.getParent();
            commentList.setSelectionFromTop(1, //
                    parent.getHeight() - journalBar.getBottom() + topMargin);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the web view with a new one that keeps the old layout params and id, inserted at
     * child index 3 of the same parent, so later lookups by id and the layout still find it.
     */
    private void recreateWebView() {
        try {
            if (viewHolder != null && viewHolder.webView != null) {
                ViewGroup parent = (ViewGroup) viewHolder.webView.getParent();
                parent.removeView(viewHolder.webView);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.webView.getLayoutParams();
                viewHolder.webView = new XnwWebView(this);
                viewHolder.webView.setLayoutParams(params);
                viewHolder.webView.setId(R.id.webview);
                parent.addView(viewHolder.webView, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a plain-text share through the system chooser. The excluded packages are left out. The
     * first remaining target becomes the chooser's main intent and the rest go in
     * EXTRA_INITIAL_INTENTS. If every match is excluded, no chooser is shown.
     */
    void shareToApps() {
        String[] EXCLUDE = new String[]{"com.drarotix", "com.tencent.mm"};
        String subject = getResources().getString(R.string.share_title);
        String appName = getResources().getString(R.string.app_name);
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        if (!matches.isEmpty()) {
            final List<Intent> targets = new ArrayList();
            for (final ResolveInfo info : matches) {
                final ActivityInfo ai = info.activityInfo;

                boolean doJump = true;
                for (String aEXCLUDE : EXCLUDE) {
                    if (ai.packageName.contains(aEXCLUDE)) {
                        doJump = false;
                        break;
                    }
                }
                if (!doJump) {
                    continue;
                }

                final Intent iTemp = new Intent(
                        android.content.Intent.ACTION_SEND);
                // The shared text is the first 30 characters of the post plus "...", then the
                // share URL and a suffix string.
                String content = contentBuffer.toString();
                if (content.length() > 30) {
                    content = content.subSequence(0, 30) + "...";
                }
                iTemp.putExtra(android.content.Intent.EXTRA_SUBJECT, appName + subject);
                iTemp.putExtra(android.content.Intent.EXTRA_TEXT,
                        content + " " + shareUrl + getString(R.string.XNW_JournalDetailActivity_23));

                iTemp.setType("text/plain");
                // Each target is set to one explicit package and class, so the chooser lists
                // exactly the filtered apps.
                iTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                iTemp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                iTemp.setPackage(ai.packageName);
                iTemp.setClassName(ai.packageName, ai.name);
                targets.add(iTemp);
            }
            if (targets.isEmpty()) {
                return;
            }
            final Intent choice = Intent.createChooser(targets.remove(0), //
                    subject);
            if (choice != null) {
                choice.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets
                        .toArray(new Parcelable[targets.size()]));
                startActivity(choice);
            }
        }
    }

    /**
     * Puts shareUrl on the clipboard. A missing clipboard service or a security refusal is ignored
     * without a toast.
     */
    void copyLink() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
                    .getSystemService(CLIPBOARD_SERVICE);

            ClipData clip = ClipData.newPlainText("copy link",//
                    shareUrl);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.XNW_JournalDetailActivity_25, Toast.LENGTH_SHORT).show();
        } catch (NullPointerException | SecurityException e) {
        }
    }

    /**
     * Copies the post text. It fails silently the same way copyLink does.
     */
    void copyContent() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
                    .getSystemService(CLIPBOARD_SERVICE);

            ClipData clip = ClipData.newPlainText("copy content", //
                    getContentText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getString(R.string.XNW_JournalDetailActivity_24),//
                    Toast.LENGTH_SHORT).show();
        } catch (NullPointerException | SecurityException e) {
        }
    }

    /**
     * Returns the video image's on-screen position relative to findLine. A missing view counts as
     * (0, 0).
     */
    @Override
    protected int[] getPlaybackPositions() {
        int[] playPos = new int[2];
        if (viewHolder.findLine != null) {
            viewHolder.findLine.getLocationOnScreen(playPos);
        }
        int[] pos2 = new int[2];
        if (viewHolder.videoImage != null) {
            viewHolder.videoImage.getLocationOnScreen(pos2);
        }
        return new int[]{pos2[0] - playPos[0], pos2[1] - playPos[1]};
    }

    /**
     * Called once comments arrive. It stores the server total as comment_count and rebinds without
     * init, then decides whether "more" is needed.
     */
    @Override
    public void onCommentsLoaded() {
        if (weiboType == 4) {
            appliedAdapter.notifyDataSetChanged();
        }
        handler.sendEmptyMessage(1);
        try {
            weiboObject.put("comment_count", totalCount);
            refreshWeibo(weiboObject, false);
        } catch (NullPointerException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateMoreMemberVisibility();
    }

    private void loadComments() {
        new GetWeiboCommentWorkflow(this,//
                Long.toString(getWeiboId())).execute();
    }

    /**
     * Puts the activity header in the list. Any previous header is removed before a new one is
     * inflated and bound. The applied adapter is created only if none exists and becomes the list
     * adapter.
     */
    private void showGroupGameHeader() {
        headerAdded = true;
        weiboType = 4;

        commentList.removeHeaderView(headerView);
        headerView = LayoutInflater.from(this).inflate(R.layout.group_game_detail, null);
        BaseActivityUtils.applyFontScale((LinearLayout) headerView.findViewById(R.id.ll_group_game_body), null);
        bindGroupGameHeader(headerView);
        commentList.addHeaderView(headerView);
        if (appliedAdapter == null) {
            appliedAdapter = new GroupGameAppliedAdapter(this, comments, appliedList, AppUtils.getCurrentUid(), weiboObject);
        }
        commentList.setAdapter(appliedAdapter);
    }

    private void runDeleteWeibo() {
        new DetailWorkflowSet.DeleteWeiBoWorkflow(this, "" + currentUserId,
                fromType == 5).execute();
    }

    /**
     * The toast names an activity for type 4 and a plain post otherwise. The receiver is
     * unregistered before WEIBO_CHANGED_ACTION is sent, so this activity does not refetch the post
     * it just deleted.
     */
    void onDeleteDone() {
        String op = getString(R.string.XNW_AddQuickLogActivity_1);
        if (weiboType == 4) {
            op = getString(R.string.str_activity);
        }

        op = getString(R.string.XNW_AddQuickLogActivity_4) + op + getString(R.string.success_str);
        Toast.makeText(GroupGameDetailActivity.this, op, Toast.LENGTH_LONG).show();
        unregisterSentReceiver();
        Intent intent = new Intent(Constants.WEIBO_CHANGED_ACTION);
        intent.putExtra("errcode", 0);
        sendBroadcast(intent);
        finish();
    }

    private void unregisterSentReceiver() {
        if (sentReceiver != null) {
            unregisterReceiver(sentReceiver);
            sentReceiver = null;
        }
    }

    /**
     * Row clicks matter only on the applicants tab of an activity, where the adapter handles them.
     */
    @Override
    public void onItemClick(AdapterView<?> l, View v, int pos, long id) {
        if (currentTab == 1 && weiboType == 4) {
            appliedAdapter.onItemClick(l, v, pos, id);
        }
    }

    /**
     * Long press keeps the base comment handling on the comments tab only.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> l, View v, int pos, long id) {
        if (currentTab == 2) {
            return super.onItemLongClick(l, v, pos, id);
        } else {
            return false;
        }
    }

    /**
     * Reacts to app-wide broadcasts while the activity is not finishing. A change or reload
     * refetches the post, its applicants and its comments (notices skip the last two). Receipt
     * updates refetch receipts unless marked onlylist, and a data update swaps in the shared post
     * object.
     */
    private final class AllSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Change and receipt broadcasts are acted on only while the network is available.
                if (!isFinishing()) {
                    if (Constants.WEIBO_CHANGED_ACTION.equals(action)
                            && AppUtils.isNetworkAvailable(xnw)) {
                        int errcode = intent.getIntExtra("errcode", -1);
                        if (errcode == 0) {
                            new DetailWorkflowSet.GetWeiboWorkflow(GroupGameDetailActivity.this,
                                    Long.toString(currentUserId),
                                    weiboObject.optString("byid"), fromType == 5).execute();
                            if (weiboType != 2) {
                                if (WeiboViewHolderUtils.getWeiboType(weiboObject) == 4) {
                                    new DetailWorkflowSet.GetActivityAppliedListWorkflow(GroupGameDetailActivity.this, currentUserId).execute();
                                }
                                new WithCommentActivity.GetWeiboCommentWorkflow(GroupGameDetailActivity.this, Long.toString(currentUserId)).execute();
                            }
                        }
                    } else if (Constants.WEIBO_RELOAD_ACTION.equals(action)) {
                        // On reload, the web view is rebuilt before the post is fetched again.
                        recreateWebView();
                        int errcode = intent.getIntExtra("errcode", -1);
                        if (errcode == 0) {
                            String wid = Long.toString(currentUserId);
                            new DetailWorkflowSet.GetWeiboWorkflow(GroupGameDetailActivity.this, wid, weiboObject.optString("byid"), fromType == 5).execute();
                            if (weiboType != 2) {
                                if (WeiboViewHolderUtils.getWeiboType(weiboObject) == 4) {
                                    new DetailWorkflowSet.GetActivityAppliedListWorkflow(GroupGameDetailActivity.this, currentUserId).execute();
                                }
                                new WithCommentActivity.GetWeiboCommentWorkflow(GroupGameDetailActivity.this, Long.toString(currentUserId)).execute();
                            }
                        }
                    } else if (Constants.NOTIFY_RECEIPT_ACTION.equals(action)
                            && AppUtils.isNetworkAvailable(xnw)) {
                        boolean onlylist = intent.getBooleanExtra("onlylist", false);
                        if (!onlylist) {
                            fetchNotifyReceipts(false);
                        }
                    } else if (Constants.WEIBO_DATA_ACTION.equals(action)) {
                        long wid = intent.getLongExtra("wid", 0);
                        // The shared store returns the canonical object for this wid, and it
                        // replaces weiboObject before the rebind.
                        ServerDataManager.ServerData data = ServerDataManager.getInstance().putWidEntry((int) wid, weiboObject, 1L);
                        weiboObject = data.objectRef.get();
                        refreshWeibo(weiboObject, false);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only notices are handled. A signed manager fetches receipt types 1 and 2, or 1 to 4 once an
     * SMS was sent. Outside the first load, a qun manager who is not the author is moved to the
     * screen openWeiboByType picks, and this one finishes.
     */
    private void fetchNotifyReceipts(boolean onLand) {
        if (weiboType != 2) {
            return;
        }
        if (WeiboViewHolderUtils.isSignedManager(weiboObject, AppUtils.getCurrentUid())) {
            int count = weiboObject.optInt("send_sms_time", 0) > 0 ? 4 : 2;
            for (int i = 1; i <= count; i++) {
                new GetQunNotifyReceiptWorkFlow(this, currentUserId, i).execute();
            }
        } else if (!onLand
                && !WeiboViewHolderUtils.isOwnWeibo(weiboObject, AppUtils.getCurrentUid())
                && WeiboViewHolderUtils.isQunManager(weiboObject)) {
            StartActivityUtils.openWeiboByType(this, weiboObject);
            finish();
        }
    }

    /**
     * Refills the rows from the list matching the current tab. For notices, tabs 3 and 4 take the
     * SMS lists; other types take the commit lists. Journal types also write commit totals into
     * the post and broadcast them with COMMIT_TOTAL_ACTION. The method ends by rebinding the bars
     * and queueing a footer resize.
     */
    void refreshCounts() {
        appliedList.clear();
        try {
            switch (currentTab) {
                case 1:
                    CqObjectUtils.addJsonObjects(appliedList, signedList);
                    break;
                case 2:
                    CqObjectUtils.addJsonObjects(appliedList, unsignedList);
                    break;
                case 3:
                    if (weiboType == 2) {
                        CqObjectUtils.addJsonObjects(appliedList, sentSmsList);
                    } else {
                        CqObjectUtils.addJsonObjects(appliedList, committedList);
                    }
                    break;
                case 4:
                    if (weiboType == 2) {
                        CqObjectUtils.addJsonObjects(appliedList, unsentSmsList);
                    } else {
                        CqObjectUtils.addJsonObjects(appliedList, uncommittedList);
                    }
                    break;
                default:
                    break;
            }
        } catch (NullPointerException e) {
        }
        if (receiptAdapter != null) {
            // Receipt rows can be selected on every tab except comments.
            receiptAdapter.setSelectable(currentTab != 2);
        }
        try {
            Intent intent = new Intent();
            if (weiboType == 2) {
                if (signedList != null) {
                    int signedTotal = SafeJson.getInt(weiboObject, "signed_total");
                    intent.putExtra("signed_total", signedTotal);
                }
                if (unsignedList != null) {
                    int unsignedTotal = SafeJson.getInt(weiboObject, "unsigned_total");
                    intent.putExtra("unsigned_total", unsignedTotal);
                }
                if (sentSmsList != null) {
                    int sentSmsCount = SafeJson.getInt(weiboObject, "sent_sms_count");
                    intent.putExtra("sent_sms_count", sentSmsCount);
                }
                if (unsentSmsList != null) {
                    int unsentSmsCount = SafeJson.getInt(weiboObject, "unsent_sms_count");
                    intent.putExtra("unsent_sms_count", unsentSmsCount);
                }
            } else if (isJournalTypeTab()) {
                if (committedList != null) {
                    int committedTotal = committedList.length();
                    weiboObject.put("committed_total", committedTotal);
                    intent.putExtra("committed_total", committedTotal);
                }
                if (uncommittedList != null) {
                    int uncommittedTotal = uncommittedList.length();
                    weiboObject.put("uncommitted_total", uncommittedTotal);
                    intent.putExtra("uncommitted_total", uncommittedTotal);
                }
                intent.setAction(Constants.COMMIT_TOTAL_ACTION);
                intent.putExtra("wid", currentUserId);
                sendBroadcast(intent);
            }
            updateJournalBars(weiboObject);
        } catch (NullPointerException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (receiptAdapter != null) {
            receiptAdapter.notifyDataSetChanged();
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * used is true when the viewer has already praised, so the call undoes the praise. yizan in
     * the broadcast is the new state. An undo removes the viewer only if they are the first praise
     * entry; a praise prepends a new entry for them.
     */
    void togglePraise(boolean used) {
        int yizan = used ? 0 : 1;
        int praised = 0;
        try {
            if (used) {
                praised = JournalBarHolder.decrementUpCount(weiboObject);
                if (praiseList.size() > 0) {
                    JSONObject object_t0 = (JSONObject) praiseList.get(0);
                    long id = object_t0.optLong("id");
                    if (id == AppUtils.getCurrentUid()) {
                        praiseList.remove(0);
                        weiboObject.put("yizan", 0);
                    }
                }
            } else {
                praised = JournalBarHolder.incrementUpCount(weiboObject);

                JSONObject object = new JSONObject();
                object.put("id", AppUtils.getCurrentUid());
                object.put("icon", AppUtils.getCurrentIcon());
                object.put("nickname", AppUtils.getNickname());
                if (!praiseList.contains(object)) {
                    praiseList.add(0, object);
                    weiboObject.put("yizan", 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On the praises tab, "more" appears once there are over 20 entries.
        if (currentTab == 4) {
            moreMemberView.setVisibility(praiseList.size() > 20 ? View.VISIBLE : View.GONE);
        }
        Intent intent = new Intent(Constants.PRAISE_ACTION);
        intent.putExtra("yizan", yizan);
        intent.putExtra("wid", currentUserId);
        intent.putExtra("praised", praised);
        sendBroadcast(intent);

        refreshWeibo(weiboObject, false);
        // The member grid on the praises tab is rebuilt from the updated praise list.
        if (currentTab == 4) {
            memberList.clear();
            memberList.addAll(praiseList);
            usersAdapter.notifyDataSetChanged();
        }
    }

    /** 活动类型时更新详情栏和底部栏 */
    void updateJournalBars(JSONObject object) {
        switch (weiboType) {
            case 4:
                break;
            default:
                return;
        }
        // The header bar gets the full binding in mode 4, and the bottom bar gets the simple
        // binding.
        JournalBarHolder.bindJournalData(this, journalBarHolder, object, 4, true);
        JournalBarHolder.bindJournalDataSimple(this, commentBarHolder, object, true);
    }

    /**
     * Activities list applicants through appliedAdapter; every other type uses mixAdapter.
     */
    private BaseAdapter getActiveAdapter() {
        BaseAdapter adapter;
        switch (weiboType) {
            case 4:
                adapter = appliedAdapter;
                break;
            default:
                adapter = mixAdapter;
                break;
        }
        return adapter;
    }

    /**
     * Returns a label for the first attachment kind found, in the order picture, video, audio,
     * file. Otherwise it recurses into the retweeted post, and an empty string means none was
     * found.
     */
    private String getAttachmentLabel(JSONObject object) {
        String res = "";
        if (object.has("pic_info")) {
            res = getString(R.string.XNW_JournalDetailActivity_17);
        } else if (object.has("video")) {
            res = getString(R.string.XNW_JournalDetailActivity_18);
        } else if (object.has("audio_info")) {
            res = getString(R.string.XNW_JournalDetailActivity_19);
        } else if (object.has("attach_info")) {
            res = getString(R.string.XNW_JournalDetailActivity_20);
        } else if (object.has("rt_weibo")) {
            res = getAttachmentLabel(object.optJSONObject("rt_weibo"));
        }
        return res;
    }

    /**
     * On the comments tab, "more" is shown only while the server total exceeds the rows loaded.
     * INVISIBLE keeps its space, so the footer height does not jump.
     */
    private void updateMoreMemberVisibility() {

        switch (weiboType) {
            case 0:
                if (currentTab == 2) {
                    if (moreMemberView != null) {
                        moreMemberView.setVisibility((totalCount > mixAdapter.getCount()) ? View.VISIBLE : View.INVISIBLE);

                    }
                }
                break;
            case 4:
                if (currentTab == 2) {
                    if (moreMemberView != null) {
                        moreMemberView.setVisibility((totalCount > appliedAdapter.getCount()) ? View.VISIBLE : View.INVISIBLE);

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final Drawable drawable = ContextCompat.getDrawable(this, R.drawable.note_detail_cur_b1);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // opus_wid marks a work submitted for the activity. Only then does cancelling an
        // enrollment ask for confirmation first.
        long product_wid = SafeJson.getLong(weiboObject, "opus_wid");

        switch (v.getId()) {
            case R.id.rl_copy:
            case R.id.tv_copy:
                animateTabIndicator(1);
                // The copy slot has three roles: delete in the recycle bin, a share request when
                // no share URL exists yet but the post belongs to a qun, and otherwise copying the
                // text.
                if (fromType == 1) {// 回收站
                    showRecycleDialog();
                } else if (!ValueUtil.isNotEmpty(shareUrl)
                        && (sourceId > 0)) {
                    new DetailWorkflowSet.ShareWorkflow(2, currentUserId, byId, this).execute();
                } else {
                    copyContent();
                }
                break;
            case R.id.rl_yizan:
                new DetailWorkflowSet.SetPraiseWorkflow(this, weiboObject).execute();
                break;
            case R.id.rl_forward:
            case R.id.tv_forward:
                animateTabIndicator(1);
                // For activities, the forward slot toggles enrollment, and only when the viewer is
                // a member and enrollment is open.
                if (weiboType == 4) {// "报名"
                    if (!notInQun && applyOpen) {
                        try {
                            int applied = SafeJson.optInt(weiboObject, "applied", 0);
                            if (applied == 1 && product_wid > 0) {// 取消报名
                                if (actionDialog == null) {
                                    showAppliedDialog(applied);
                                }
                                actionDialog.show();
                            } else {
                                new DetailWorkflowSet.SetApplyActivityWorkflow(GroupGameDetailActivity.this, "" + currentUserId, applied).execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!forwardBlocked) {
                    boolean commentRig = SafeJson.getBoolean(weiboObject, "forbid_comment");
                    StartActivityUtils.openWriteWeiboForbidComment(GroupGameDetailActivity.this, currentUserId, commentRig);
                }
                break;
            case R.id.rl_comment:
            case R.id.tv_comment:
                animateTabIndicator(0);
                if (!commentBlocked) {
                    StartActivityUtils.openWriteCommentById(this, currentUserId);
                }
                break;
            case R.id.rl_fav:
            case R.id.tv_fav:
                animateTabIndicator(2);
                // When the toggle succeeds, isFav is still the old value: 0 means the post just
                // became a favorite. The flag is flipped only after the count is adjusted.
                DetailWorkflowSet.WeiboFavoriteSetWorkflow w = new DetailWorkflowSet.WeiboFavoriteSetWorkflow(
                        this, //
                        "" + currentUserId, isFav);
                w.execute();
                w.setOnSuccessInUiThreadListener(new DetailWorkflowSet.WeiboFavoriteSetWorkflow.OnSuccessInUiThreadListener() {
                    @Override
                    public void onSuccess() {
                        final Drawable dFav = ContextCompat.getDrawable(GroupGameDetailActivity.this,
                                (isFav == 0) ? R.drawable.tabbottom_fav_click
                                        : R.drawable.tabbottom_fav);
                        favView.setCompoundDrawablesWithIntrinsicBounds(null, dFav, null, null);
                        favView.setTextColor(ContextCompat.getColorStateList(GroupGameDetailActivity.this,
                                (isFav == 0) ? R.color.tabbottom_text_other
                                        : R.color.tabbottom_text));
                        if (isFav == 0) {
                            JournalBarHolder.incrementFavCount(weiboObject);
                        } else {
                            JournalBarHolder.decrementFavCount(weiboObject);
                        }
                        isFav = isFav == 0 ? 1 : 0;
                        Intent intent = new Intent(Constants.FAVORITE_ACTION);
                        intent.putExtra("is_fav", isFav);
                        intent.putExtra("wid", currentUserId);
                        sendBroadcast(intent);

                        refreshWeibo(weiboObject, false);
                        // After the flip, code 8 is posted for a removed favorite and 9 for an
                        // added one.
                        EventBusUtils.post(new GroupGameFlag(
                                isFav == 0 ? 8 : 9, currentUserId, sourceId));

                    }
                });
                break;
            case R.id.tv_operation:
                if (videoController != null) {
                    videoController.pause();
                }
                if (fromType == 1) {
                    break;
                }
                if (weiboType == 4) {
                    animateTabIndicator(3);
                    showActionDialog();
                }
                break;
            case R.id.btn_more_cannel:
                actionDialogHolder.dismiss();
                break;
            case R.id.btn_more_member:
                switch (currentTab) {
                    case 2:
                        new GetWeiboCommentWorkflow(GroupGameDetailActivity.this, "" + currentUserId, true, true).execute();
                        break;
                    case 3:
                    case 4:
                        Intent intent = new Intent(GroupGameDetailActivity.this, GroupMemberActivity.class);
                        intent.putExtra("wid", getWeiboId());
                        // The member screen gets "footprint" for reads and "up" for praises.
                        intent.putExtra("wtype", currentTab == 3 ? "footprint" : (currentTab == 4 ? "up" : "more"));
                        intent.putExtra("qunid", "" + sourceId);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.rl_more:
                animateTabIndicator(3);
                if (videoController != null) {
                    videoController.pause();
                }
                break;
            case R.id.rl_be_read_list:
                switchTab(3);
                break;
            case R.id.rl_comment_list:
                switchTab(2);
                break;
            case R.id.rl_forward_list:
                switchTab(1);
                break;
            case R.id.rl_up_list:
                switchTab(4);
                break;
            case R.id.rl_chat:
            case R.id.tv_chat:
                animateTabIndicator(0);
                if (fromType == 1) {// 回收站
                    // In the recycle bin the chat slot restores the post unless is_recover is
                    // false; a missing flag counts as true.
                    boolean isRecover = SafeJson.optBoolean(weiboObject, "is_recover", true);
                    if (isRecover) {
                        new DetailWorkflowSet.DoRecycleWeiboWorkflow(this, currentUserId, true).execute();
                    }
                } else {
                    // Otherwise it opens a private chat with the poster, if the post carries a
                    // user object.
                    JSONObject user = weiboObject.optJSONObject("user");
                    if (ValueUtil.isNonEmptyJsonObject(user)) {
                        UserTitleBean userTitle = new UserTitleBean();
                        userTitle.setTitleJson(user);
                        JumpPersonChatUtil.openChat(this, userTitle, false, null);
                    }
                }
                break;
            case R.id.user_qun_src:
                StartActivityUtils.enterQunByName(this, "" + sourceId);
                break;
            case R.id.rl_group_game_product:
                openProductActivity();
                break;

            default:
                break;

        }

    }

    /**
     * Rebinds and recomputes grid columns for the new configuration. After 100 ms, a visible web
     * view is shrunk to 10 px and reloaded, so its height is set again from the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshWeibo(weiboObject, false);
        updateGridColumns();

        topBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((viewHolder != null) && (viewHolder.webView != null) && viewHolder.webView.isShown()) {
                    ViewGroup.LayoutParams param = viewHolder.webView.getLayoutParams();
                    param.height = 10;
                    viewHolder.webView.setLayoutParams(param);
                    viewHolder.webView.reload();
                }
            }
        }, 100);
    }

    /**
     * Delete confirmation for the recycle bin. It runs the recycle workflow with false; the
     * restore path passes true.
     */
    private void showRecycleDialog() {
        MyAlertDialog dialog = new MyAlertDialog.Builder(this).setTitle(
                getString(R.string.XNW_JournalDetailActivity_50)).setNegativeButton(
                R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DetailWorkflowSet.DoRecycleWeiboWorkflow(
                                GroupGameDetailActivity.this, currentUserId, false).execute();

                    }
                }).setNeutralButton(R.string.str_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * The grid column count is one less than BaseActivityUtils.getScreenWidthDp(60, true) returns,
     * and it is recomputed on every configuration change.
     */
    private void updateGridColumns() {
        if (memberGrid != null) {
            memberGrid.setNumColumns(BaseActivityUtils.getScreenWidthDp(60, true) - 1);
        }

    }

    /**
     * The list's bottom margin follows the home bar, so the bar never covers the last rows: 0 when
     * the bar is gone, its current height otherwise.
     */
    private void setHomeItemVisibility(int visibility) {
        homeItemBar.setVisibility(visibility);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                commentList.getLayoutParams();
        if (visibility == View.GONE) {
            params.bottomMargin = 0;
        } else {
            params.bottomMargin = homeItemBar.getHeight();
        }
        commentList.setLayoutParams(params);
    }

    /**
     * The order matters here. weiboType and fromType must come from the handed-over object before
     * initView, because initView picks the title, footer and bars from them. A VIEW link instead
     * supplies the wid and fwid and fetches the post. An id still not positive after the first
     * bind shows a toast and finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.journaldetailpage);
        EventBusUtils.register(this);

        xnw = (Xnw) getApplication();

        sentReceiver = new AllSentReceiver();
        currentUid = AppUtils.getLoginUid();
        // One receiver covers change, receipt, data, reload and state broadcasts for this screen.
        IntentFilter filter = new IntentFilter(Constants.WEIBO_CHANGED_ACTION);
        filter.addAction(Constants.NOTIFY_RECEIPT_ACTION);
        filter.addAction(Constants.WEIBO_DATA_ACTION);
        filter.addAction(Constants.WEIBO_RELOAD_ACTION);
        filter.addAction(Constants.WEIBO_STATE_ACTION);
        registerReceiver(sentReceiver, filter);

        Intent intent = getIntent();
        weiboObject = null;
        isRetweet = //
                intent.getIntExtra("weibo_type", 0) == 1;
        int trid = intent.getIntExtra("jsontrid", 0);
        // A positive jsontrid hands over the post object; the entry point is read only in this
        // case and stays 0 otherwise.
        if (trid > 0) {
            weiboObject = (JSONObject) BaseActivityUtils.takeObject(trid);
            weiboType = WeiboViewHolderUtils.getWeiboType(weiboObject);
            fromType = intent.getIntExtra("from",//
                    0);
        }

        fromList = intent.getBooleanExtra("from_list", false);

        initView();

        // Deep links carry the wid and an optional fwid; a parse failure closes the screen.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            final Uri uri = intent.getData();
            String wid = uri.getQueryParameter("wid");
            String byid = uri.getQueryParameter("fwid");
            try {
                if (ValueUtil.isNotEmpty(byid)) {
                    this.byId = Long.parseLong(byid);
                }
                this.currentUserId = Long.parseLong(wid);
                new DetailWorkflowSet.GetWeiboWorkflow(this, wid, byid, fromType == 5).execute();
            } catch (Exception e) {
                finish();
            }
        }
        refreshWeibo(weiboObject, true);

        // For activities, a fresh applied adapter built on the current object replaces the list
        // adapter.
        if (weiboType == 4) {// 活动
            appliedAdapter = new GroupGameAppliedAdapter(this, comments, appliedList, AppUtils.getCurrentUid(), weiboObject);
            commentList.setAdapter(appliedAdapter);
        }
        if (currentUserId <= 0) {
            AppUtils.showToast(xnw,
                    getString(R.string.XNW_JournalDetailActivity_1),//
                    true);
            finish();
        }
        initTabFromIntent();

        disableAutoFit();
    }

    /**
     * Hides the top bar and every bottom bar while fullscreen, and restores each bar's visibility
     * as captured on the first call.
     */
    @Override
    protected void setFullscreen(boolean enable) {
        topBar.setVisibility(enable ? View.GONE : View.VISIBLE);

        // 只在第一次进入全屏时记住各栏原来的可见状态
        if (barStateSaved) {
            chatBarVisibility = bottomBar.getVisibility();
            noticeVisibility = noticeSentBar.getVisibility();
            homeItemVisibility = homeItemBar.getVisibility();
        }
        barStateSaved = false;

        bottomBar.setVisibility(enable ? View.GONE : chatBarVisibility);
        noticeSentBar.setVisibility(enable ? View.GONE : noticeVisibility);
        setHomeItemVisibility(enable ? View.GONE : homeItemVisibility);
    }

    /**
     * While the video is fullscreen, back is not passed on, so the screen stays open.
     */
    @Override
    public void onBackPressed() {
        if ((videoSwitcher == null) || !videoSwitcher.isFullscreen()
                ) {
            super.onBackPressed();
        }
    }

    /**
     * Finds and wires the views. Plain posts and activities get a title and a bound bottom bar.
     * The list gets its header, the footer chosen by type, and a scroll listener that swaps the
     * header's bar for the bottom bar.
     */
    private void initView() {
        topBar = this.findViewById(R.id.rl_top);
        operationView = this.findViewById(R.id.tv_operation);
        operationView.setOnClickListener(this);
        operationView.setVisibility(View.INVISIBLE);
        TextView title = this.findViewById(R.id.tv_title);
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewHolder != null && viewHolder.webView != null) {
                    viewHolder.webView.reload();
                }
            }
        });
        homeItemBar = this.findViewById(R.id.linear_homeitem);
        forwardBar = this.findViewById(R.id.rl_forward);
        final RelativeLayout rlchat = this.findViewById(R.id.rl_chat);
        final RelativeLayout rlcomment = this.findViewById(R.id.rl_comment);
        final RelativeLayout rlcopy = this.findViewById(R.id.rl_copy);
        final RelativeLayout rlfav = this.findViewById(R.id.rl_fav);
        final RelativeLayout rlyizan = this.findViewById(R.id.rl_yizan);
        moreBar = this.findViewById(R.id.rl_more);
        forwardBar.setOnClickListener(this);
        rlcomment.setOnClickListener(this);
        rlfav.setOnClickListener(this);
        moreBar.setOnClickListener(this);
        rlcopy.setOnClickListener(this);
        rlyizan.setOnClickListener(this);
        praiseView = findViewById(R.id.tv_yizan);
        commentView = findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
        forwardView = findViewById(R.id.tv_forward);
        forwardView.setOnClickListener(this);
        favView = findViewById(R.id.tv_fav);
        favView.setOnClickListener(this);
        TextView chat = findViewById(R.id.tv_chat);
        chat.setOnClickListener(this);
        TextView copy = findViewById(R.id.tv_copy);
        copy.setOnClickListener(this);
        noticeSentBar = findViewById(R.id.rl_notice_sent_bar);
        bottomBar = findViewById(R.id.rl_bar);
        if ((weiboType == 0)
                || (weiboType == 4)) {
            final String titleString = getString(
                    weiboType == 4 ? R.string.XNW_JournalDetailActivity_4
                            : R.string.XNW_JournalDetailActivity_5);
            title.setText(titleString);
            noticeSentBar.setVisibility(View.GONE);
            commentBarHolder = new JournalBarHolder.Holder();
            JournalBarHolder.initJournalViews(bottomBar, commentBarHolder, this);
        }
        commentList = (ListView) findViewById(R.id.comment_listview);
        videoLayout = (MyVideoLayout) findViewById(R.id.vl_video_player);
        if (weiboType == 4) {
            headerView = LayoutInflater.from(this).inflate(R.layout.group_game_detail, null);
            BaseActivityUtils.applyFontScale((LinearLayout) headerView.findViewById(R.id.ll_group_game_body), null);
            bindGroupGameHeader(headerView);
            headerAdded = true;
        }

        commentList.setCacheColorHint(0);
        commentList.setDivider(ContextCompat.getDrawable(this, R.drawable.listview_line_2));
        commentList.setDividerHeight(1);
        if (headerView != null) {
            commentList.addHeaderView(headerView);
        }

        // A column in the intent installs a layout listener only while the header is attached to a
        // window, so it is removed on detach.
        if (getIntent().getIntExtra("column", -1) > 0) {
            // header 高度变化后再滚动到指定栏
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int h = headerView.getHeight();
                            // Only growth counts; a smaller or equal height means the last scroll
                            // request still applies.
                            if (h <= savedHeight) {
                                return;
                            }
                            savedHeight = headerView.getHeight();
                            Message m = handler.obtainMessage(2, savedHeight);
                            handler.sendMessageDelayed(m, 300);
                        }
                    };

            headerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
            });
        }

        if (fromType == 1) {
            bottomBar.setVisibility(View.GONE);
            noticeSentBar.setVisibility(View.GONE);
        }

        // The footer starts a full screen tall, so the header can scroll off before
        // updateFooterView trims it.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.getScreenHeight(this));
        // Types 1 and 9 get no footer. Notices get a blank white footer for signed managers, and
        // type 3 gets one for the manager view. All other types get the member grid layout.
        switch (weiboType) {
            case 1:
            case 9:
                break;
            case 2:
                if (WeiboViewHolderUtils.isSignedManager(
                        weiboObject, AppUtils.getCurrentUid())
                        ) {
                    footerView = new View(this);
                    footerView.setBackgroundColor(0xFFFFFFFF);
                }
                break;
            case 3:
                if (WeiboViewHolderUtils.isManagerView(weiboObject)
                        ) {
                    footerView = new View(this);
                    footerView.setBackgroundColor(0xFFFFFFFF);
                }
                break;

            default:
                footerView = LayoutInflater.from(this).inflate(
                        R.layout.weibo_grid_users,
                        //
                        null);
                break;
        }

        if (footerView != null) {
            footerView.setLayoutParams(params);
            commentList.addFooterView(footerView);

            memberGrid = (GridView) footerView
                    .findViewById(R.id.grid_member);
            usersAdapter = new GridUsersAdapter(this, memberList);
            moreMemberView = (TextView) footerView
                    .findViewById(R.id.btn_more_member);

            if (memberGrid != null) {
                updateGridColumns();
                // Grid rows are measured with no spacing, which updateFooterView relies on when it
                // adds up row heights.
                memberGrid.setVerticalSpacing(0);
                memberGrid.setSelector(new ColorDrawable(0));

                memberGrid.setAdapter(usersAdapter);
                memberGrid.setOnItemClickListener(usersAdapter);

            }

            if (moreMemberView != null) {
                moreMemberView.setOnClickListener(this);
                moreMemberView.setVisibility(View.GONE);
            }
        }

        commentList.setOnItemClickListener(this);
        commentList.setOnItemLongClickListener(this);
        // The bar swap needs both bars and is skipped in the recycle bin.
        if ((bottomBar != null)
                && (journalBar != null)
                && (fromType != 1)
                ) {
            commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (null != videoController) {
                        videoController.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(final AbsListView view, final int firstVisibleItem,
                                     final int visibleItemCount,
                                     final int totalItemCount) {
                    if (null != videoController) {
                        videoController.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    // Once the header has scrolled off, the bottom bar should show.
                    boolean showJourBar = firstVisibleItem > 0;

                    if ((visibleItemCount > 1) && (firstVisibleItem == 0)
                            && (bottomBar != null)) {
                        // While the header is at the top, two thresholds give hysteresis. When the
                        // bottom bar is hidden, it appears only when fewer than 4 px of the header
                        // bar are visible; when it is shown, it hides only once the header bar is
                        // within 4 px of its full height. For a 120 px bar, that means under 4 px
                        // to show and 116 px to hide.
                        final Rect rect = new Rect();
                        // 详情栏基本可见时不显示底部栏
                        showJourBar = !(journalBar.getGlobalVisibleRect(rect)
                                && (listAtTop ? (rect.height() >= 4) : (rect
                                .height() >= journalBar.getHeight() - 4)));
                    }
                    // The do/while(false) lets break skip the relayout when the decision has not
                    // changed.
                    do {
                        if (listAtTop == showJourBar) {
                            break;
                        }
                        // -----------------------------------------------------BOTTOM
                        View parent = (View) bottomBar.getParent();
                        // space is how tall the bottom bars' parent must be: the header bar's
                        // height while a bottom bar shows, and 0 otherwise.
                        int space = 0;

                        // The comment bar shows for every type except notices, and not for posts
                        // with votes or entry point 3.
                        boolean isCommentBarShown = showJourBar && (weiboType != 2)
                                && !isWeiboLocked()
                                && (fromType != 3);
                        if (!bottomBar.isShown() && isCommentBarShown) {
                            bottomBar.setVisibility(View.VISIBLE);
                        } else if (bottomBar.isShown() && weiboType == 2) {
                            bottomBar.setVisibility(View.GONE);
                        }

                        if (isCommentBarShown) {
                            space = journalBar.getHeight();
                        }

                        // ----------------------------------------NOTICE_SENT_BAR
                        isCommentBarShown = showJourBar && (weiboType == 2);
                        // Notices use the separate notice bar in the same slot.
                        if (!noticeSentBar.isShown() && isCommentBarShown) {
                            noticeSentBar.setVisibility(View.VISIBLE);
                        } else if (noticeSentBar.isShown()
                                && (weiboType != 2)) {
                            noticeSentBar.setVisibility(View.GONE);
                        }

                        if (isCommentBarShown) {
                            space = journalBar.getHeight();
                        }
                        // -----------------------------------------------------PARENT
                        ViewGroup.LayoutParams params = parent.getLayoutParams();
                        // The parent is resized only when the height actually changes.
                        if (space != params.height) {
                            params.height = space;
                            parent.setLayoutParams(params);
                        }
                        listAtTop = showJourBar;
                    } while (false);

                }
            });
        }

        // 自己的微博不能私聊
        authorUid = SafeJson.getLong(weiboObject, "uid");
        // Outside the recycle bin, authors cannot start a private chat from their own post.
        if (fromType != 1 && authorUid == AppUtils.getCurrentUid()) {
            rlchat.setClickable(false);
        } else {
            rlchat.setOnClickListener(this);
        }

        // In the recycle bin the bar turns into restore (the chat slot) and delete (the copy
        // slot). Restore is greyed and disabled when is_recover is false, and the other actions
        // are hidden.
        if (fromType == 1) {// 回收站
            rlcomment.setVisibility(View.GONE);
            if (weiboObject != null) {
                boolean recId = SafeJson.optBoolean(weiboObject, "is_recover", true);
                rlchat.setVisibility(View.VISIBLE);
                chat.setText(getString(R.string.XNW_JournalDetailActivity_9));
                chat.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_recycle_restore, 0, 0);
                chat.setOnClickListener(this);
                if (!recId) {
                    chat.setTextColor(ContextCompat.getColor(this, R.color.gray_99));
                    chat.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_recycle_restore, 0, 0);
                    chat.setEnabled(false);
                }
            }

            forwardBar.setVisibility(View.GONE);
            rlcopy.setVisibility(View.VISIBLE);
            copy.setOnClickListener(this);
            copy.setText(getString(R.string.XNW_JournalDetailActivity_10));
            copy.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_recycle_del, 0, 0);
            moreBar.setVisibility(View.GONE);
            rlyizan.setVisibility(View.GONE);
            rlfav.setVisibility(View.GONE);
        } else if (weiboType == 2) {
            rlcomment.setVisibility(View.GONE);
            rlchat.setVisibility(authorUid == currentUid ? View.GONE
                    : View.VISIBLE);
            forwardBar.setVisibility(View.GONE);
            rlcopy.setVisibility(View.VISIBLE);
            moreBar.setVisibility(View.GONE);
            rlyizan.setVisibility(View.GONE);
            rlfav.setVisibility(View.GONE);
        }

        // Journal posts in manager view hide the home bar and drop the list's bottom margin.
        if (isJournalTypeTab()) {
            if (WeiboViewHolderUtils.isManagerView(weiboObject)) {
                setHomeItemVisibility(View.GONE);
            }
        }
        // Entry point 3 changes the title and hides every bottom bar.
        if (fromType == 3) {
            title.setText(getString(R.string.XNW_JournalDetailActivity_3));
            bottomBar.setVisibility(View.GONE);
            noticeSentBar.setVisibility(View.GONE);
            setHomeItemVisibility(View.GONE);
        }


    }

    /**
     * Unregisters the receiver and EventBus, so no broadcast or event reaches the destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterSentReceiver();
        EventBusUtils.unregister(this);

    }

    /**
     * Top state changes for this post: 6 sets top, 7 clears it, and both are mirrored into
     * weiboObject.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag event) {
        if (event.weiboId == currentUserId) {
            int t = event.type;
            try {
                switch (t) {
                    case 6:
                        isTop = true;
                        weiboObject.put("is_top", 1);
                        break;
                    case 7:
                        isTop = false;
                        weiboObject.put("is_top", 0);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A new comment on this post reloads the comments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag event) {
        if(event.replyId == currentUserId){
            loadComments();
        }
    }

    /**
     * Pausing stops both the inline controller and the video switcher.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != videoController) {
            videoController.pause();
        }
        if (null != videoSwitcher) {
            videoSwitcher.pausePlayback();
        }
    }

    /**
     * Resuming restarts playback in the video switcher only.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != videoSwitcher) {
            videoSwitcher.resume();
        }
    }

}
