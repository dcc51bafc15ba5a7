/*
 * Shows one post held as a JSONObject in a ListView whose header is a type-specific layout (group
 * activity, course work, material item or the generic post body) and whose rows come from one of
 * three adapters picked by weiboType, plus count tabs that switch between forward, comment,
 * footprint and praise lists. onCreate takes the post from the intent or a view link, initView
 * builds the views, bindWeiboData renders the post and setupListAdapter opens the first tab;
 * bindWeiboData runs again after many later changes to weiboJson. Requests run through
 * DetailWorkflowSet and the local GetQunNotifyReceiptWorkFlow, whose results land in shared fields
 * such as weiboJson, the receipt JSONArrays and receiptList before refreshCounts and the adapters
 * redraw. A broadcast receiver and EventBus subscriptions refetch or patch the post when other
 * screens change it, and cbHandler queues layout follow-ups such as footer sizing and scrolling to
 * the bar.
 */
package com.drarotix.qun.activity.weibo;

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
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.WithCommentActivity;
import com.drarotix.qun.activity.archives.MyArchivesActivity;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.homework.HomeworkHolderUtils;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.GroupMemberActivity;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.activity.settings.ModifyUserPhoneActivity;
import com.drarotix.qun.activity.video.VideoSwitcher;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.ActiveProductionActivity;
import com.drarotix.qun.adapter.GridUsersAdapter;
import com.drarotix.qun.adapter.GroupGameAppliedAdapter;
import com.drarotix.qun.adapter.NotifyReceiptAdapter;
import com.drarotix.qun.adapter.WeiboMoreAdapter;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.common.task.LoadImageTask;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.domain.MoreItenBeen;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.model.weibo.GetWeiboSrcWorkflow;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.utils.share.ShareUtil;
import com.drarotix.qun.view.HorizontalListView;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.view.XnwWebViewClient;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.voice.WeiboVoiceView;
import com.drarotix.qun.weiboviewholder.DetailMixAdapter;
import com.drarotix.qun.weiboviewholder.GroupGameDetail;
import com.drarotix.qun.weiboviewholder.HomeworkCourseSentItem;
import com.drarotix.qun.weiboviewholder.HomeworkSentBarHolder;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;
import com.drarotix.qun.weiboviewholder.NoticeRecvBarHolder;
import com.drarotix.qun.weiboviewholder.NoticeSentBarHolder;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.widget.videoplay.MyVideoController;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bars, footer and dialogs built here mostly pass this activity as their listener, so onClick
 * and onItemClick dispatch on view and adapter-view ids rather than on per-view listeners.
 */
@SuppressLint("InflateParams")
public final class JournalDetailActivity extends WithCommentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MyVideoController.VideoControllerListener {

    /**
     * Static, so every instance shares it and each onCreate overwrites it; compared with ownerUid
     * and activityUid to grant edit and delete rights, and sent as the gid parameter of receipt
     * requests.
     */
    private static long loginUid;

    /**
     * Frames of the playing-voice icon; VoicePlayHandler uses msg.what directly as the index, so
     * only 0, 1 and 2 select a frame.
     */
    private static final int[] voiceFrameRes = new int[] {R.drawable.rizhi_speak_voice_1,
            R.drawable.rizhi_speak_voice_2, R.drawable.rizhi_speak_voice_3};

    /**
     * Static copy of entryFrom reduced to 1, 2 or 0, set in onCreate before initView so
     * initDetailBars can pass it to WeiboItem.initViewsWithType.
     */
    private static int entryMode = 0;

    /**
     * Row list given to DetailMixAdapter alongside the comments list inherited from
     * WithCommentActivity.
     */
    final List<JSONObject> mixItems = new ArrayList<>();
    final List<JSONObject> pendingList = new ArrayList<>();
    /**
     * Users who praised the post; toggleLike inserts the current user at index 0 or removes that
     * first entry, and copies the list into memberList while the praise tab (4) is open.
     */
    final List<JSONObject> praiseList = new ArrayList<>();
    /**
     * Rows of the footer user grid; switchTab clears it on every tab change so the grid never
     * shows the previous tab's users.
     */
    final List<JSONObject> memberList = new ArrayList<>();
    /**
     * Rows shown by NotifyReceiptAdapter and GroupGameAppliedAdapter; refreshCounts clears it and
     * refills it from the JSONArray matching tabType, so the adapters only ever see the current
     * tab's list.
     */
    final List<JSONObject> receiptList = new ArrayList<>();

    /**
     * Handler for layout follow-ups; many methods post cbHandler.MSG_LOADED to it so footer sizing
     * runs after the list has had a layout pass.
     */
    final cbHandler callbackHandler = new cbHandler(this);

    /**
     * When false, showMoreDialog leaves out the archive item (code 10).
     */
    protected boolean canSaveArchive = true;
    /**
     * Post type from WeiboViewHolderUtils.getWeiboType, read in onCreate and on each bind; most
     * layout and bar choices switch on it, and initGroupGameView forces it to 4.
     */
    int weiboType = 0;

    /**
     * Pin state, read from is_top on a first bind and afterwards kept by WeiboFlag events; the
     * top-set workflows receive the current value.
     */
    boolean isTop;
    /**
     * 1 while the post is a favourite; the fav click's success listener flips it between 0 and 1
     * after redrawing the button.
     */
    int favState;
    /**
     * The post on screen; the receiver and workflows replace or patch it, and bindWeiboData reads
     * most of its fields from here rather than from its argument.
     */
    JSONObject weiboJson;
    DetailMixAdapter detailMixAdapter;
    /**
     * Signed and unsigned receipt lists from GetQunNotifyReceiptWorkFlow types 1 and 2; null until
     * the matching request answers.
     */
    JSONArray signedList, unsignedList;
    /**
     * Lists read by refreshCounts for tabs 3 and 4 on posts other than type 2; for homework types
     * their lengths are stored as committed_total and uncommitted_total.
     */
    JSONArray footprintList, uncommittedList;
    /**
     * Public link of the post; while it is empty, share and copy actions run a ShareWorkflow first
     * instead of using it.
     */
    String shareUrl;
    /**
     * Plain text of the post plus any forwarded text, built on a background thread in
     * bindWeiboData; null until that thread has finished once.
     */
    StringBuffer contentBuffer;
    TextView favButton;
    /**
     * 1 forward list, 2 comments, 3 footprints, 4 praises
     */
    int tabType;
    /**
     * Adapter and item-click listener of the footer grid, created in initView only when a footer
     * view exists.
     */
    GridUsersAdapter gridUsersAdapter;
    /**
     * Button under the footer grid; switchTab hides it on every tab change and the tab-specific
     * code shows it again when more users or comments exist than are loaded.
     */
    TextView moreMemberButton;
    /**
     * Value of the post's subscribe key; 0 picks one label for more-sheet item 13 and makes
     * WeiboAlertWorkflow set 1, any other value makes it set 0.
     */
    int subscribeState;
    /**
     * The intent's from extra, read only when a jsontrid is present. Value 1 turns the bottom bar
     * into restore and delete buttons, 3 hides the bars, 2 and 4 drop the pin item, and 5 is
     * passed on as a flag to the fetch and delete workflows and adds from_portal to receipt
     * requests.
     */
    int entryFrom;
    GroupGameAppliedAdapter groupGameAdapter;
    /**
     * Id of the activity a type 6 post belongs to, read in initView; isOpusActive looks it up to
     * decide the owner's edit and delete rights.
     */
    int activityWid;

    /**
     * Id of the post this one forwards: set from a view link's fwid, or from the byid key on a
     * bind when positive or on the first bind; getRepostWid prefers it when positive.
     */
    private long byId;
    private RelativeLayout moreLayout, forwardLayout;
    private NotifyReceiptAdapter notifyReceiptAdapter;
    private JSONArray sentSmsList, unsentSmsList;
    private GridView memberGridView;
    /**
     * Views of the post body in the header; only initDetailBars builds it, so it stays null for
     * the group activity and course work headers.
     */
    private ViewHolderItem mainHolder;
    /**
     * Author uid from the post's uid key, compared with loginUid for edit, delete and chat rules.
     */
    private long ownerUid;
    /**
     * Non-null while registered; unregisterAllSentReceiver nulls it so showSuccessAndFinish and
     * onDestroy never unregister twice.
     */
    private AllSentReceiver allSentReceiver;
    /**
     * Animation ticker for the current voice clip; playVoiceAudio stops and drops it when playback
     * is toggled off.
     */
    private VoicePlayThread voicePlayThread;
    private VoicePlayHandler voicePlayHandler;
    /**
     * Visibilities captured by the first setFullscreen call and restored from that snapshot
     * whenever full screen ends.
     */
    private int savedBarVisibility, savedNoticeVisibility, savedHomeItemVisibility;
    private HomeworkCourseSentItem.Holder courseSentHolder;
    /**
     * Built on the first SMS resend in a class qun and reused for later resends.
     */
    private NotifySMSPrompter notifySmsPrompter;
    private JSONObject qunJson;
    private View barBottomView;
    /**
     * Holder whose voice view started last; starting a clip in another holder stops this one's
     * clips first, so only one plays.
     */
    private ViewHolderItem playingHolder;
    private boolean isForum;
    private LinearLayout audiosLayout;
    private TextView audioNumText;
    private boolean forbidForward;
    private boolean forbidComment;
    private TextView commitTimeText, courseText, attentionText;
    private LinearLayout attentionLayout;
    /**
     * True when the intent's weibo_type extra is 1; getWeiboId and getRepostWid then return
     * different ids.
     */
    private boolean isRepost;
    /**
     * Id of the embedded rt_weibo, taken on the first bind of a repost and used by getWeiboId.
     */
    private long repostWid;
    private String channelId;
    private Dialog moreDialog;
    private GroupGameDetail.Holder groupGameHolder;
    /**
     * Apply state of a group activity computed in updateGroupGameTabState and checked by the
     * forward-slot click, together with the two fields below.
     */
    private boolean canApply;
    private boolean notQunMember;
    private int activityStatus;
    /**
     * Icon animated while a clip plays; bindAudioItem's click sets it to the tapped row's icon
     * just before playback starts.
     */
    private ImageView voiceImage;
    private boolean canManage;
    private View headerView;
    /**
     * Current offset of the tab indicator and the tab width it is scaled by; animateTabIndicator
     * moves from tabOffset to tabIndex * tabWidth.
     */
    private int tabOffset, tabWidth;
    /**
     * Set once the group activity header is in place, so bindWeiboData does not rebuild it on
     * every call.
     */
    private boolean groupGameInitialized;
    private TextView notifySmsTimeText;
    private RelativeLayout barLayout;
    private TextView operationText;
    private NoticeRecvBarHolder.Holder noticeRecvHolder;
    /**
     * SMS send time in seconds; a positive value shows the send time on the comment tab of type 2
     * posts.
     */
    private long smsSendTime;
    private NoticeSentBarHolder.Holder noticeSentHolder, noticeSentReceiptHolder;
    /**
     * Author uid taken on the first bind; sent as activity_uid when opening the activity's
     * production list.
     */
    private long originalUid;
    /**
     * Created on the first apply click that needs confirmation and reused on later clicks.
     */
    private MyAlertDialog applyDialog;
    /**
     * The intent's from_list extra; picks the default channel id of the group activity top-set
     * call.
     */
    private boolean isFromList;
    /**
     * Holders for the bar inside the header (first) and the pinned bar at the top of the screen
     * (second); bindBottomBars fills both.
     */
    private JournalBarHolder.Holder journalBarHolder, journalBarHolder2;
    private HomeworkSentBarHolder.Holder homeworkSentHolder, homeworkSentHolder2;
    /**
     * Bar inside the header that the scroll listener measures and scrollToJournalBarPosition
     * aligns to; initDetailBars may assign it several times and the last assignment wins.
     */
    private View journalBar;
    /**
     * Filler row at the end of the list, sized by updateFooterHeight so the rows plus footer fill
     * at least the list's height.
     */
    private View footerView;
    private RelativeLayout homeItemLayout;
    private TextView praiseText, commentText, forwardText;
    /**
     * Tallest header height seen by initView's layout listener; only a taller header posts a new
     * MSG_RESIZED.
     */
    private int headerHeight;
    /**
     * Owner of the parent activity of a type 6 post; this user may delete the post and sees the
     * more button.
     */
    private int activityUid;
    private RelativeLayout noticeSentBarLayout;
    private Dialog photoChooseDialog;
    private MyAlertDialog deleteDialog;
    private Dialog notifyOperationDialog;
    private Button resendSmsButton;
    private RelativeLayout topLayout;
    /**
     * Whether the pinned bar state is currently on; the scroll listener only touches layouts when
     * its computed value differs from this.
     */
    private boolean headerShown = true;
    /**
     * True until setFullscreen has saved the bar visibilities once.
     */
    private boolean firstVisibilityFlag = true;

    /**
     * Reacts to the broadcasts registered in onCreate: change and edit broadcasts with errcode 0
     * refetch the post and its lists, receipt changes reload receipts, an update patches weiboJson
     * through ServerDataManager, and a homework state change reloads person state for list 3.
     */
    private final class AllSentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                // Broadcasts arriving while the screen is closing are dropped.
                if (!isFinishing()) {
                    if (Constants.ACTION_WEIBO_CHANGED.equals(action)) {
                        // Refetches only with a network and errcode 0; a missing errcode extra
                        // reads as -1, so such a broadcast refetches nothing.
                        if (AppUtils.isNetworkAvailable(xnw) && intent.getIntExtra("errcode", -1) == 0) {
                            new DetailWorkflowSet.GetWeiboWorkflow(JournalDetailActivity.this,
                                    Long.toString(currentUserId), weiboJson.optString("byid"), entryFrom == 5)
                                    .execute();
                            // Type 2 posts skip the list reloads and only refetch the post itself.
                            if (weiboType != 2) {
                                // The type is read again from weiboJson here; type 4 reloads the
                                // applied list in place of the forward list.
                                if (WeiboViewHolderUtils.getWeiboType(weiboJson) == 4) {
                                    new DetailWorkflowSet.GetActivityAppliedListWorkflow(JournalDetailActivity.this,
                                            currentUserId).execute();
                                } else {
                                    new DetailWorkflowSet.GetWeiboForwardListWorkflow(JournalDetailActivity.this,
                                            currentUserId).execute();
                                }
                                // Comments are reloaded for every post other than type 2, whatever
                                // tab is open.
                                new WithCommentActivity.GetWeiboCommentWorkflow(JournalDetailActivity.this,
                                        Long.toString(currentUserId)).execute();
                            }
                        }
                    } else if (Constants.ACTION_NOTIFY_RECEIPT_CHANGED.equals(action)) {
                        if (AppUtils.isNetworkAvailable(xnw)) {
                            // onlylist broadcasts come from GetQunNotifyReceiptWorkFlow when the
                            // signed list and its total differ; reloading on them would send the
                            // same requests and hit the same mismatch again.
                            if (!intent.getBooleanExtra("onlylist", false)) {
                                loadNotifyReceipts(false);
                            }
                        }
                    } else if (Constants.ACTION_WEIBO_UPDATED.equals(action)) {
                        // The wid extra is narrowed to int for ServerDataManager.updateWeibo, and
                        // the manager's object replaces weiboJson before the rebind.
                        long id = intent.getLongExtra("wid", 0);
                        final ServerDataManager.ServerData serverData = ServerDataManager.getInstance()
                                .updateWeibo((int) id, weiboJson, 1L);
                        weiboJson = (JSONObject) serverData.objectRef.get();
                        bindWeiboData(weiboJson, false);
                    } else if (Constants.ACTION_HOMEWORK_STATE_CHANGED.equals(action)) {
                        new DetailWorkflowSet.GetHomeworkPersonStateWorkflow(JournalDetailActivity.this,
                                currentUserId, 3).execute();
                    } else if (Constants.ACTION_WEIBO_EDITED.equals(action)) {
                        // The web view is swapped for a fresh one before errcode is checked, so
                        // even a failed edit broadcast drops the old page; a successful one then
                        // refetches as for ACTION_WEIBO_CHANGED.
                        recreateWebView();
                        if (intent.getIntExtra("errcode", -1) == 0) {
                            new DetailWorkflowSet.GetWeiboWorkflow(JournalDetailActivity.this,
                                    Long.toString(currentUserId), weiboJson.optString("byid"), entryFrom == 5)
                                    .execute();
                            if (weiboType != 2) {
                                if (WeiboViewHolderUtils.getWeiboType(weiboJson) == 4) {
                                    new DetailWorkflowSet.GetActivityAppliedListWorkflow(JournalDetailActivity.this,
                                            currentUserId).execute();
                                } else {
                                    new DetailWorkflowSet.GetWeiboForwardListWorkflow(JournalDetailActivity.this,
                                            currentUserId).execute();
                                }
                                new WithCommentActivity.GetWeiboCommentWorkflow(JournalDetailActivity.this,
                                        Long.toString(currentUserId)).execute();
                            }
                        }
                    }
                }
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one receipt user list of a post by listType: 1 and 2 hit the signed-list endpoint
     * with signed set to 1 or 0, 4 the unsent_sms endpoint and anything else the sent_sms
     * endpoint. loadNotifyReceipts starts one per type; each reply stores its total in weiboJson
     * and its list in the matching field.
     */
    private final class GetQunNotifyReceiptWorkFlow extends ApiWorkflow {
        /**
         * Value of the signed parameter, only set and sent for list types 1 and 2.
         */
        private int queryType;
        private final Context context;
        private final long wid;
        private final int listType;

        public GetQunNotifyReceiptWorkFlow(final Activity context, final long wid, final int listType) {
            super(null, false, context);
            this.context = context;
            this.wid = wid;
            this.listType = listType;
        }

        @Override
        public void execute() {
            super.execute();
            // Starts as the signed-list endpoint; only type 4 and the default branch replace it.
            String str = "/v1/weibo/get_notify_signed_list";
            switch (listType) {
                case 1: {
                    queryType = 1;
                    break;
                }
                case 2: {
                    queryType = 0;
                    break;
                }
                case 4: {
                    str = "/v1/weibo/get_notify_unsent_sms_ulist";
                    break;
                }
                // Any listType other than 1, 2 and 4 lands here, so type 3 requests the sent_sms
                // list.
                default: {
                    str = "/v1/weibo/get_notify_sent_sms_ulist";
                    break;
                }
            }
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + str);
            // gid carries the static loginUid, not the author of the post.
            builder.addString("gid", String.valueOf(loginUid));
            builder.addString("passport", AppUtils.getPassport());
            builder.addString("wid", String.valueOf(wid));
            if (listType == 1 || listType == 2) {
                builder.addString("signed", "" + queryType);
            }
            // entryFrom 5 adds from_portal=1 to every receipt request.
            if (entryFrom == 5) {
                builder.addString("from_portal", "1");
            }
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            try {
                if (json.getInt("errcode") == 0) {
                    final int total = SJ.getInt(json, "total");
                    final JSONArray list = json.optJSONArray("user_list");
                    switch (listType) {
                        case 1: {
                            // The total is written first, so the check below compares the rows
                            // returned with the server's total; e.g. total 40 with 20 rows sends
                            // an onlylist broadcast.
                            weiboJson.put("signed_total", total);
                            signedList = list;
                            if (list != null && list.length() != SJ.getInt(weiboJson, "signed_total")) {
                                final Intent intent = new Intent(Constants.ACTION_NOTIFY_RECEIPT_CHANGED)
                                        .putExtra("onlylist", true);
                                getBaseContext().sendBroadcast(intent);
                            }
                            break;
                        }
                        case 2: {
                            weiboJson.put("unsigned_total", total);
                            unsignedList = list;
                            break;
                        }
                        case 3: {
                            weiboJson.put("sent_sms_count", total);
                            sentSmsList = list;
                            break;
                        }
                        case 4: {
                            weiboJson.put("unsent_sms_count", total);
                            unsentSmsList = list;
                            break;
                        }
                    }
                    // Runs after every successful list, so with four requests in flight
                    // receiptList is rebuilt up to four times, each time from whichever lists have
                    // arrived.
                    refreshCounts();
                } else {
                    final String hint = json.getString("msg");
                    AppUtils.showToast(JournalDetailActivity.this, hint, true);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Main-thread handler that swaps the voice icon frame; it holds the activity through a
     * WeakReference so queued frames do not keep a destroyed activity reachable.
     */
    private static class VoicePlayHandler extends Handler {
        final private WeakReference activityRef;

        VoicePlayHandler(final JournalDetailActivity c) {
            super();
            activityRef = new WeakReference<>(c);
        }

        @Override
        public void handleMessage(final Message msg) {
            // A cleared reference means the activity is gone and the message is ignored.
            final JournalDetailActivity instance = (JournalDetailActivity) activityRef.get();
            if (instance == null) {
                return;
            }
            // -1 is the end signal from VoicePlayThread and sets the third frame.
            if (msg.what == -1) {
                instance.voiceImage.setImageResource(R.drawable.rizhi_speak_voice_3);
            } else {
                try {
                    // Other values index voiceFrameRes; an index outside 0..2 lands in the empty
                    // catch and leaves the current frame.
                    instance.voiceImage.setImageResource(voiceFrameRes[msg.what]);
                } catch (final ArrayIndexOutOfBoundsException e) {
                }
            }
        }
    }

    /**
     * Background ticker: every 200 ms, while VoicePlayManager reports playback, it posts the next
     * frame index to voicePlayHandler, and it posts -1 once it stops.
     */
    private final class VoicePlayThread extends Thread {
        /**
         * volatile because stopPlaying is called on the main thread while run reads the flag on
         * this thread.
         */
        private volatile boolean running;
        private int frameIndex;

        VoicePlayThread() {
            super();
            running = true;
        }

        public void stopPlaying() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
                // Leaves the loop on the first tick where playback has ended or stopPlaying was
                // called.
                if (VoicePlayManager.isPlaying() && running) {
                    // Pre-increment then wrap: starting from 0 the posted indices run 1, 2, 3, 0,
                    // 1 and so on.
                    if (++frameIndex > 3) {
                        frameIndex = 0;
                    }
                    voicePlayHandler.sendEmptyMessage(frameIndex);
                } else {
                    break;
                }
            }
            // Sent after the loop however it ended, so the icon is reset.
            voicePlayHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Header body holder: WeiboItem's base views plus the web view for long posts and the two clip
     * rows that bindAudioItem fills, index 0 for the post and 1 for its forwarded post.
     */
    private final class ViewHolderItem extends WeiboItem.BaseHolder {
        XnwWebView webView;
        // url last loaded into webView
        String loadedUrl;

        RelativeLayout firstAudioLayout;
        TextView firstAudioText;
        ImageView firstAudioIcon;
        RelativeLayout secondAudioLayout;
        TextView secondAudioText;
        ImageView secondAudioIcon;
    }

    /**
     * Handler shared with WithCommentActivity.VideoHandler: 0 and the two MSG_ codes drive footer
     * sizing and scrolling to the bar, 11 goes to the base class, and other codes are ignored.
     */
    public static class cbHandler extends WithCommentActivity.VideoHandler {
        static final int MSG_LOADED = 1;
        static final int MSG_RESIZED = 2;

        /**
         * Own weak reference typed for this subclass, so handleMessage can reach this activity's
         * members without keeping it alive.
         */
        final WeakReference activityRef3;

        public cbHandler(final JournalDetailActivity activity) {
            super(activity);
            activityRef3 = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final JournalDetailActivity activity = (JournalDetailActivity) activityRef3.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0: {
                        // Code 0 only acts when the intent asked for a starting tab through a
                        // positive column extra.
                        if (activity.getIntent().getIntExtra("column", -1) > 0) {
                            activity.updateFooterHeight();
                            activity.scrollToJournalBarPosition();
                        }
                        break;
                    }
                    case MSG_LOADED: {
                        // updateFooterHeight re-posts MSG_LOADED while the list or grid rows have
                        // no height yet, so this repeats until layout has happened.
                        activity.updateFooterHeight();
                        break;
                    }
                    case MSG_RESIZED: {
                        // The message carries the header height when it was posted 300 ms earlier;
                        // scrolling only happens if the header has not changed since, e.g. a
                        // message for 800 px is skipped once the header is 950 px, and the newer
                        // 950 px message scrolls.
                        if (msg.obj != null && ((Integer) msg.obj).intValue() == activity.headerView.getHeight()) {
                            activity.scrollToJournalBarPosition();
                        }
                        break;
                    }
                    case 11: {
                        // 11 is sent by bindWeiboData when the post has a video, and the base
                        // VideoHandler handles it.
                        super.handleMessage(msg);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Wires the course work header: for the user's own sent homework the journal bar gets a
     * HomeworkSentBarHolder and the deadline, attention and course row views are kept; otherwise
     * the bar is hidden and those fields stay null.
     */
    private void initHomeworkBar(final View dview) {
        if (isHomeworkType() && WeiboViewHolderUtils.isMySentHomework(weiboJson)) {
            journalBar = dview.findViewById(R.id.journal_bar);
            homeworkSentHolder = new HomeworkSentBarHolder.Holder();
            HomeworkSentBarHolder.init(journalBar, homeworkSentHolder, this);
            commitTimeText = (TextView) dview.findViewById(R.id.tv_commit_time);
            attentionText = (TextView) dview.findViewById(R.id.tv_attention);
            // bindWeiboData hides this layout when the attention text is empty.
            attentionLayout = dview.findViewById(R.id.ll_attention);
            courseSentHolder = new HomeworkCourseSentItem.Holder();
            HomeworkCourseSentItem.bindViews(dview, courseSentHolder, this);
        } else {
            dview.findViewById(R.id.journal_bar).setVisibility(View.GONE);
        }

        // (the course row's clicks: HomeworkCourseSentItem.bindViews already hands this screen to the
        // row's bar; the holder keeps no row view, and onClick has no case for one)
    }

    /**
     * Binds the group activity header: its detail holder, its product row (whose click reaches
     * openActiveProduction through onClick) and its journal bar; the notice and pinned bars are
     * hidden for this layout.
     */
    private void initGroupGameBar(final View dview) {
        groupGameHolder = new GroupGameDetail.Holder();
        GroupGameDetail.bindViews(dview, groupGameHolder, this);
        noticeSentBarLayout.setVisibility(View.GONE);
        barLayout.setVisibility(View.GONE);
        ((RelativeLayout) dview.findViewById(R.id.rl_group_game_product)).setOnClickListener(this);
        journalBar = dview.findViewById(R.id.journal_bar);
        journalBarHolder = new JournalBarHolder.Holder();
        JournalBarHolder.init(journalBar, journalBarHolder, this);
    }

    /**
     * Sets up the generic detail header. The last matching branch decides journalBar: the journal
     * bar for types 0 and 6 or the sent-homework bar for the user's own homework, then the
     * sent-notice bar for the user's type 2 posts, or the receiving bar for others' type 2 posts
     * and homework. It then builds mainHolder with its voice listeners and web view.
     */
    private void initDetailBars(final View dview) {
        if (isNotHomeworkType()) {
            dview.findViewById(R.id.homework_info).setVisibility(View.GONE);
        }
        // Types 0 and 6 use the plain journal bar; other types only keep it for the user's own
        // homework.
        if (weiboType == 0 || weiboType == 6) {
            journalBar = dview.findViewById(R.id.journal_bar);
            journalBarHolder = new JournalBarHolder.Holder();
            JournalBarHolder.init(journalBar, journalBarHolder, this);
        } else {
            if (isHomeworkType() && WeiboViewHolderUtils.isMySentHomework(weiboJson)) {
                journalBar = dview.findViewById(R.id.journal_bar);
                commitTimeText = (TextView) dview.findViewById(R.id.tv_commit_time);
                courseText = (TextView) dview.findViewById(R.id.tv_course);
                homeworkSentHolder = new HomeworkSentBarHolder.Holder();
                HomeworkSentBarHolder.init(dview.findViewById(R.id.journal_bar), homeworkSentHolder, this);
            } else {
                dview.findViewById(R.id.journal_bar).setVisibility(View.GONE);
            }
        }
        // entryFrom 3 hides the journal bar whichever type chose it.
        if (entryFrom == 3) {
            dview.findViewById(R.id.journal_bar).setVisibility(View.GONE);
        }

        // Sent notices make the sent-notice bar journalBar.
        if (weiboType == 2 && WeiboViewHolderUtils.isSentBy(weiboJson, AppUtils.getCurrentUid())) {
            journalBar = dview.findViewById(R.id.notice_sent_bar);
            noticeSentHolder = new NoticeSentBarHolder.Holder();
            NoticeSentBarHolder.init(dview.findViewById(R.id.notice_sent_bar), noticeSentHolder, this);
        } else {
            dview.findViewById(R.id.notice_sent_bar).setVisibility(View.GONE);
        }
        // Received notices and others' homework make the receiving bar journalBar while keeping it
        // hidden; barBottomView and notifySmsTimeText are only looked up in the else branch, so
        // they stay null for these posts and later code checks notifySmsTimeText for null.
        if ((weiboType == 2 && !WeiboViewHolderUtils.isSentBy(weiboJson, AppUtils.getCurrentUid()))
                || (isHomeworkType() && !WeiboViewHolderUtils.isMySentHomework(weiboJson))) {
            journalBar = dview.findViewById(R.id.notice_recv_bar);
            noticeRecvHolder = new NoticeRecvBarHolder.Holder();
            NoticeRecvBarHolder.init(dview.findViewById(R.id.notice_recv_bar), noticeRecvHolder,
                    NoticeRecvBarHolder.createListener(this));
            dview.findViewById(R.id.notice_recv_bar).setVisibility(View.GONE);
        } else {
            barBottomView = dview.findViewById(R.id.rl_bar_bottom);
            notifySmsTimeText = dview.findViewById(R.id.tv_notify_sms_send_time);
            notifySmsTimeText.setVisibility(View.GONE);
            dview.findViewById(R.id.notice_recv_bar).setVisibility(View.GONE);
        }
        mainHolder = new ViewHolderItem();
        // Passes view type 7 and entryMode to WeiboItem.initViewsWithType, which fills
        // mainHolder's base views from the header.
        WeiboItem.initViewsWithType(dview, mainHolder, 7, entryMode);
        setupVoiceListeners(mainHolder);
        mainHolder.webView = dview.findViewById(R.id.webview);

        // Height 10 is the marker onConfigurationChanged sets before reloading; on the next layout
        // pass this listener turns it back into WRAP_CONTENT so the web view measures its new
        // content.
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ViewGroup.LayoutParams params = mainHolder.webView.getLayoutParams();
                if (params.height == 10) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mainHolder.webView.setLayoutParams(params);
                }
            }
        };
        // The listener is only registered while the web view is attached: each attach adds it and
        // each detach removes it, so a removed web view leaves no listener behind.
        mainHolder.webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
        WebViewUtil.applyCacheSettings(mainHolder.webView);
        // setSaveEnabled(false) keeps the web view's state out of the saved instance state.
        mainHolder.webView.setSaveEnabled(false);

        TextUtil.setTextSelectable(mainHolder.contentText, true);

        if (mainHolder.qunSourceName != null) {
            mainHolder.qunSourceName.setOnClickListener(this);
        }
        audiosLayout = dview.findViewById(R.id.ll_audios);
        audioNumText = dview.findViewById(R.id.tv_audio_num);
    }

    /**
     * True when the resend-SMS action should be offered: receivers exist, status is 1 (a missing
     * status counts as 1), no SMS has been sent, the post was not sent to several quns, and the
     * qun is identified or has notify_sms_left above 0. E.g. receiver_total 30, no status key,
     * send_sms_time 0, one qun and notify_sms_left 5 give true.
     */
    private boolean shouldResendSms() {
        final int sendingStatus = weiboJson.has("status") ? SJ.getInt(weiboJson, "status") : 1;
        final long sendSmsTime = SJ.getLong(weiboJson, "send_sms_time");
        boolean resendSms = SJ.getInt(weiboJson, "receiver_total") > 0
                && sendingStatus == 1
                && sendSmsTime <= 0;
        if (resendSms) {
            if (SJ.getBoolean(weiboJson, "send2multi_qun")) {
                resendSms = false;
            }
        }
        if (resendSms) {
            // The qun comes from the local content provider keyed by sourceId, so bindWeiboData
            // sets sourceId before calling this.
            final JSONObject qun = QunsContentProvider.getQunJSON(this, loginUid, sourceId);
            if (QunSrcUtil.isIdentified(qun) || SJ.getInt(qun, "notify_sms_left") > 0) {
                return true;
            } else {
                return false;
            }
        }
        return resendSms;
    }

    /**
     * True while the parent activity's opus_end_time, in seconds, has not passed; false when there
     * is no activity id or ServerDataManager has no JSON for it. E.g. end time 1000 with now at
     * 999 seconds gives true.
     */
    private boolean isOpusActive() {
        if (activityWid <= 0) {
            return false;
        }
        final JSONObject activity = ServerDataManager.getInstance().getWeiboJson(activityWid);
        return activity != null && SJ.getLong(activity, "opus_end_time") >= System.currentTimeMillis() / 1000;
    }

    /**
     * Types 3, 8 and 11; isNotHomeworkType is its exact negation.
     */
    private boolean isHomeworkType() {
        return weiboType == 3 || weiboType == 8
                || weiboType == 11;
    }

    private boolean isVoteType() {
        return WeiboViewHolderUtils.isVote(weiboJson);
    }

    /**
     * Opens the activity's production list; activity_wid carries currentUserId, the id read from
     * the post's wid or id key.
     */
    private void openActiveProduction() {
        final Intent intent = new Intent(this, ActiveProductionActivity.class);
        intent.putExtra("activity_qid", sourceId);
        intent.putExtra("activity_wid", currentUserId);
        intent.putExtra("activity_uid", originalUid);
        startActivity(intent);
    }

    /**
     * Stretches the footer to the list's own height once the list has been laid out; with height 0
     * or no footer it does nothing.
     */
    private void adjustFooterLayout() {
        if (this.footerView != null && this.commentList != null && this.commentList.getHeight() > 0) {
            final int height = this.commentList.getHeight();
            final AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            this.footerView.setLayoutParams(params);
        }
    }

    /**
     * Action menu for a group activity. Items are only added when allowed, so the tapped index is
     * shifted back to fixed codes: 0 edit, 1 delete, 2 pin or unpin.
     */
    private void showMoreOperationDialog() {
        // The owner may edit while activityStatus is below 3 and delete at any status; admins may
        // always delete.
        final boolean showModify = ownerUid == loginUid && activityStatus < 3;
        final boolean showDelete = canManage || (ownerUid == loginUid && activityStatus == 3);
        final boolean showDeleteOwn = ownerUid == loginUid && activityStatus < 3;
        final List<String> items = new ArrayList<>();
        if (showModify) {
            items.add(getString(R.string.XNW_JournalDetailActivity_35));
        }
        // showDelete and showDeleteOwn add the same label, and never both.
        if (showDelete) {
            items.add(getString(R.string.XNW_JournalDetailActivity_36));
        } else {
            if (showDeleteOwn) {
                items.add(getString(R.string.XNW_JournalDetailActivity_36));
            }
        }
        if (canManage) {
            items.add(getString(isTop ? R.string.set_no_top : R.string.set_top));
        }
        final String[] options = items.toArray(new String[0]);

        final AlertDialog.Builder builder = new AlertDialog.Builder(JournalDetailActivity.this);
        builder.setTitle(R.string.message_prompt);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            // 点击事件
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Each missing item before a position pushes the index up. E.g. no edit but delete
                // and admin rights give options delete, pin: tap 0 becomes 1 (delete) and tap 1
                // becomes 2 (pin).
                if (!showModify) {
                    ++which;
                }
                if (!showDelete && !showDeleteOwn) {
                    if (which >= 1) {
                        ++which;
                    }
                }
                if (!canManage) {
                    if (which >= 2) {
                        ++which;
                    }
                }
                switch (which) {
                    case 0:
                        // the activity's own editor, as the newer detail sheet opens it
                        StartActivityUtils.openActivitySponsor(JournalDetailActivity.this,
                                new com.drarotix.qun.activity.onlineactivities.model.ActivityInfo(weiboJson));
                        break;
                    case 1:
                        // edit is true when delete comes from admin rights or a status-3 activity,
                        // which picks the first pair of button labels; an owner deleting earlier
                        // gets the second pair.
                        final boolean edit = showDelete;
                        final String message = getString(R.string.XNW_JournalDetailActivity_37);

                        String btnOk = getString(edit ? R.string.XNW_AddAllFriendActivity_4 : R.string.XNW_AddQuickLogActivity_41);
                        String btnCancel = getString(edit ? R.string.XNW_AddAllFriendActivity_5 : R.string.XNW_AddQuickLogActivity_40);
                        new MyAlertDialog.Builder(JournalDetailActivity.this).setTitle(R.string.message_prompt)
                                .setMessage(message).setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                deleteWeibo();
                            }
                        }).setNegativeButton(btnCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.cancel();
                            }
                        }).show();
                        break;
                    case 2:
                        // With no channel id, the default depends on how the screen was opened:
                        // activity for a list entry, weibo otherwise.
                        if (!ValueUtil.isNotEmpty(channelId)) {
                            if (isFromList) {
                                channelId = "activity";
                            } else {
                                channelId = "weibo";
                            }
                        }
                        new DetailWorkflowSet.GroupGameTopSetWorkflow(JournalDetailActivity.this, "" + currentUserId,
                                "" + channelId, isTop, sourceId).execute();
                        break;
                }
            }
        });
        moreDialog = builder.create();
        // With no permitted item the dialog is built but not shown.
        if (options.length > 0) {
            moreDialog.show();
        }

    }

    /**
     * Menu for a type 6 post: edit (0) for the owner while the parent activity is open, delete (1)
     * for admins, the owner while open, or the parent activity's owner. The index shifting works
     * as in showMoreOperationDialog.
     */
    private void showActivityMoreDialog() {
        final boolean showModify = ownerUid == loginUid && isOpusActive();
        final boolean showDelete = (canManage || (ownerUid == loginUid && isOpusActive()) || (activityUid == loginUid));
        final List<String> items = new ArrayList<>();
        if (showModify) {
            items.add(getString(R.string.modify));
        }
        if (showDelete) {
            items.add(getString(R.string.XNW_AddQuickLogActivity_4));
        }
        final String[] options = items.toArray(new String[0]);

        final AlertDialog.Builder builder = new AlertDialog.Builder(JournalDetailActivity.this);
        builder.setTitle(getString(R.string.XNW_JournalDetailActivity_42));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            // 点击事件
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (!showModify) {
                    ++which;
                }
                if (!showDelete) {
                    if (which >= 1) {
                        ++which;
                    }
                }
                if (!canManage) {
                    if (which >= 2) {
                        ++which;
                    }
                }
                switch (which) {
                    case 0:
                        // Edit loads the post's source through GetWeiboSrcWorkflow, passing byId
                        // as the second id.
                        new GetWeiboSrcWorkflow(JournalDetailActivity.this, "" + currentUserId, "" + byId, false)
                                .execute();
                        break;
                    case 1:
                        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(JournalDetailActivity.this);
                        builder.setTitle(R.string.message_prompt);
                        builder.setMessage(getString(R.string.XNW_JournalDetailActivity_43));
                        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Deletes the post from the activity, passing the qun id, the
                                // activity id and this post's id.
                                new DetailWorkflowSet.DeleteGroupGameOpusWorkflow(JournalDetailActivity.this, "", false,
                                        sourceId, activityWid, currentUserId).execute();
                            }
                        });
                        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.cancel();
                            }
                        }).show();
                        break;
                }
            }
        });

        this.moreDialog = builder.create();
        if (options.length > 0) {
            this.moreDialog.show();
        }
    }

    /**
     * Builds, but does not show, the bottom sheet of share targets and actions; each MoreItenBeen
     * number is the code onItemClick switches on, and moreDialog is replaced by the new dialog.
     */
    private void showMoreDialog() {
        final List<MoreItenBeen> list_aperation = new ArrayList<>();
        final List<MoreItenBeen> list_share_other_app = new ArrayList<>();

        list_aperation.add(new MoreItenBeen(0, getString(R.string.XNW_JournalDetailActivity_26),
                R.drawable.more_item_copy_link));
        list_aperation.add(new MoreItenBeen(1, getString(R.string.XNW_JournalDetailActivity_27),
                R.drawable.more_item_copy_content));
        if (canSaveArchive) {
            list_aperation.add(new MoreItenBeen(10, getString(R.string.XNW_JournalDetailActivity_28),
                    R.drawable.more_item_save_archives));
        }
        // isMine: in the user's home space (sourceId equals the home id) only the author counts,
        // elsewhere admins count too; it gates the label item and the delete item.
        boolean isMine = false;
        if (weiboType != 2 && isNotHomeworkType()) {
            // Only types other than 2 and the homework types can offer edit, labels and delete.
            if (ownerUid == loginUid) {// 我发布的内容
                list_aperation.add(new MoreItenBeen(2, getString(R.string.modify), R.drawable.more_item_update));
            }
            isMine = AppUtils.getHomeId() == sourceId ? ownerUid == loginUid : canManage || ownerUid == loginUid;
            // Labels are offered outside the home space, not for entryFrom 2, and only for quns
            // QunSrcUtil does not mark unsupported.
            if (isMine && AppUtils.getHomeId() != sourceId && entryFrom != 2) {
                final JSONObject qun = SJ.getJSONObject(weiboJson, "qun");
                if (!QunSrcUtil.isUnsupported(qun)) {
                    list_aperation.add(new MoreItenBeen(4, getString(R.string.XNW_JournalDetailActivity_30),
                            R.drawable.more_item_set_tag));
                }
            }
        }
        list_aperation
                .add(new MoreItenBeen(5, getString(R.string.XNW_AddQuickLogActivity_3), R.drawable.more_item_sys_share));
        // Pin item for admins, except when entered with from 2 or 4.
        if (canManage && entryFrom != 2 && entryFrom != 4) {
            list_aperation.add(new MoreItenBeen(6, getString(isTop ? R.string.XNW_JournalDetailActivity_31
                    : R.string.XNW_JournalDetailActivity_32), R.drawable.more_item_set_top));
        }
        list_share_other_app.add(new MoreItenBeen(7, getString(R.string.XNW_JournalDetailActivity_33),
                R.drawable.more_item_wechat_friend));
        list_share_other_app.add(new MoreItenBeen(8, getString(R.string.XNW_JournalDetailActivity_34),
                R.drawable.more_item_wechat_circle));
        list_share_other_app.add(new MoreItenBeen(11, getString(R.string.XNW_JournalDetailActivity_Share_to_QQ),
                R.drawable.more_item_qq));

        if (isMine) {
            list_aperation.add(new MoreItenBeen(9, getString(R.string.XNW_AddQuickLogActivity_4),
                    R.drawable.more_item_delete));
        }

        // Item 13's label comes from subscribeState, matching the value WeiboAlertWorkflow will be
        // asked to set.
        list_aperation.add(new MoreItenBeen(13, getString((subscribeState == 0 ? R.string.portal_sysmsg
                : R.string.no_reminder_again)), R.drawable.icon_alert));
        this.moreDialog = new Dialog(this, R.style.more_dialog);
        this.moreDialog.setContentView(R.layout.weibo_detail_do_more);
        final Button btn_cancel = this.moreDialog.findViewById(R.id.btn_more_cannel);
        btn_cancel.setOnClickListener(this);
        final HorizontalListView hzlvShareOtherApp = (HorizontalListView) this.moreDialog
                .findViewById(R.id.hzlv_share_other_app);
        hzlvShareOtherApp.setOnItemClickListener(this);
        final HorizontalListView hzlvThisAppAperation = (HorizontalListView) this.moreDialog
                .findViewById(R.id.hzlv_this_app_aperation);
        hzlvThisAppAperation.setOnItemClickListener(this);
        final Window dialogWindow = this.moreDialog.getWindow();
        // Zero padding with width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) make the sheet
        // span the bottom edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = -1;
        lp.height = -2;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        hzlvShareOtherApp.setAdapter(new WeiboMoreAdapter(this, list_share_other_app));
        hzlvThisAppAperation.setAdapter(new WeiboMoreAdapter(this, list_aperation));
    }

    /**
     * Creates a 200 ms horizontal translation from from to to that keeps its end position.
     */
    private void animateOffset(final int from, final int to) {
        final Animation animation = new TranslateAnimation(from, to, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
    }

    /**
     * Places the row after the header (position 1) at the space below journalBar in its parent
     * plus the size_49 dimension; e.g. parent 900 px, bar bottom 700 px and a 49 px dimension put
     * row 1 at 249 px. A missing bar or parent is caught and printed.
     */
    private void scrollToJournalBarPosition() {
        try {
            final int notify_bar_height = (int) getResources().getDimension(R.dimen.size_49);
            commentList.setSelectionFromTop(1, ((View) journalBar.getParent()).getHeight() - journalBar.getBottom()
                    + notify_bar_height);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    private boolean isNotHomeworkType() {
        return weiboType != 3 && weiboType != 8
                && weiboType != 11;
    }

    /**
     * Hooks both voice views of a holder so that starting either one stops the previous holder's
     * clips and records this holder as playingHolder.
     */
    private void setupVoiceListeners(final ViewHolderItem item) {
        if (item.voiceView != null) {
            item.voiceView.setOnIsPlayingListener(new WeiboVoiceView.PlayStatus() {

                @Override
                public void isPlaying() {
                    if (playingHolder != null) {
                        playingHolder.voiceView.stop3();
                        if (playingHolder.rtVoiceView != null) {
                            playingHolder.rtVoiceView.stop3();
                        }
                    }
                    playingHolder = item;
                }
            });
        }
        if (item.rtVoiceView == null) {
            return;
        }
        item.rtVoiceView.setOnIsPlayingListener(new WeiboVoiceView.PlayStatus() {
            @Override
            public void isPlaying() {
                if (playingHolder != null) {
                    if (playingHolder.voiceView != null) {
                        playingHolder.voiceView.stop3();
                    }
                    playingHolder.rtVoiceView.stop3();
                }
                playingHolder = item;
            }
        });
    }

    /**
     * Requests comments for getWeiboId, which is the embedded post's id for a repost.
     */
    private void loadComments() {
        new WithCommentActivity.GetWeiboCommentWorkflow(JournalDetailActivity.this, Long.toString(getWeiboId()))
                .execute();

    }

    /**
     * Confirmation for the entryFrom 1 copy-slot button; the confirm button sits in the negative
     * slot and runs DoRecycleWeiboWorkflow with false, where the chat-slot path in onClick passes
     * true.
     */
    private void showRecycleDialog() {
        new MyAlertDialog.Builder(JournalDetailActivity.this).setTitle(getString(R.string.XNW_JournalDetailActivity_50))
                .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        new DetailWorkflowSet.DoRecycleWeiboWorkflow(JournalDetailActivity.this, currentUserId, false)
                                .execute();
                    }
                }).setNeutralButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Wraps the share data in a ShareInfo and hands it to ShareUtil's timeline or session share.
     */
    private void shareWeibo(final String weiboUrl, final String weiboTitle, final String weiboText,
            final byte[] logoData, final boolean timeline) {
        final ShareInfo info = new ShareInfo(weiboUrl, weiboTitle, weiboText, logoData);

        if (timeline) {
            ShareUtil.shareToWeChatTimeline(this, info);
        } else {
            ShareUtil.shareToWeChatSession(this, info);
        }
    }

    /**
     * Forwarded-from id for URLs and fetches: this post's own id for a repost, else byId when
     * positive, else the JSON's byid or rt_wid key.
     */
    protected long getRepostWid(final JSONObject json) {
        if (isRepost) {
            return currentUserId;
        } else {
            if (byId > 0) {
                return byId;
            } else {
                return SJ.getLongByKeys(json, "byid", "rt_wid");
            }
        }
    }

    /**
     * Id whose comments and lists are loaded: repostWid for a repost, otherwise currentUserId.
     */
    protected long getWeiboId() {
        if (isRepost) {
            return repostWid;
        } else {
            return currentUserId;
        }
    }

    private void updateGridColumns() {
        if (memberGridView != null) {
            // One column fewer than BaseActivityUtils.getGridColumnCount(60, true) reports, e.g. 7
            // gives 6; onConfigurationChanged calls this again.
            memberGridView.setNumColumns(BaseActivityUtils.getGridColumnCount(60, true) - 1);
        }
    }

    /**
     * Replaces the header web view with a new XnwWebView that keeps the old layout params and id,
     * reinserted at child index 3 of the same parent; loadWebContent configures it on its next
     * load, and any failure is printed.
     */
    private void recreateWebView() {
        try {
            if (mainHolder != null && mainHolder.webView != null) {
                final ViewGroup parent = (ViewGroup) mainHolder.webView.getParent();
                parent.removeView(mainHolder.webView);
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainHolder.webView
                        .getLayoutParams();
                mainHolder.webView = new XnwWebView(this);
                mainHolder.webView.setLayoutParams(params);
                mainHolder.webView.setId(R.id.webview);
                parent.addView(mainHolder.webView, 3);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies channel_list into QunLabelData entries holding id and name, for the label manager;
     * returns null when the post or the list is empty.
     */
    public Serializable buildChannelList() {
        if (ValueUtil.isNonEmptyJsonObject(weiboJson)) {
            final JSONArray array = SJ.getJSONArray(weiboJson, "channel_list");
            if (ValueUtil.isNonEmptyJsonArray(array)) {
                final ArrayList<ChannelData> channelList = new ArrayList<>();
                final int len = array.length();
                for (int i = 0; i < len; i++) {
                    final ChannelData channel = new QunLabelData();
                    final JSONObject json = array.optJSONObject(i);
                    channel.channelId = SJ.getString(json, "channel_id");
                    channel.name = SJ.getString(json, "channel_name");
                    channelList.add(channel);
                }
                if (ValueUtil.isNonEmptyArrayList(channelList)) {
                    return channelList;
                }
            }
        }
        return null;
    }

    /**
     * Fills clip row 0 or 1 from a post's audio_info: shows the duration in seconds rounded to
     * nearest, e.g. 2499 ms gives 2" and 2500 ms gives 3", and wires a tap to animate that row's
     * icon and play the audio. Other indexes or a holder without that row do nothing; an empty
     * audio_info hides the row.
     */
    private void bindAudioItem(final int index, final ViewHolderItem item, final JSONObject wjson) {
        View layout = null;
        TextView text = null;
        ImageView icon = null;
        switch (index) {
            case 0:
                layout = item.firstAudioLayout;
                text = item.firstAudioText;
                icon = item.firstAudioIcon;
                break;
            case 1:
                layout = item.secondAudioLayout;
                text = item.secondAudioText;
                icon = item.secondAudioIcon;
                break;
        }
        if (layout == null || text == null) {
            return;
        }
        try {
            final JSONObject info = wjson.optJSONObject("audio_info");
            if (ValueUtil.isNonEmptyJsonObject(info)) {
                layout.setVisibility(View.VISIBLE);
                final String audioUrl = info.getString("audio");
                text.setText(((info.optInt("duration") + 500) / 1000) + "\"");
                final ImageView imgIcon = icon;
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        voiceImage = imgIcon;
                        playVoiceAudio(audioUrl);
                    }
                });
            } else {
                layout.setVisibility(View.GONE);
                layout.setOnClickListener(null);
            }
        } catch (final JSONException e) {
            layout.setOnClickListener(null);
        }
    }

    /**
     * Adds or clears the window's full-screen and no-limits flags and hides the comment list while
     * full screen is on.
     */
    @Override
    public void setFullScreen(final boolean fullScreen) {
        if (fullScreen) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            commentList.setVisibility(View.GONE);
        } else {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            commentList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders the post into the header and bars. bIsLast marks the first bind of newly handed-in
     * JSON: only then are byId (even 0), the repost content and originalUid taken, and
     * GetWeiboWorkflow is started to refresh the post. Most fields come from weiboJson, while
     * content, favourite and praise state come from json; an exception skips the rest of the
     * rendering, but the code after the catch still runs.
     */
    void bindWeiboData(final JSONObject json, final boolean bIsLast) {
        try {
            // An empty or null json returns from the whole method here, so none of the trailing
            // updates run.
            if (!ValueUtil.isNonEmptyJsonObject(json)) {
                return;
            }
            subscribeState = SJ.getInt(weiboJson, "subscribe");
            final long byId2 = SJ.getLong(weiboJson, "byid");
            // Later binds keep the old byId unless the post reports a positive one.
            if (bIsLast || byId2 > 0) {
                byId = byId2;
            }
            ownerUid = SJ.getLong(weiboJson, "uid");
            channelId = SJ.getString(weiboJson, "current_channel_id");

            weiboType = WeiboViewHolderUtils.getWeiboType(weiboJson);
            // 初始化群活动详情样式
            if (weiboType == 4 && !groupGameInitialized) {
                // A post first shown with another header swaps to the group activity header once
                // it reports type 4.
                initGroupGameView();
            }
            smsSendTime = SJ.getLong(weiboJson, "send_sms_time");
            // A missing status counts as 1.
            final int sendingStatus = json.has("status") ? SJ.getInt(json, "status") : 1;
            qunJson = weiboJson.optJSONObject("qun");

            final QunPermission permission = StartActivityUtils.getQunPermission(this, weiboJson.optJSONObject("qun"));

            canManage = permission.isAdmin;
            final boolean iscanPost = permission.canPost;
            operationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // sourceId is the qun id; the manager and resend checks below read it.
            sourceId = SJ.getLong(weiboJson, "qid");
            final boolean managerOfQun = QunSrcUtil.isManagerOfQun(this, sourceId);
            final boolean isClassQun = QunSrcUtil.isClass(qunJson);
            // Admins see the operation button on others' type 2 posts only when a resend is
            // possible and they manage the qun or it is a class qun.
            final boolean isNeedShowMoreBar = canManage
                    && shouldResendSms()
                    && (managerOfQun || (!managerOfQun && isClassQun));
            // The operation button is only ever made visible here; a later bind that no longer
            // qualifies leaves it as it was.
            if (weiboType == 2 && (ownerUid == loginUid || isNeedShowMoreBar)) {
                operationText.setVisibility(View.VISIBLE);
                operationText.setBackgroundResource(0);
                operationText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_more_left, 0, 0, 0);
            } else if (weiboType == 3 && (iscanPost || ownerUid == loginUid) && sendingStatus == 1) {// 作业状态为正常的显示
                operationText.setVisibility(View.VISIBLE);
                operationText.setBackgroundResource(0);
                operationText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_more_left, 0, 0, 0);
            }
            if (notifySmsTimeText != null) {
                // On the comment tab (2) a positive SMS time is shown; the seconds value is
                // multiplied by 1000 for formatting, and the bottom area takes the size_34 height.
                if (smsSendTime > 0 && tabType == 2) {
                    final String timeStr = getString(R.string.XNW_JournalDetailActivity_13)
                            + TimeUtil.formatTime(smsSendTime * 1000, "yyyy-MM-dd HH:mm");
                    notifySmsTimeText.setText(timeStr);
                    notifySmsTimeText.setVisibility(View.VISIBLE);
                    final int notify_bar_height = (int) getResources().getDimension(R.dimen.size_34);
                    final ViewGroup.LayoutParams params = barBottomView.getLayoutParams();
                    params.height = notify_bar_height;
                    barBottomView.setLayoutParams(params);
                } else {
                    notifySmsTimeText.setVisibility(View.GONE);
                }
            }

            // currentUserId is re-read from the post's wid or id key on every bind.
            currentUserId = SJ.getLongByKeys(weiboJson, "wid", "id");
            JSONObject content = json;
            // On the first bind of a repost, the embedded rt_weibo becomes the displayed content,
            // tagged weibo_type 1 with byid pointing at the outer post, and its id is kept as
            // repostWid.
            if (bIsLast) {
                if (isRepost) {
                    if (json.has("rt_weibo")) {
                        content = json.optJSONObject("rt_weibo");
                    }
                    content.put("weibo_type", 1);
                    content.put("byid", currentUserId);
                    repostWid = SJ.getLongByKeys(content, "wid", "id");
                }
                originalUid = SJ.getLong(weiboJson, "uid");
            }
            favState = SJ.getInt(json, "is_fav");
            final Drawable iconDrawable = ContextCompat.getDrawable(this,
                    favState == 1 ? R.drawable.tabbottom_fav_click : R.drawable.tabbottom_fav);

            favButton.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
            favButton.setTextColor(ContextCompat.getColor(
                    this,
                    favState == 1 ? R.color.tabbottom_text_other : R.color.tabbottom_text));
            // commentable is true only when the signed-in user wrote json.
            commentable = AppUtils.getCurrentUid() == json.optLong("uid");
            // For a repost the bars are bound from the embedded post.
            bindBottomBars(isRepost ? content : json);

            if (isHomeworkType()) {
                final long deadline = json.optLong("deadline");
                final String course = json.optString("course");

                // The deadline is in seconds; e.g. deadline 1000 with now at 1,000,500 ms gives
                // 1,000,000 < 1,000,500, so it is past and gets the bg_ffaa33 colour.
                final int color = getResources().getColor(
                        deadline * 1000 < System.currentTimeMillis() ? R.color.bg_ffaa33
                                : R.color.user_name_color);
                commitTimeText.setTextColor(color);
                commitTimeText.setText(deadline > 0 ? HomeworkHolderUtils.formatDeadline(this, deadline) : "");
                if (courseText != null) {
                    courseText.setText(course);
                }
                if (attentionText != null) {
                    // A missing xcourse_work_summary throws here, and the outer catch skips the
                    // rest of the rendering.
                    final String attention = json.optJSONObject("xcourse_work_summary").optString("attention");
                    if (ValueUtil.isNotEmpty(attention)) {
                        attentionText.setText(attention);
                    } else {
                        attentionLayout.setVisibility(View.GONE);
                    }
                }
            }

            final boolean praise = JournalBarHolder.isPraised(json);
            if (praiseText != null && journalBar != null && barLayout != null) {
                praiseText.setSelected(praise);
                praiseText.setText(getString(R.string.praise_str));
                praiseText.setTextColor(ContextCompat.getColorStateList(
                        this,
                        praise ? R.color.orange : R.color.tabbottom_text));
            }
            // Group activities and posts whose type key is 7 use the group activity detail binder.
            if (weiboType == 4 || SJ.getInt(json, "type") == 7) {
                if (bIsLast) {
                    // is_top is read on the first bind only; afterwards WeiboFlag events keep
                    // isTop.
                    isTop = SJ.getLong(json, "is_top", 0L) == 1L;
                    new DetailWorkflowSet.GetWeiboWorkflow(JournalDetailActivity.this, Long.toString(getWeiboId()),
                            json.optString("byid"), entryFrom == 5).execute();
                }
                GroupGameDetail.bindDetail(this, groupGameHolder, json);
            } else if (weiboType == 11) {
                // Course work posts with is_long 5 refetch on the first bind, passing the
                // forwarded-from id.
                HomeworkCourseSentItem.fillData(this, courseSentHolder, json);
                if (SJ.getLong(json, "is_long") == 5 && bIsLast) {
                    new DetailWorkflowSet.GetWeiboWorkflow(JournalDetailActivity.this, Long.toString(getWeiboId()),
                            Long.toString(getRepostWid(content)), entryFrom == 5).execute();
                }
            } else {
                // hasVideo is computed before WeiboItem binds the holder; with a video and a
                // controller, message 11 goes to the base VideoHandler and tapping the video icon
                // shows the controls.
                final boolean hasVideo = hasVideo(content);
                WeiboItem.bindWeiboItem(this, mainHolder, content);
                if (hasVideo && videoController != null) {
                    callbackHandler.sendEmptyMessage(11);
                    mainHolder.videoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            videoController.showControls();
                        }
                    });
                }
                // Forces a web reload on later binds or when entered with from 1; the first normal
                // bind loads only if the URL changed.
                loadWebContent(mainHolder, content, !bIsLast || entryFrom == 1);
                // Type 6 posts and entryFrom 5 hide the source qun name and label while keeping
                // their space.
                if (weiboType == 6) {
                    if (mainHolder.qunSourceName != null && mainHolder.qunSourceLabel != null) {
                        mainHolder.qunSourceName.setVisibility(View.INVISIBLE);
                        mainHolder.qunSourceLabel.setVisibility(View.INVISIBLE);
                    }
                }
                if (entryFrom == 5) {
                    mainHolder.qunSourceName.setVisibility(View.INVISIBLE);
                    mainHolder.qunSourceLabel.setVisibility(View.INVISIBLE);
                }
                int padding = 0;
                if (weiboType == 3 || weiboType == 0) {
                    final JSONArray jsonAudios = content.optJSONArray("audio_list");
                    // More than one clip on type 0 or 3 shows the count in full-width parentheses,
                    // e.g. three clips show （3）; otherwise the post's clip and the forwarded
                    // post's clip go to rows 0 and 1.
                    if (ValueUtil.isNonEmptyJsonArray(jsonAudios) && jsonAudios.length() > 1) {
                        // 适用于点击播放，多条语音情形
                        audiosLayout.setVisibility(View.VISIBLE);
                        audioNumText.setText("\uff08" + jsonAudios.length() + "\uff09");
                        final List<AudioInfo> audios = new ArrayList<>();
                        for (int i = 0; i < jsonAudios.length(); i++) {
                            final JSONObject obj = (JSONObject) jsonAudios.opt(i);
                            final AudioInfo info = new AudioInfo(obj);
                            audios.add(info);
                        }
                    } else {
                        bindAudioItem(0, mainHolder, content);
                        final JSONObject rt = content.optJSONObject("rt_weibo");
                        if (ValueUtil.isNonEmptyJsonObject(rt)) {
                            bindAudioItem(1, mainHolder, rt);
                            // A forwarded post of type 13 gets 10 dp of bottom padding under the
                            // forwarded block.
                            padding = 13 == WeiboViewHolderUtils.getWeiboType(rt) ? DensityUtil.dip2px(this, 10) : 0;
                        }
                    }
                }
                mainHolder.rtWeiboLayout.setPadding(0, 0, 0, padding);
                // Normal non-homework posts keep the bottom bar's current visibility (hidden for
                // entryFrom 3); homework or another status hides it except with entryFrom 1.
                if (!isHomeworkType() && sendingStatus == 1) {
                    setBottomBarVisibility(entryFrom == 3 ? View.GONE : homeItemLayout.getVisibility());
                } else {
                    setBottomBarVisibility(entryFrom == 1 ? View.VISIBLE : View.GONE);
                }

                final String text = content.optString("content");
                // The first bind outside entryFrom 1 takes is_top and refetches the full post with
                // the forwarded-from id.
                if (bIsLast && entryFrom != 1) {
                    isTop = (SJ.getLong(content, "is_top", 0L) == 1L);
                    new DetailWorkflowSet.GetWeiboWorkflow(JournalDetailActivity.this, Long.toString(getWeiboId()),
                            Long.toString(getRepostWid(content)), entryFrom == 5).execute();
                }

                if (entryFrom == 1) {
                    hideVoteViews();
                }
                // HTML is turned into text off the main thread and published to contentBuffer in
                // one assignment. E.g. content "<b>Hi</b>" forwarding user1's "ok" gives "Hi", a
                // line break, a resource label and "@user1:ok".
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final StringBuffer buffer = new StringBuffer();
                        final Spanned message = Html.fromHtml(text, null, null);
                        buffer.append(message);
                        final JSONObject rt = json.optJSONObject("rt_weibo");
                        if (rt != null) {
                            final JSONObject user = rt.optJSONObject("user");
                            final String account = SJ.getString(user, "account");
                            final Spanned rmessage = Html.fromHtml(
                                    "@" + account + ":" + rt.optString("content"), null, null);
                            buffer.append(" \n").append(getString(R.string.XNW_JournalDetailActivity_15))
                                    .append(rmessage);
                        }
                        contentBuffer = buffer;
                    }
                }).start();
            }

            // The more button of a type 6 post shows for the owner while the parent activity is
            // open, for admins, and for the parent activity's owner.
            if (weiboType == 6) {
                // 是自己的发布的活动且活动是有效的 或者是 管理员
                final boolean bIsActiveComment = (ownerUid == loginUid && isOpusActive()) || canManage
                        || (loginUid == activityUid);
                moreLayout.setVisibility(bIsActiveComment ? View.VISIBLE : View.GONE);
            }
            // Both video switchers are pointed at the post and at its forwarded post on every
            // bind.
            if (videoSwitcher != null) {
                videoSwitcher.setupVideo(json);
            }
            if (secondVideoSwitcher != null) {
                secondVideoSwitcher.setupVideo(WeiboItem.getRtWeibo(SJ.getLong(json, "id")));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Cleared before updateTabBarState, which only ever sets them to true, so each bind
        // recomputes them from the post and its forwarded post.
        forbidForward = false;
        forbidComment = false;

        updateTabBarState(json);

        // true means receipts are refetched but a received notice never triggers the redirect in
        // loadNotifyReceipts.
        loadNotifyReceipts(true);
    }

    /**
     * Finds and wires the fixed views, builds the header for the current weiboType (group
     * activity, course work, material item for type 7, generic detail otherwise), adds it and a
     * type-dependent footer to the list, and adjusts the bottom bar for entryFrom 1, type 2, own
     * homework and entryFrom 3. It runs before the first bindWeiboData and relies on weiboJson and
     * weiboType set in onCreate.
     */
    protected void initView() {
        topLayout = this.findViewById(R.id.rl_top);

        operationText = findViewById(R.id.tv_operation);
        operationText.setOnClickListener(this);
        operationText.setVisibility(View.INVISIBLE);

        final TextView titleText = findViewById(R.id.tv_title);
        titleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                mainHolder.webView.reload();
            }
        });
        homeItemLayout = this.findViewById(R.id.linear_homeitem);

        forwardLayout = (RelativeLayout) findViewById(R.id.rl_forward);
        final RelativeLayout chatLayout = findViewById(R.id.rl_chat);
        final RelativeLayout commentLayout = findViewById(R.id.rl_comment);
        final RelativeLayout copyLayout = findViewById(R.id.rl_copy);
        final RelativeLayout favLayout = findViewById(R.id.rl_fav);
        final RelativeLayout yizanLayout = findViewById(R.id.rl_yizan);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);

        forwardLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        yizanLayout.setOnClickListener(this);

        praiseText = (TextView) findViewById(R.id.tv_yizan);
        commentText = (TextView) findViewById(R.id.tv_comment);
        commentText.setOnClickListener(this);
        forwardText = (TextView) findViewById(R.id.tv_forward);
        forwardText.setOnClickListener(this);

        favButton = findViewById(R.id.tv_fav);
        favButton.setOnClickListener(this);

        final TextView chatText = findViewById(R.id.tv_chat);
        chatText.setOnClickListener(this);

        final TextView copyText = findViewById(R.id.tv_copy);
        copyText.setOnClickListener(this);

        noticeSentBarLayout = findViewById(R.id.rl_notice_sent_bar);
        barLayout = findViewById(R.id.rl_bar);

        // Title and pinned bar by type: 0 and 4 use a journal bar, 6 a journal bar without
        // forwarding plus the parent activity ids, 2 hides the pinned bar and binds the notice bar
        // for own posts, and the homework types bind the sent-homework bar for own homework.
        switch (weiboType) {
            case 0:
            case 4:
                titleText.setText(getString(weiboType == 4 ? R.string.XNW_JournalDetailActivity_4
                        : R.string.XNW_JournalDetailActivity_5));
                noticeSentBarLayout.setVisibility(View.GONE);
                journalBarHolder2 = new JournalBarHolder.Holder();
                JournalBarHolder.init(barLayout, journalBarHolder2, this);
                break;
            case 6:
                final int uid = SJ.getInt(weiboJson, "uid");
                titleText.setText(getString(loginUid == uid ? R.string.XNW_JournalDetailActivity_6
                        : R.string.XNW_JournalDetailActivity_7));
                noticeSentBarLayout.setVisibility(View.GONE);
                journalBarHolder2 = new JournalBarHolder.Holder();
                // activityWid and activityUid are only set here, so they stay 0 for other types.
                activityWid = SJ.getInt(weiboJson, "activity_wid");
                activityUid = SJ.getInt(weiboJson, "activity_uid");
                JournalBarHolder.init(barLayout, journalBarHolder2, this);
                forwardLayout.setVisibility(View.GONE);
                break;
            case 2:
                titleText.setText(getString(R.string.XNW_JournalDetailActivity_2));
                barLayout.setVisibility(View.GONE);
                if (WeiboViewHolderUtils.isSentBy(weiboJson, AppUtils.getCurrentUid())) {
                    noticeSentReceiptHolder = new NoticeSentBarHolder.Holder();
                    NoticeSentBarHolder.init(noticeSentBarLayout, noticeSentReceiptHolder, this);
                }
                noticeSentBarLayout.setVisibility(View.GONE);
                break;
            case 8:
            case 11:
            case 3:
                titleText.setText(getString(R.string.XNW_JournalDetailActivity_3));
                if (WeiboViewHolderUtils.isMySentHomework(weiboJson)) {
                    homeworkSentHolder2 = new HomeworkSentBarHolder.Holder();
                    HomeworkSentBarHolder.init(barLayout, homeworkSentHolder2, this);

                } else {
                    barLayout.setVisibility(View.GONE);
                }
                noticeSentBarLayout.setVisibility(View.GONE);
                break;
        }
        // A vote post's title overrides the type title.
        if (isVoteType()) {
            titleText.setText(getString(R.string.XNW_JournalDetailActivity_8));
        }
        commentList = (ListView) this.findViewById(R.id.comment_listview);
        videoLayout = (MyVideoLayout) findViewById(R.id.vl_video_player);

        // Only the generic header builds mainHolder and a MyVideoController, so videoController
        // stays null for group activity and course work headers.
        if (weiboType == 4) {
            headerView = LayoutInflater.from(this).inflate(R.layout.group_game_detail, null);

            final LinearLayout ll_group_game_body = (LinearLayout) headerView
                    .findViewById(R.id.ll_group_game_body);
            BaseActivityUtils.initBodyLayout(ll_group_game_body, null);
            initGroupGameBar(headerView);
            groupGameInitialized = true;
        } else if (weiboType == 11) {
            headerView = LayoutInflater.from(this).inflate(R.layout.course_work_sent_item_for_detail, null);
            initHomeworkBar(headerView);
        } else {
            if (weiboType == 7) {
                headerView = LayoutInflater.from(this).inflate(R.layout.material_list_item, null);
            } else {
                headerView = LayoutInflater.from(this).inflate(R.layout.weibo_all_detail, null);
            }
            initDetailBars(headerView);
            videoController = new MyVideoController(this, videoLayout, commentList, mainHolder.videoLayout);
            videoController.setVideoControllerListener(new MyVideoController.VideoControllerListener() {
                @Override
                public void onFullScreenChanged(boolean fullScreen) {
                    JournalDetailActivity.this.setFullscreen(fullScreen);
                }
            });
        }

        commentList.setCacheColorHint(0);
        commentList.setDivider(ContextCompat.getDrawable(this, R.drawable.listview_line_2));
        commentList.setDividerHeight(1);
        commentList.addHeaderView(headerView);
        // With a column extra, each growth of the header posts MSG_RESIZED 300 ms later carrying
        // the new height, and cbHandler scrolls to the bar once the height has stopped changing.
        if (this.getIntent().getIntExtra("column", -1) > 0) {
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (headerView.getHeight() > headerHeight) {
                        headerHeight = headerView.getHeight();
                        final Message msg = callbackHandler.obtainMessage(
                                cbHandler.MSG_RESIZED, Integer.valueOf(headerHeight));
                        callbackHandler.sendMessageDelayed(msg, 300);
                    }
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
        if (entryFrom == 1) {
            barLayout.setVisibility(View.GONE);
            noticeSentBarLayout.setVisibility(View.GONE);
        }
        // The footer starts at full screen height and is resized later by updateFooterHeight.
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(this));
        // Footer by type: 1 and 9 get none, 2 and 3 a white filler only for the user's own notice
        // or homework, every other type the user grid.
        switch (weiboType) {
            case 1:
                break;
            case 2:
                if (WeiboViewHolderUtils.isSentBy(weiboJson, AppUtils.getCurrentUid())) {
                    footerView = new View(this);
                    footerView.setBackgroundColor(Color.WHITE);
                }
                break;
            case 3:
                if (WeiboViewHolderUtils.isMySentHomework(weiboJson)) {
                    footerView = new View(this);
                    footerView.setBackgroundColor(Color.WHITE);
                }
                break;
            case 9:
                break;
            default:
                footerView = LayoutInflater.from(this).inflate(R.layout.weibo_grid_users, null);

                break;
        }
        if (footerView != null) {
            footerView.setLayoutParams(params);
            commentList.addFooterView(footerView);

            // A white filler has no grid or button, so memberGridView and moreMemberButton stay
            // null for it.
            memberGridView = footerView.findViewById(R.id.grid_member);
            gridUsersAdapter = new GridUsersAdapter(this, memberList);

            moreMemberButton = footerView.findViewById(R.id.btn_more_member);
            if (memberGridView != null) {
                updateGridColumns();
                memberGridView.setVerticalSpacing(0);
                memberGridView.setSelector(new ColorDrawable(0));
                memberGridView.setAdapter(gridUsersAdapter);
                memberGridView.setOnItemClickListener(gridUsersAdapter);
            }
            if (moreMemberButton != null) {
                moreMemberButton.setOnClickListener(this);
                moreMemberButton.setVisibility(View.GONE);
            }
        }
        commentList.setOnItemClickListener(this);
        commentList.setOnItemLongClickListener(this);

        // The pinned-bar logic is installed only when both bars exist and not for entryFrom 1;
        // video scroll handling rides on the same listener.
        if (this.barLayout != null && this.journalBar != null && entryFrom != 1) {
            commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    if (videoController != null) {
                        videoController.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    // visible means the pinned bar should show: the header is scrolled away, or
                    // the in-list bar is off screen or clipped. With a 100 px bar, while
                    // headerShown is true the result stays true only while under 4 px of the
                    // in-list bar shows, and while false it turns true once under 96 px shows.
                    boolean visible = firstVisibleItem > 0;
                    if (visibleItemCount > 1 && firstVisibleItem == 0) {
                        if (JournalDetailActivity.this.barLayout != null) {
                            final Rect r = new Rect();
                            visible = !journalBar.getGlobalVisibleRect(r) ||
                                    (headerShown ? r.height() < 4
                                            : r.height() < journalBar.getHeight() - 4);
                        }
                    }
                    // Layouts change only when the computed state differs from the last one.
                    if (headerShown != visible) {
                        final View v = (View) JournalDetailActivity.this.barLayout.getParent();
                        // The pinned journal bar is used for all but type 2, votes and entryFrom
                        // 3; type 2 uses the notice bar instead.
                        final boolean visibleFooter = visible
                                && weiboType != 2 && !isVoteType() && entryFrom != 3;
                        if (!JournalDetailActivity.this.barLayout.isShown() && visibleFooter) {
                            JournalDetailActivity.this.barLayout.setVisibility(View.VISIBLE);
                        } else if (JournalDetailActivity.this.barLayout.isShown() && weiboType == 2) {
                            // weiboType == 2 是通知
                            JournalDetailActivity.this.barLayout.setVisibility(View.GONE);
                        }

                        int h1 = 0;
                        if (visibleFooter) {
                            h1 = JournalDetailActivity.this.journalBar.getHeight();
                        }
                        final boolean visibleFooter2 = visible
                                && weiboType == 2;
                        if (!JournalDetailActivity.this.noticeSentBarLayout.isShown() && visibleFooter2) {
                            JournalDetailActivity.this.noticeSentBarLayout.setVisibility(View.VISIBLE);
                        } else if (JournalDetailActivity.this.noticeSentBarLayout.isShown()
                                && weiboType != 2) {
                            JournalDetailActivity.this.noticeSentBarLayout.setVisibility(View.GONE);
                        }
                        if (visibleFooter2) {
                            h1 = JournalDetailActivity.this.journalBar.getHeight();
                        }
                        // The pinned bars' parent takes journalBar's height while a bar shows and
                        // 0 otherwise.
                        final ViewGroup.LayoutParams params = v.getLayoutParams();
                        if (h1 != params.height) {
                            params.height = h1;
                            v.setLayoutParams(params);
                        }
                        headerShown = visible;
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (videoController != null) {
                        videoController.onScrollStateChanged(view, scrollState);
                    }
                }
            });
        }

        // Chat is disabled for the user's own post except with entryFrom 1, where the chat slot
        // becomes the restore button.
        ownerUid = SJ.getLong(weiboJson, "uid");
        if (entryFrom != 1 && ownerUid == AppUtils.getCurrentUid()) {
            chatLayout.setClickable(false);
        } else {
            chatLayout.setOnClickListener(this);
        }
        // entryFrom 1 turns the bottom bar into restore (chat slot) and delete (copy slot), with
        // restore grayed and disabled when is_recover is false.
        if (entryFrom == 1) {
            commentLayout.setVisibility(View.GONE);
            if (weiboJson != null) {
                chatLayout.setVisibility(View.VISIBLE);
                chatText.setText(getString(R.string.XNW_JournalDetailActivity_9));
                chatText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_recycle_restore, 0, 0);
                chatText.setOnClickListener(this);

                if (!SJ.getBoolean(weiboJson, "is_recover", true)) {
                    chatText.setTextColor(ContextCompat.getColorStateList(this, R.color.gray_99));
                    chatText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_recycle_restore, 0, 0);
                    chatText.setEnabled(false);
                }
            }
            forwardLayout.setVisibility(View.GONE);

            copyLayout.setVisibility(View.VISIBLE);
            copyText.setOnClickListener(this);
            copyText.setText(getString(R.string.XNW_JournalDetailActivity_10));
            copyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_recycle_del, 0, 0);

            moreLayout.setVisibility(View.GONE);
            yizanLayout.setVisibility(View.GONE);
            favLayout.setVisibility(View.GONE);
        } else if (weiboType == 2) {
            // Type 2 keeps only copy and, for others' posts, chat.
            commentLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(ownerUid == loginUid ? View.GONE : View.VISIBLE);

            forwardLayout.setVisibility(View.GONE);

            copyLayout.setVisibility(View.VISIBLE);

            moreLayout.setVisibility(View.GONE);
            yizanLayout.setVisibility(View.GONE);
            favLayout.setVisibility(View.GONE);
        }
        // The user's own homework hides the bottom bar.
        if (isHomeworkType() && WeiboViewHolderUtils.isMySentHomework(weiboJson)) {
            setBottomBarVisibility(View.GONE);
        }
        // entryFrom 3 shows the homework title and hides every bar.
        if (entryFrom == 3) {
            titleText.setText(getString(R.string.XNW_JournalDetailActivity_3));
            barLayout.setVisibility(View.GONE);
            noticeSentBarLayout.setVisibility(View.GONE);
            setBottomBarVisibility(View.GONE);
        }
    }

    /**
     * Binds the bar holders of the current type from json: where a header and a pinned holder both
     * exist both are bound, and sent or received variants are chosen from the post.
     */
    void bindBottomBars(final JSONObject json) {
        switch (weiboType) {
            case 0:
                JournalBarHolder.bind(this, journalBarHolder, json, true);
                JournalBarHolder.bind(this, journalBarHolder2, json, true);
                break;
            case 6:
            case 4:
                JournalBarHolder.bindWithType(this, journalBarHolder, json, 4, true);
                JournalBarHolder.bind(this, journalBarHolder2, json, true);
                break;
            case 2:
                if (WeiboViewHolderUtils.isSentBy(json, AppUtils.getCurrentUid())) {
                    NoticeSentBarHolder.bind(this, noticeSentHolder, json);
                    NoticeSentBarHolder.bind(this, noticeSentReceiptHolder, json);
                } else {
                    NoticeRecvBarHolder.bind(noticeRecvHolder, json);
                }
                break;
            case 8:
            case 11:
            case 3:
                if (WeiboViewHolderUtils.isMySentHomework(json)) {
                    HomeworkSentBarHolder.bind(this, homeworkSentHolder, json);
                    HomeworkSentBarHolder.bind(this, homeworkSentHolder2, json);
                } else {
                    NoticeRecvBarHolder.bind(noticeRecvHolder, json);
                }
                break;
            default:
        }
    }

    /**
     * Sets the forward and comment icons and colours from forbid_rt and forbid_comment. Flags only
     * move from false to true and rt_weibo is checked recursively, so a forward of a post that
     * forbids commenting also shows commenting forbidden. Group activities outside entryFrom 1 go
     * to updateGroupGameTabState instead.
     */
    private void updateTabBarState(final JSONObject json) {
        if (json == null) {
            return;
        }
        if (weiboType == 4 && entryFrom != 1) {
            updateGroupGameTabState(json);
            return;
        }
        if (!forbidForward) {
            forbidForward = SJ.getInt(json, "forbid_rt", 0) == 1;
        }
        if (!forbidComment) {
            forbidComment = SJ.getInt(json, "forbid_comment", 0) == 1;
        }
        if (json.has("rt_weibo")) {
            final JSONObject rt = json.optJSONObject("rt_weibo");
            updateTabBarState(rt);
        }
        forwardText.setCompoundDrawablesWithIntrinsicBounds(0, forbidForward ? R.drawable.tabbottom_forward_forbid
                : R.drawable.tabbottom_forward, 0, 0);
        forwardText.setTextColor(ContextCompat.getColor(this,
                forbidForward ? R.color.tabbottom_text_gray3
                        : R.color.tabbottom_text));
        commentText.setCompoundDrawablesWithIntrinsicBounds(0, forbidComment ? R.drawable.tabbottom_comment_forbid
                : R.drawable.tabbottom_comment, 0, 0);
        commentText.setTextColor(ContextCompat.getColor(this,
                forbidComment ? R.color.tabbottom_text_gray3
                        : R.color.tabbottom_text));
    }

    /**
     * Derives whether the apply button works: status 0 needs qun membership, 1 only allows an
     * already applied user, 2 and 3 never allow, and then the deadline check below applies. E.g.
     * status 0, member, deadline now + 3600 gives true; deadline now - 1 gives false.
     */
    private void updateGroupGameTabState(final JSONObject json) {
        final JSONObject user = json.optJSONObject("user");
        final JSONObject qun = json.optJSONObject("qun");
        final boolean isOwn = SJ.getInt(user, "id") == AppUtils.getCurrentUid();
        final boolean isQunMember = SJ.getInt(json, "is_qun_member") > 0;
        final boolean applied = SJ.getInt(json, "applied") == 1;
        canApply = true;
        notQunMember = !isQunMember;
        activityStatus = SJ.getInt(json, "activity_status", 0);
        switch (activityStatus) {
            case 0:
                canApply = isQunMember;
                break;
            case 1:
                canApply = applied;
                break;
            case 2:
                canApply = false;
                break;
            case 3:
                canApply = false;
                break;
        }
        final long now = System.currentTimeMillis() / 1000;
        // The apply deadline (in seconds) can only close what the status switch above left open.
        canApply = canApply && SJ.getLong(json, "apply_deadline") > now;
        if (isQunMember) {
            // Members see the cancel label once applied; non-members have the whole forward slot
            // hidden.
            forwardText.setText(applied ? R.string.tab_cancel_enroll : R.string.XNW_JournalDetailActivity_12);
        }
        forwardLayout.setEnabled(canApply);
        forwardLayout.setVisibility(notQunMember ? View.GONE : View.VISIBLE);
        forwardText.setCompoundDrawablesWithIntrinsicBounds(0, canApply ? R.drawable.tabbottom_applied
                : R.drawable.tabbottom_applied_forbid, 0, 0);
        forwardText.setTextColor(ContextCompat.getColor(this,
                canApply ? R.color.tabbottom_text
                        : R.color.tabbottom_text_gray3));
        moreLayout.setVisibility(View.GONE);
        final boolean label6qun = QunSrcUtil.isLabel6Qun(qun);
        // The operation button shows outside entryFrom 1 for admins, the author, or quns
        // QunSrcUtil.isLabel6Qun accepts.
        final boolean hideBar = !(entryFrom != 1 && (canManage || isOwn || label6qun));
        operationText.setVisibility(hideBar ? View.GONE : View.VISIBLE);
    }

    /**
     * Records the tab and marks its count view selected in every bar that contains it.
     */
    private void updateTabType(final int type) {
        tabType = type;
        setTabSelected(R.id.tv_forward_count, type == 1);
        setTabSelected(R.id.tv_comment_count, type == 2);
        setTabSelected(R.id.tv_be_read_count, type == 3);
        setTabSelected(R.id.tv_up_count, type == 4);
    }

    /**
     * The same count view id may exist in the header bar, the pinned bar and the notice bar; each
     * copy found is updated.
     */
    private void setTabSelected(final int res, final boolean selected) {
        View view = null;
        try {
            if (this.journalBar != null) {
                view = this.journalBar.findViewById(res);
                if (view != null) {
                    view.setSelected(selected);
                }
            }
            if (this.barLayout != null) {
                view = this.barLayout.findViewById(res);
                if (view != null) {
                    view.setSelected(selected);
                }
            }
            if (this.noticeSentBarLayout != null) {
                view = this.noticeSentBarLayout.findViewById(res);
                if (view != null) {
                    view.setSelected(selected);
                }
            }
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the generic header for the group activity header after a bind reports type 4, and
     * moves the list onto a GroupGameAppliedAdapter sharing comments and receiptList.
     */
    private void initGroupGameView() {
        groupGameInitialized = true;
        weiboType = 4;
        commentList.removeHeaderView(headerView);
        headerView = LayoutInflater.from(this).inflate(R.layout.group_game_detail, null);
        final LinearLayout ll_group_game_body = headerView.findViewById(R.id.ll_group_game_body);
        BaseActivityUtils.initBodyLayout(ll_group_game_body, null);
        initGroupGameBar(headerView);
        commentList.addHeaderView(headerView);
        if (groupGameAdapter == null) {
            groupGameAdapter = new GroupGameAppliedAdapter(this, comments, receiptList, AppUtils.getCurrentUid(),
                    weiboJson);
        }
        commentList.setAdapter(groupGameAdapter);
    }

    /**
     * Reserves the bottom bar's height as the list's bottom margin while it shows; before the bar
     * is laid out its height is 0, so no margin is reserved yet.
     */
    private void setBottomBarVisibility(final int visibility) {
        homeItemLayout.setVisibility(visibility);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentList.getLayoutParams();
        if (visibility == View.GONE) {
            params.bottomMargin = 0;
        } else {
            params.bottomMargin = homeItemLayout.getHeight();
        }
        commentList.setLayoutParams(params);
    }

    private void unregisterAllSentReceiver() {
        if (allSentReceiver != null) {
            unregisterReceiver(allSentReceiver);
            allSentReceiver = null;
        }
    }

    /**
     * When writing is disabled, offers the phone-number screen instead; class quns confirm through
     * NotifySMSPrompter before resending, other quns resend directly.
     */
    private void onResendSmsClicked() {
        if (DisableWriteMgr.isWriteDisabled(0)) {
            new MyAlertDialog.Builder(this).setTitle(getString(R.string.XNW_AddQuickLogActivity_63))
                    .setMessage(getString(R.string.XNW_AddQuickLogActivity_64))
                    .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            dialogInterface.dismiss();
                        }
                    }).setNeutralButton(getString(R.string.XNW_AddQuickLogActivity_65),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            dialogInterface.dismiss();
                            startActivity(new Intent(JournalDetailActivity.this, ModifyUserPhoneActivity.class));
                        }
                    }).create().show();
        } else {
            if (QunSrcUtil.isClass(qunJson)) {
                if (notifySmsPrompter == null) {
                    notifySmsPrompter = new NotifySMSPrompter(JournalDetailActivity.this, loginUid, sourceId);
                    notifySmsPrompter.setListener(new NotifySMSPrompter.OnNotifySMSListener() {
                        @Override
                        public void onNotified() {
                            new DetailWorkflowSet.ResendNotifySmsWorkflow(JournalDetailActivity.this, "", true,
                                    currentUserId, 1).execute();
                        }
                    });
                }
                notifySmsPrompter.promptNotify();
            } else {
                new DetailWorkflowSet.ResendNotifySmsWorkflow(JournalDetailActivity.this, "", true, currentUserId, 1)
                        .execute();
            }
        }
    }

    /**
     * Type 2 only. The sender requests lists 1 and 2, plus 3 and 4 once send_sms_time is positive;
     * for other users, unless onlyList is set, a post they did not receive that
     * WeiboViewHolderUtils marks for redirect opens elsewhere and this screen finishes.
     */
    private void loadNotifyReceipts(final boolean onlyList) {
        if (weiboType == 2) {
            if (WeiboViewHolderUtils.isSentBy(weiboJson, AppUtils.getCurrentUid())) {
                final int sentCount = (weiboJson.optInt("send_sms_time", 0) > 0) ? 4 : 2;
                for (int type = 1; type <= sentCount; ++type) {
                    new GetQunNotifyReceiptWorkFlow(this, currentUserId, type).execute();
                }

            } else {
                if (!onlyList && !WeiboViewHolderUtils.isReceiverOf(weiboJson, AppUtils.getCurrentUid())) {
                    if (WeiboViewHolderUtils.isRedirectNotify(weiboJson)) {
                        StartActivityUtils.openWeiboSendOrReceive(this, weiboJson, 0);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * On the comment tab of types 0 and 4 the more button shows while totalCount exceeds the
     * adapter's rows: 45 comments with 20 loaded make it visible, 20 of 20 make it INVISIBLE.
     */
    private void updateMoreMemberVisibility() {
        switch (weiboType) {
            case 0:
                if (tabType == 2) {
                    if (moreMemberButton != null) {
                        moreMemberButton.setVisibility(totalCount <= detailMixAdapter.getCount() ? View.INVISIBLE
                                : View.VISIBLE);

                    }
                }
                break;
            case 4:
                if (tabType == 2) {
                    if (moreMemberButton != null) {
                        moreMemberButton
                                .setVisibility(totalCount <= groupGameAdapter.getCount() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Adapter whose row count updateFooterHeight uses: receipts for type 2 and homework, the
     * applied list for type 4, the mix adapter otherwise.
     */
    private BaseAdapter getActiveListAdapter() {
        switch (weiboType) {
            case 2:
            case 3:
            case 8:
            case 11:
                return notifyReceiptAdapter;
            case 4:
                return groupGameAdapter;
            default:
                return detailMixAdapter;
        }
    }

    /**
     * Back is ignored while the video switcher is full screen.
     */
    @Override
    public void onBackPressed() {
        if (videoSwitcher != null && videoSwitcher.isFullscreen()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Dispatches clicks by view id from the bars, footer and dialogs; unknown ids return at once.
     */
    @Override
    public void onClick(final View view) {
        final Drawable favDrawable2 = ContextCompat.getDrawable(this, R.drawable.note_detail_cur_b1);
        if (favDrawable2 != null) {
            favDrawable2.setBounds(0, 0, favDrawable2.getMinimumWidth(),
                    favDrawable2.getMinimumHeight());
        }
        // opus_wid is read up front for the apply confirmation below.
        final long opus_wid = SJ.getLong(weiboJson, "opus_wid");

        switch (view.getId()) {
            case R.id.btn_more_cannel:
                this.moreDialog.dismiss();
                break;
            case R.id.rl_yizan: {

                new DetailWorkflowSet.SetPraiseWorkflow(this, weiboJson).execute();
                break;
            }
            case R.id.rl_be_read_list:
                switchTab(3);
                break;
            case R.id.rl_forward:
            case R.id.tv_forward: {
                animateTabIndicator(1);
                // For a group activity the forward slot is the apply button; non-members or a
                // closed application get nothing.
                if (weiboType == 4) {

                    if (notQunMember || !canApply) {
                        break;
                    }

                    try {
                        final int applyStatus = SJ.getInt(weiboJson, "applied", 0);
                        // Applied with an opus posted goes through the confirmation dialog, built
                        // on first need; otherwise the current apply status is sent at once.
                        if (applyStatus == 1 && opus_wid > 0) {

                            if (applyDialog == null) {
                                showApplyDialog(applyStatus);
                            }
                            applyDialog.show();
                        } else {
                            new DetailWorkflowSet.SetApplyActivityWorkflow(JournalDetailActivity.this,
                                    "" + currentUserId, applyStatus).execute();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                if (forbidForward) {
                    break;
                }
                final boolean forbidCommentFlag = SJ.getBoolean(weiboJson, "forbid_comment");
                StartActivityUtils.openWriteWeiboForbidComment(this, currentUserId, forbidCommentFlag);
                break;
            }
            case R.id.rl_forward_list:
                switchTab(1);
                break;
            case R.id.tv_operation:
                if (videoController != null) {
                    videoController.pause();
                }
                // With entryFrom 1 the operation button does nothing; otherwise the type picks the
                // dialog.
                if (entryFrom != 1) {
                    if (weiboType == 4) {
                        animateTabIndicator(3);
                        showMoreOperationDialog();
                    } else if (isHomeworkType()) {
                        showPhotoChooseDialog();
                    } else if (weiboType == 2) {
                        showNotifyOperationDialog();
                    }
                }
                break;

            case R.id.rl_chat:
            case R.id.tv_chat: {
                animateTabIndicator(0);
                // With entryFrom 1 this slot restores the post when is_recover allows it;
                // otherwise it opens a chat with the author.
                if (entryFrom == 1) {
                    final boolean isRecover = SJ.getBoolean(weiboJson, "is_recover", true);
                    if (isRecover) {
                        new DetailWorkflowSet.DoRecycleWeiboWorkflow(this, currentUserId, true).execute();
                    }
                } else {
                    final JSONObject userJson = weiboJson.optJSONObject("user");
                    if (ValueUtil.isNonEmptyJsonObject(userJson)) {
                        final UserTitleBean bean = new UserTitleBean();
                        bean.setTitleJson(userJson);
                        JumpPersonChatUtil.openChat(this, bean, false, null);
                    }
                }
                break;
            }
            case R.id.rl_copy:
            case R.id.tv_copy: {
                animateTabIndicator(1);
                if (entryFrom == 1) {
                    showRecycleDialog();
                } else {
                    // Without a share link but with a known qun, ShareWorkflow kind 2 runs first;
                    // otherwise the text is copied directly.
                    if (!ValueUtil.isNotEmpty(shareUrl) && sourceId > 0) {
                        new DetailWorkflowSet.ShareWorkflow(2, currentUserId, byId, this).execute();
                    } else {
                        copyContent();
                    }
                }
                break;
            }
            case R.id.rl_up_list:
                switchTab(4);
                break;

            case R.id.user_qun_src: {
                final String sourceQid = "" + sourceId;
                StartActivityUtils.startQunHome(this, sourceQid);
                break;
            }
            case R.id.rl_more: {
                animateTabIndicator(3);
                if (videoController != null) {
                    videoController.pause();
                }
                // showActivityMoreDialog shows itself, while showMoreDialog only builds the sheet,
                // so it is shown here.
                if (weiboType == 6) {
                    showActivityMoreDialog();
                } else {
                    showMoreDialog();
                    this.moreDialog.show();
                }
                break;
            }
            case R.id.rl_fav:
            case R.id.tv_fav: {
                animateTabIndicator(2);
                final DetailWorkflowSet.WeiboFavoriteSetWorkflow workflow = new DetailWorkflowSet.WeiboFavoriteSetWorkflow(
                        JournalDetailActivity.this, "" + currentUserId, favState);

                workflow.execute();
                // On success the icon is drawn from the state before the flip, then favState flips
                // and the change is broadcast and posted on EventBus, 9 after adding a favourite
                // and 8 after removing one.
                workflow.setSuccessListener(new DetailWorkflowSet.WeiboFavoriteSetWorkflow.OnSuccessInUiThreadListener() {
                    @Override
                    public void onSuccess() {
                        final Drawable favDrawable = ContextCompat.getDrawable(JournalDetailActivity.this,
                                favState == 0 ? R.drawable.tabbottom_fav_click : R.drawable.tabbottom_fav);
                        favButton.setCompoundDrawablesWithIntrinsicBounds(null, favDrawable, null, null);
                        favButton.setTextColor(ContextCompat.getColor(
                                JournalDetailActivity.this,
                                favState == 0 ? R.color.tabbottom_text_other
                                        : R.color.tabbottom_text));
                        if (favState == 0) {
                            JournalBarHolder.addFav(weiboJson);
                        } else {
                            JournalBarHolder.removeFav(weiboJson);
                        }
                        favState = favState == 0 ? 1 : 0;
                        final Intent intent = new Intent(Constants.ACTION_FAVORITE_CHANGED);
                        intent.putExtra("is_fav", favState);
                        intent.putExtra("wid", currentUserId);
                        sendBroadcast(intent);

                        bindWeiboData(weiboJson, false);

                        EventBusUtils.post(new GroupGameFlag(favState == 0 ? 8 : 9, currentUserId, sourceId));
                    }
                });
                break;
            }
            case R.id.rl_comment:
            case R.id.tv_comment: {
                animateTabIndicator(0);
                if (!forbidComment) {
                    StartActivityUtils.openWriteCommentById(JournalDetailActivity.this, currentUserId);
                }
                break;
            }
            case R.id.rl_comment_list:
                switchTab(2);
                break;
            case R.id.rl_group_game_product:
                openActiveProduction();
                break;
            case R.id.btn_more_member:
                // Tab 2 reruns the comment request with both extra flags set; tabs 3 and 4 open
                // the full user list as footprint or up.
                switch (tabType) {
                    case 2:
                        new WithCommentActivity.GetWeiboCommentWorkflow(JournalDetailActivity.this,
                                "" + currentUserId, true, true).execute();

                        break;
                    case 3:
                    case 4:
                        final Intent intent = new Intent(this, GroupMemberActivity.class);
                        intent.putExtra("wid", getWeiboId());
                        intent.putExtra("wtype", tabType == 3 ? "footprint" : tabType == 4 ? "up" : "more");
                        intent.putExtra("qunid", "" + sourceId);
                        startActivity(intent);
                        break;
                }
                break;
            default:
                return;
        }
    }

    /**
     * Animates from the stored offset to tabIndex * tabWidth and stores it; e.g. width 180 and
     * index 2 move to 360.
     */
    private void animateTabIndicator(final int tabIndex) {
        animateOffset(tabOffset, tabWidth * tabIndex);
        tabOffset = tabIndex * tabWidth;
    }

    /**
     * Builds the confirmation whose positive button sends the given applyStatus; the caller shows
     * it.
     */
    private void showApplyDialog(final int applyStatus) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_JournalDetailActivity_11));
        builder.setMessage(getString(R.string.XNW_JournalDetailActivity_48));
        builder.setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_41),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        new DetailWorkflowSet.SetApplyActivityWorkflow(JournalDetailActivity.this,
                                "" + currentUserId, applyStatus).execute();
                    }
                });

        builder.setNeutralButton(getString(R.string.XNW_AddQuickLogActivity_40), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.dismiss();
            }
        });
        applyDialog = builder.create();
    }

    /**
     * Bottom sheet for type 2 posts, built once: resend SMS when shouldResendSms holds at build
     * time, delete for the author, and cancel. On later openings the resend button is hidden once
     * an SMS has been sent, and no code here shows it again.
     */
    private void showNotifyOperationDialog() {
        if (notifyOperationDialog == null) {
            notifyOperationDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            final View dialogView = getLayoutInflater().inflate(R.layout.notify_operation_dialog, null);
            notifyOperationDialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final Window window = notifyOperationDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            final WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // The sheet sits at the x = 0, y = BaseActivityUtils.getDialogOffsetY position across
            // the full width.
            wl.y = BaseActivityUtils.getDialogOffsetY(this);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            notifyOperationDialog.onWindowAttributesChanged(wl);
            notifyOperationDialog.setCanceledOnTouchOutside(true);
            resendSmsButton = dialogView.findViewById(R.id.btn_notify_resend_sms);
            resendSmsButton.setText(R.string.XNW_JournalDetailActivity_49);
            if (!shouldResendSms()) {
                resendSmsButton.setVisibility(View.GONE);
            }
            resendSmsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onResendSmsClicked();
                    notifyOperationDialog.dismiss();
                }
            });

            final Button deleteButton = dialogView.findViewById(R.id.btn_notify_delete);
            final int owner = SJ.getInt(weiboJson.optJSONObject("user"), "id");
            if (owner == AppUtils.getCurrentUid()) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showDeleteConfirm();
                        notifyOperationDialog.dismiss();

                    }
                });
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            dialogView.findViewById(R.id.btn_notify_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    notifyOperationDialog.cancel();
                }
            });
        } else {
            final int sendingStatus = weiboJson.has("status") ? SJ.getInt(weiboJson, "status") : 1;
            final long sendSmsTime = SJ.getLong(weiboJson, "send_sms_time");
            if (SJ.getInt(weiboJson, "receiver_total") > 0 && sendingStatus == 1 && sendSmsTime > 0) {
                resendSmsButton.setVisibility(View.GONE);
            }
        }
        notifyOperationDialog.show();
    }

    /**
     * Built once, so its message (homework or notice wording) follows the type at first use.
     */
    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
            builder.setMessage(isHomeworkType() ? getResources().getString(R.string.XNW_JournalDetailActivity_47)
                    : getResources().getString(R.string.XNW_JournalDetailActivity_delete_notify_title));
            builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            dialogInterface.dismiss();
                        }
                    });
            builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            deleteWeibo();
                            dialogInterface.dismiss();
                        }
                    });
            deleteDialog = builder.create();
        }
        deleteDialog.show();
    }

    /**
     * entryFrom 5 is passed on as the delete workflow's flag.
     */
    private void deleteWeibo() {
        new DetailWorkflowSet.DeleteWeiBoWorkflow(JournalDetailActivity.this, "" + currentUserId, entryFrom == 5)
                .execute();
    }

    /**
     * Reuses the photo chooser layout as a one-action sheet for homework: the title is hidden and
     * the OK button, relabelled, opens the delete confirmation.
     */
    private void showPhotoChooseDialog() {
        if (photoChooseDialog == null) {
            final View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
            final Button btn = view.findViewById(R.id.btn_pop_ok);
            btn.setBackgroundResource(R.drawable.photo_cancel_selector);
            final Button title = view.findViewById(R.id.btn_dialog_title);
            title.setVisibility(View.GONE);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    showDeleteConfirm();
                }
            });
            btn.setText(getString(R.string.XNW_AddQuickLogActivity_4));
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    photoChooseDialog.dismiss();
                }
            });
            photoChooseDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            photoChooseDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final Window window = photoChooseDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            final WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = BaseActivityUtils.getDialogOffsetY(this);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            photoChooseDialog.onWindowAttributesChanged(wl);
            photoChooseDialog.setCanceledOnTouchOutside(true);
        }
        photoChooseDialog.show();
    }

    /**
     * Long presses are handled only on the comment tab; elsewhere they are not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, final long id) {
        if (tabType != 2) {
            return false;
        }
        return super.onItemLongClick(parent, view, position, id);
    }

    /**
     * Handles taps from the two more-sheet lists, told apart by the adapter view id, and from the
     * main list; sheet item view ids are matched against the numbers showMoreDialog gives its
     * MoreItenBeen entries.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final int id2 = adapterView.getId();
        // An adapter view with id 10 opens archive filing directly, as item 10 does.
        if (id2 == 10) {
            final Intent intent = new Intent(JournalDetailActivity.this, MyArchivesActivity.class);
            intent.putExtra("from", "from_Archives_filing");
            intent.putExtra("wid", currentUserId);
            startActivity(intent);
            return;
        }
        switch (id2) {
            case R.id.hzlv_share_other_app:
                switch (view.getId()) {
                    // 7 and 8 share to a chat or a timeline with the known link, or fetch it first
                    // with ShareWorkflow kinds 5 and 4.
                    case 7:
                        if (ValueUtil.isNotEmpty(shareUrl)) {
                            shareWeiboContent(false);
                        } else {
                            new DetailWorkflowSet.ShareWorkflow(5, currentUserId, byId, this).execute();
                        }
                        break;
                    case 8:
                        if (ValueUtil.isNotEmpty(shareUrl)) {
                            shareWeiboContent(true);
                        } else {
                            new DetailWorkflowSet.ShareWorkflow(4, currentUserId, byId, this).execute();
                        }
                        break;
                    case 11:
                        new DetailWorkflowSet.ShareWorkflow(11, currentUserId, byId, this).execute();
                        break;
                    case 12:
                        new DetailWorkflowSet.ShareWorkflow(12, currentUserId, byId, this).execute();
                        break;
                    default:
                        break;
                }
                // Both sheets close after any item.
                this.moreDialog.dismiss();
                break;
            case R.id.hzlv_this_app_aperation:
                switch (view.getId()) {
                    // Asks for the opposite of the current subscribe state.
                    case 13:
                        new DetailWorkflowSet.WeiboAlertWorkflow(this, "" + currentUserId,
                                subscribeState == 0 ? 1 : 0).execute();
                        break;
                    case 0:
                        new DetailWorkflowSet.ShareWorkflow(3, currentUserId, byId, this).execute();
                        break;
                    case 1:
                        if (!ValueUtil.isNotEmpty(shareUrl) && sourceId > 0) {
                            new DetailWorkflowSet.ShareWorkflow(2, currentUserId, byId, this).execute();
                        } else {
                            copyContent();
                        }
                        break;
                    // Edit: group activities open their sponsor editor, long posts with is_long 7
                    // or 8 open the web editor for request 100, other posts load their source
                    // through GetWeiboSrcWorkflow.
                    case 2: {
                        final long is_long = SJ.getLong(weiboJson, "is_long");
                        if (weiboType == 4) {
                            StartActivityUtils.openActivitySponsor(JournalDetailActivity.this,
                                    new com.drarotix.qun.activity.onlineactivities.model.ActivityInfo(weiboJson));
                        } else {
                            if (is_long != 7 && is_long != 8) {
                                new GetWeiboSrcWorkflow(JournalDetailActivity.this, "" + currentUserId, "" + byId,
                                        false).execute();
                            } else {
                                final String url1 = PathUtil.getHtmlEditUrl() + "?wid="
                                        + currentUserId;
                                final Intent intent1 = new Intent(JournalDetailActivity.this,
                                        ModifyWeiBoInWebActivity.class);
                                intent1.putExtra("url", url1);
                                startActivityForResult(intent1, 100);
                            }
                        }
                    }
                    break;
                    case 4: {
                        final Serializable serializable = buildChannelList();
                        StartActivityUtils.openLabelMgrListForWeibo(JournalDetailActivity.this, currentUserId, sourceId,
                                serializable);
                    }
                    break;
                    case 5:
                        if (ValueUtil.isNotEmpty(shareUrl)) {
                            shareToOtherApps();
                        } else {
                            new DetailWorkflowSet.ShareWorkflow(1, currentUserId, byId, this).execute();
                        }
                        break;
                    // Pinning falls back to the weibo channel when no channel id is known.
                    case 6:
                        if (!ValueUtil.isNotEmpty(channelId)) {
                            channelId = "weibo";
                        }
                        new DetailWorkflowSet.WeiboTopSetWorkflow(JournalDetailActivity.this, "" + currentUserId,
                                "" + channelId, isTop).execute();
                        break;
                    case 9: {
                        new MyAlertDialog.Builder(this).setTitle(R.string.message_prompt)
                                .setMessage(getString(R.string.XNW_JournalDetailActivity_57))
                                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        deleteWeibo();
                                    }
                                })
                                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        dialog.cancel();
                                    }
                                })
                                .show();
                    }
                    break;
                    case 10: {
                        final Intent intent2 = new Intent(JournalDetailActivity.this, MyArchivesActivity.class);
                        intent2.putExtra("from", "from_Archives_filing");
                        intent2.putExtra("wid", currentUserId);
                        startActivity(intent2);
                    }
                    break;
                    default:
                        break;
                }
                this.moreDialog.dismiss();
                break;
            default:
                // Main-list taps only act on tab 1; position minus 1 skips the header row, and
                // non-activity lists redraw on the next pass of the message loop.
                if (tabType == 1) {
                    if (weiboType == 4) {
                        groupGameAdapter.onItemClick(adapterView, view, position, id);
                    } else {
                        detailMixAdapter.notifyForwardItem(position - 1);

                    }
                    commentList.post(new Runnable() {
                        @Override
                        public void run() {
                            final int weiboType = WeiboViewHolderUtils.getWeiboType(weiboJson);
                            if (weiboType != 4) {
                                detailMixAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Hides the top and bottom bars in full screen; visibilities are captured on the first call
     * only and restored from that snapshot on every exit.
     */
    @Override
    protected void setFullscreen(final boolean fullscreen) {
        topLayout.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        if (firstVisibilityFlag) {
            savedBarVisibility = barLayout.getVisibility();
            savedNoticeVisibility = noticeSentBarLayout.getVisibility();
            savedHomeItemVisibility = homeItemLayout.getVisibility();
        }
        firstVisibilityFlag = false;
        barLayout.setVisibility(fullscreen ? View.GONE : savedBarVisibility);
        noticeSentBarLayout.setVisibility(fullscreen ? View.GONE : savedNoticeVisibility);
        setBottomBarVisibility(!fullscreen ? savedHomeItemVisibility : View.GONE);
    }

    /**
     * Order matters: the receiver and EventBus are registered first, the post comes from the
     * intent's jsontrid with entryFrom and entryMode, initView builds views for that type, a view
     * link's wid and fwid start a fetch, and only then do bindWeiboData and the adapters run.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.journaldetailpage);
        EventBusUtils.register(this);
        xnw = ((Xnw) getApplication());
        allSentReceiver = new AllSentReceiver();
        loginUid = AppUtils.getLoginUid();

        final IntentFilter filter = new IntentFilter(Constants.ACTION_WEIBO_CHANGED);
        filter.addAction(Constants.ACTION_NOTIFY_RECEIPT_CHANGED);
        filter.addAction(Constants.ACTION_WEIBO_UPDATED);
        filter.addAction(Constants.ACTION_WEIBO_EDITED);
        filter.addAction(Constants.ACTION_HOMEWORK_STATE_CHANGED);
        registerReceiver(allSentReceiver, filter);

        final Intent intent = getIntent();
        weiboJson = null;
        isForum = intent.getBooleanExtra("isforum", false);

        isRepost = intent.getIntExtra("weibo_type", 0) == 1;

        final int trid = intent.getIntExtra("jsontrid", 0);
        if (trid > 0) {
            // The JSON is handed over by transfer id through BaseActivityUtils.takeObject rather
            // than as an intent extra.
            weiboJson = (JSONObject) BaseActivityUtils.takeObject(trid);
            weiboType = WeiboViewHolderUtils.getWeiboType(weiboJson);
            entryFrom = intent.getIntExtra("from", 0);
            switch (entryFrom) {
                case 1:
                    entryMode = 1;
                    break;
                case 2:
                    entryMode = 2;
                    break;
                default:
                    entryMode = 0;
                    break;
            }
        }
        isFromList = intent.getBooleanExtra("from_list", false);
        this.initView();

        // A view intent carries wid and fwid in its query; an unparseable wid finishes the
        // activity.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final Uri data = intent.getData();
            final String wid = data.getQueryParameter("wid");
            final String rtWid = data.getQueryParameter("fwid");
            try {
                currentUserId = Long.parseLong(wid);
                if (ValueUtil.isNotEmpty(rtWid)) {
                    byId = Long.parseLong(rtWid);
                }
                new DetailWorkflowSet.GetWeiboWorkflow(JournalDetailActivity.this, wid, rtWid,
                        entryFrom == 5).execute();
            } catch (final Exception e) {
                finish();
            }

        }
        // First bind, with bIsLast true.
        bindWeiboData(weiboJson, true);

        voicePlayHandler = new VoicePlayHandler(this);

        // Type 4 lists use the group activity adapter; other types start with DetailMixAdapter and
        // also create a NotifyReceiptAdapter for the receipt tabs.
        if (weiboType == 4) {
            groupGameAdapter = new GroupGameAppliedAdapter(this, comments, receiptList, AppUtils.getCurrentUid(),
                    weiboJson);
            commentList.setAdapter(groupGameAdapter);

        } else {
            detailMixAdapter = new DetailMixAdapter(this, comments, mixItems, AppUtils.getCurrentUid());
            commentList.setAdapter(detailMixAdapter);
            notifyReceiptAdapter = new NotifyReceiptAdapter(this, receiptList, AppUtils.getCurrentUid(), weiboJson);
        }
        // A non-positive post id shows an error toast and finishes.
        if (currentUserId <= 0) {
            AppUtils.showToast(xnw, getString(R.string.XNW_JournalDetailActivity_1), true);
            finish();
        }
        setupListAdapter();
        disableAutoFit();
    }

    /**
     * Picks the first tab: the column extra when positive, else 2, or 4 for a type 2 post whose
     * SMS was sent with send_sms_status 2. Own sent notices and own homework move the list to
     * NotifyReceiptAdapter first; received ones switch no tab. Nothing happens for entryFrom 1.
     */
    protected void setupListAdapter() {
        if (entryFrom != 1) {
            int tab = getIntent().getIntExtra("column", -1);
            if (tab <= 0) {
                if (weiboType == 2) {
                    int sendSmsTime = weiboJson.optInt("send_sms_time", 0);
                    int sendSmsStatus = weiboJson.optInt("send_sms_status", 0);
                    if (sendSmsTime > 0 && sendSmsStatus == 2) {
                        tab = 4;
                    } else {
                        tab = 2;
                    }
                } else {
                    tab = 2;
                }
            }
            switch (weiboType) {
                case 0:
                case 6:
                    switchTab(tab);
                    break;
                case 3:
                case 8:
                case 11:
                    if (WeiboViewHolderUtils.isMySentHomework(weiboJson)) {
                        commentList.setAdapter(notifyReceiptAdapter);
                        commentList.setOnItemClickListener(notifyReceiptAdapter);
                        switchTab(tab);
                    }
                    break;
                case 2:
                    if (WeiboViewHolderUtils.isSentBy(weiboJson, AppUtils.getCurrentUid())) {
                        commentList.setAdapter(notifyReceiptAdapter);
                        commentList.setOnItemClickListener(notifyReceiptAdapter);
                        switchTab(tab);
                    }
                    break;
                case 4:
                    switchTab(tab);
                    break;
            }
        }
    }

    /**
     * Sizes the footer. With a visible grid: grid rows times row height plus spacing, the
     * more-button gap, the bottom bar and the pinned bar, at least the list height; e.g. 25 users
     * in 8 columns give (24 / 8) + 1 = 4 rows. Otherwise the footer fills what the rows leave of
     * the list. It re-posts MSG_LOADED and returns while the list or grid rows have no height yet.
     */
    private void updateFooterHeight() {
        try {
            if (this.journalBar == null || this.footerView == null) {
                return;
            }
            final int h0 = this.commentList.getHeight();
            if (h0 == 0) {
                this.callbackHandler.sendEmptyMessage(cbHandler.MSG_LOADED);
                return;
            }
            int listHeight = 0;
            int height = 0;
            if (this.memberGridView != null) {
                // Gap between the grid's bottom and the more button's bottom, counted only while
                // the button is visible.
                height = this.moreMemberButton.getBottom() - this.memberGridView.getBottom();
                if (((View) this.memberGridView.getParent()).getVisibility() == View.VISIBLE) {
                    if (this.moreMemberButton.getVisibility() != View.VISIBLE) {
                        height = 0;
                    }
                    if (gridUsersAdapter.getCount() > 0) {
                        if (this.memberGridView.getChildCount() <= 0) {
                            this.callbackHandler.sendEmptyMessage(cbHandler.MSG_LOADED);
                            return;
                        }
                        final int rHeight = this.memberGridView.getChildAt(0).getHeight();
                        if (rHeight <= 0) {
                            this.callbackHandler.sendEmptyMessage(cbHandler.MSG_LOADED);
                            return;
                        }
                        height += (rHeight + this.memberGridView.getVerticalSpacing())
                                * ((gridUsersAdapter.getCount() - 1) / memberGridView
                                .getNumColumns() + 1);
                    }
                    if (this.homeItemLayout != null) {
                        height += this.homeItemLayout.getHeight();
                    }
                    if (this.barLayout != null) {
                        height += this.barLayout.getHeight();
                    }
                    height = Math.max(this.commentList.getHeight(), height);
                    final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            height);
                    this.footerView.setLayoutParams(params);
                    return;
                }
            }
            // When every adapter row is on screen with the header at the top, listHeight runs from
            // row 1's top to the last row's bottom and the footer takes the rest, e.g. list 1200
            // px and rows spanning 500 px give 700 px; with no rows it takes the whole list
            // height, otherwise it shrinks to 1 px or the more-button gap.
            final int lastPosition = this.commentList.getLastVisiblePosition();
            int c = 0;
            if (this.getActiveListAdapter() != null) {
                c = this.getActiveListAdapter().getCount();
            }
            if (c > 0) {
                listHeight = this.commentList.getHeight();
            }
            final int firstVisiblePosition = this.commentList.getFirstVisiblePosition();
            if (firstVisiblePosition == 0 && lastPosition > 0 && lastPosition >= c) {
                final View lastView = this.commentList.getChildAt(c);
                if (lastView != null) {
                    listHeight = lastView.getBottom() - this.commentList.getChildAt(1).getTop();
                }
            }
            height = Math.max(((this.moreMemberButton.getVisibility() == View.VISIBLE) ? height : 1),
                    this.commentList.getHeight() - listHeight);
            final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            this.footerView.setLayoutParams(params);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long posts (is_long 4, 6, 7 or 8) with a normal status show their body in the web view from
     * the md blog URL with id, screen width, uid, encoded passport, font level minus 1, source,
     * version and any forwarded-from id; other posts blank it. The page loads only when the URL
     * changed or reload is set; e.g. font level 3 sends fs=2.
     */
    private void loadWebContent(final ViewHolderItem holder, final JSONObject json, final boolean reload) {
        final long wid = getWeiboId();
        final int is_long = json.optInt("is_long");
        final boolean error = WeiboItem.isStatusAbnormal(json);
        if (is_long == 7 || is_long == 8 || is_long == 6 || is_long == 4) {
            if (error) {
                holder.webView.setVisibility(View.GONE);
                holder.webView.loadUrl("about:blank");
            } else {
                holder.contentText.setVisibility(View.GONE);

                if (isVoteType()) {
                    hideVoteViews();
                }
                holder.webView.setVisibility(View.VISIBLE);
                WebViewUtil.setupWebView(holder.webView, this, callbackHandler);
                // A post without a positive id key builds no URL and keeps whatever page was
                // loaded.
                if (json.optLong("id") > 0) {
                    String url = PathUtil.getMdBlogUrl() + "?id=" + wid
                            + "&wd=" + ScreenUtils.getScreenWidth(this)
                            + "&gid=" + AppUtils.getCurrentUid()
                            + "&passport=" + Uri.encode(AppUtils.getPassport())
                            + "&fs=" + (FontSizeMgr.getFontSizeLevel(this) - 1);
                    url = url + "&src=16&ver=" + Xnw.getVersionCode();
                    final long fwid = getRepostWid(json);
                    if (fwid > 0) {
                        url = url + "&fwid=" + fwid;
                    }

                    final boolean newLoad = holder.loadedUrl == null || !holder.loadedUrl.equals(url);
                    if (newLoad || reload) {
                        // The XnwWebViewClient is read from the view's tag so a forced reload can
                        // show its loading dialog.
                        final XnwWebViewClient client = (XnwWebViewClient) holder.webView.getTag();
                        holder.loadedUrl = url;
                        if (reload) {
                            client.showLoadDialog();
                        }
                        holder.webView.loadUrl(url);
                    }
                }
            }
        } else {
            holder.webView.setVisibility(View.GONE);
            holder.webView.loadUrl("about:blank");
        }
    }

    /**
     * Hides both journal bars; the vote block is hidden only when the post is not a vote.
     */
    private void hideVoteViews() {
        try {
            barLayout.setVisibility(View.GONE);
            journalBar.setVisibility(View.GONE);
            if (!isVoteType()) {
                headerView.findViewById(R.id.rl_vote).setVisibility(View.GONE);
            }
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a chooser of every ACTION_SEND text/plain target except packages whose name contains
     * an entry of filterApps; each target gets the app name plus share title as subject, and the
     * first 30 characters of contentBuffer, the link and a suffix as text.
     */
    void shareToOtherApps() {
        final String[] filterApps = {"com.drarotix", "com.tencent.mm"};
        final String subject = getResources().getString(R.string.share_title);
        final String title = getResources().getString(R.string.app_name);

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        final List<ResolveInfo> resolveinfoList = getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resolveinfoList.isEmpty()) {
            final List<Intent> targetedShareIntents = new ArrayList<>();
            for (final ResolveInfo resolveInfo : resolveinfoList) {
                final ActivityInfo activityInfo = resolveInfo.activityInfo;
                int index;
                String packageName2;
                // index reaching 2 means no filter entry matched, so the app is kept.
                for (index = 0; index < 2; ++index) {
                    packageName2 = filterApps[index];
                    if (activityInfo.packageName.contains(packageName2)) {
                        break;
                    }
                }
                if (index >= 2) {
                    final Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                    final CharSequence charContent = contentBuffer.toString();
                    String content;
                    // E.g. 45 characters are cut to 30 plus "...", while 30 or fewer are kept
                    // whole.
                    if (charContent.length() > 30) {
                        content = charContent.subSequence(0, 30) + "...";
                    } else {
                        content = charContent + "";
                    }
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, title + subject);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, content + " " + shareUrl
                            + getString(R.string.XNW_JournalDetailActivity_23));
                    targetedShareIntent.setType("text/plain");
                    targetedShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    targetedShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    targetedShareIntent.setPackage(activityInfo.packageName);
                    targetedShareIntent.setClassName(activityInfo.packageName, activityInfo.name);
                    targetedShareIntents.add(targetedShareIntent);
                }
            }
            // Element 0 becomes the chooser's main target and the rest go into
            // EXTRA_INITIAL_INTENTS. If every resolved app was filtered out, no chooser is shown.
            if (targetedShareIntents.isEmpty()) {
                return;
            }
            final Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), subject);
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
                startActivity(chooserIntent);
            }
        }
    }

    /**
     * Puts shareUrl on the clipboard and confirms with a toast; a null clipboard service or
     * refused access is ignored.
     */
    void copyLink() {
        try {
            final ClipboardManager clipboard = (ClipboardManager) (getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE));
            final ClipData clip = ClipData.newPlainText("copy link", shareUrl);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.XNW_JournalDetailActivity_25, Toast.LENGTH_SHORT).show();
        } catch (final NullPointerException | SecurityException e) {

        }
    }

    /**
     * Shares to a chat (false) or a timeline (true): title from the post's title key, else for
     * timelines the first 30 characters of the text, else an attachment summary; body up to 512
     * characters plus "..."; thumbnail from the first small picture when pic_info has one, else
     * the app logo for timelines and none for chats.
     */
    void shareWeiboContent(final boolean isWechatMoments) {
        try {
            final String weiboUrl = shareUrl;
            String text = contentBuffer.toString();
            String title = SJ.getString(weiboJson, "title");
            String weiboText = "";
            if (!ValueUtil.isNotEmpty(title)) {
                if (ValueUtil.isNotEmpty(text)) {
                    if (isWechatMoments) {
                        if (text.length() > 30) {
                            title = text.substring(0, 30) + "...";
                        } else {
                            title = text;
                        }
                    }
                } else {
                    title = getAttachmentSummary(weiboJson);
                }
            } else {
                // With a title, title.length() + 2 leading characters are dropped when the text is
                // longer than that, e.g. a 4-character title removes 6.
                if (text.length() > title.length() + 2) {
                    text = text.substring(title.length() + 2);
                }

            }
            if (ValueUtil.isNotEmpty(text)) {
                if (text.length() > 512) {
                    weiboText = text.substring(0, 512) + "...";
                } else {
                    weiboText = text;
                }
            }
            Bitmap bmp;
            if (isWechatMoments) {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
            } else {
                // Chats use the author icon's drawing cache as the fallback thumbnail.
                final View imageView = mainHolder.userIcon;
                imageView.buildDrawingCache();
                bmp = imageView.getDrawingCache();
            }
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 32, output);
            final byte[] bytes = output.toByteArray();
            if (weiboJson.has("pic_info")) {
                final JSONArray pic = weiboJson.optJSONArray("pic_info");
                if (pic != null && pic.length() > 0) {
                    final JSONObject json = pic.optJSONObject(0);
                    final String vurl = json.optString("small");
                    final String title2 = title;
                    final String weiboText2 = weiboText;
                    new LoadImageTask(JournalDetailActivity.this, vurl, 150, 150) {
                        @Override
                        protected void onImageLoaded(final Bitmap result) {
                            super.onImageLoaded(result);
                            if (result != null) {
                                final ByteArrayOutputStream output = new ByteArrayOutputStream();
                                result.compress(Bitmap.CompressFormat.PNG, 32, output);
                                final byte[] loaded = output.toByteArray();
                                // A loaded thumbnail of 32768 bytes or more is replaced by the
                                // fallback bytes.
                                shareWeibo(
                                        weiboUrl,
                                        title2,
                                        weiboText2,
                                        loaded.length >= 32768 ? bytes : loaded,
                                        isWechatMoments);
                            } else {
                                shareWeibo(weiboUrl, title2, weiboText2, bytes, isWechatMoments);
                            }
                        }
                    }.load();
                }
            } else {
                shareWeibo(weiboUrl, title, weiboText, isWechatMoments ? bytes : null, isWechatMoments);
            }
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies contentBuffer's text; before the buffer exists getContentText throws
     * NullPointerException, which the catch ignores, so no toast appears.
     */
    void copyContent() {
        try {
            final ClipboardManager clipboard = (ClipboardManager) (getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE));
            final ClipData clip = ClipData.newPlainText("copy content", getContentText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getString(R.string.XNW_JournalDetailActivity_24), Toast.LENGTH_SHORT).show();
        } catch (final NullPointerException | SecurityException e) {
        }
    }

    /**
     * Removes the first entry whose uid is the current user and stops; nothing happens when none
     * matches or the list is null.
     */
    void removeSelfFromList(final List list) {
        try {
            final long selfId = AppUtils.getCurrentUid();
            for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
                final JSONObject json = (JSONObject) iterator.next();
                if (json.optLong("uid") == selfId) {
                    list.remove(json);
                    return;
                }
            }
        } catch (final NullPointerException e) {
        }
    }

    /**
     * Rebuilds receiptList for the open tab: 1 signed, 2 unsigned, 3 and 4 the SMS lists for type
     * 2 or the footprint and uncommitted lists otherwise; a list not loaded yet leaves it empty.
     * Homework types then store and broadcast their counts, the bars are rebound and the adapter
     * and footer refresh.
     */
    void refreshCounts() {
        receiptList.clear();
        try {
            switch (tabType) {
                case 1:
                    CqObjectUtils.addJsonObjects(receiptList, signedList);
                    break;
                case 2:
                    CqObjectUtils.addJsonObjects(receiptList, unsignedList);
                    break;
                case 3:
                    if (weiboType == 2) {
                        CqObjectUtils.addJsonObjects(receiptList, sentSmsList);
                    } else {
                        CqObjectUtils.addJsonObjects(receiptList, footprintList);
                    }
                    break;
                case 4:
                    if (weiboType == 2) {
                        CqObjectUtils.addJsonObjects(receiptList, unsentSmsList);
                    } else {
                        CqObjectUtils.addJsonObjects(receiptList, uncommittedList);
                    }
                    break;
            }
        } catch (final NullPointerException e) {
        }
        // Rows are selectable on every tab but 2.
        notifyReceiptAdapter.setSelectable(tabType != 2);
        try {
            final Intent intent = new Intent();
            if (weiboType == 2) {
                if (signedList != null) {
                    intent.putExtra("signed_total", SJ.getInt(weiboJson, "signed_total"));
                }
                if (unsignedList != null) {
                    intent.putExtra("unsigned_total", SJ.getInt(weiboJson, "unsigned_total"));
                }
                if (sentSmsList != null) {
                    intent.putExtra("sent_sms_count", SJ.getInt(weiboJson, "sent_sms_count"));
                }
                if (unsentSmsList != null) {
                    intent.putExtra("unsent_sms_count", SJ.getInt(weiboJson, "unsent_sms_count"));
                }
            } else if (isHomeworkType()) {
                // Counts come from the loaded list lengths, written into weiboJson so the rebound
                // bars show them too.
                if (footprintList != null) {
                    final int committed_total = footprintList.length();
                    weiboJson.put("committed_total", committed_total);
                    intent.putExtra("committed_total", committed_total);
                }
                if (uncommittedList != null) {
                    final int uncommitted_total = uncommittedList.length();
                    weiboJson.put("uncommitted_total", uncommitted_total);
                    intent.putExtra("uncommitted_total", uncommitted_total);
                }
                intent.setAction(Constants.ACTION_HOMEWORK_COUNT_CHANGED);
                intent.putExtra("wid", currentUserId);
                sendBroadcast(intent);
            }
            bindBottomBars(weiboJson);
        } catch (final NullPointerException e) {
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        notifyReceiptAdapter.notifyDataSetChanged();
        callbackHandler.sendEmptyMessage(cbHandler.MSG_LOADED);
    }

    /**
     * yizan is the state before the tap: true removes the user's praise, false adds it at the top
     * of praiseList. The change is broadcast with the new state, the post is rebound, and the
     * praise grid refreshes while tab 4 is open.
     */
    void toggleLike(final boolean yizan) {
        int praised = 0;
        if (yizan) {
            try {
                praised = JournalBarHolder.cancelPraise(weiboJson);
                if (praiseList.size() > 0) {
                    final JSONObject json = praiseList.get(0);
                    // Only the first entry is checked, which is where the add branch puts the
                    // user's entry.
                    if (json.optLong("id") == AppUtils.getCurrentUid()) {
                        praiseList.remove(0);
                        weiboJson.put("yizan", 0);
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                praised = JournalBarHolder.addPraise(weiboJson);
                final JSONObject json = new JSONObject();
                json.put("id", AppUtils.getCurrentUid());
                json.put("icon", AppUtils.getCurrentIcon());
                json.put("nickname", AppUtils.getNickname());
                if (!praiseList.contains(json)) {
                    praiseList.add(0, json);
                    weiboJson.put("yizan", 1);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        // On the praise tab the more button shows from 21 praises on.
        if (tabType == 4) {
            moreMemberButton.setVisibility(praiseList.size() > 20 ? View.VISIBLE : View.GONE);
        }
        final Intent intent = new Intent(Constants.ACTION_PRAISE_CHANGED);
        intent.putExtra("yizan", yizan ? 0 : 1);
        intent.putExtra("wid", currentUserId);
        intent.putExtra("praised", praised);
        sendBroadcast(intent);
        bindWeiboData(weiboJson, false);
        if (tabType == 4) {
            memberList.clear();
            memberList.addAll(praiseList);
            gridUsersAdapter.notifyDataSetChanged();
        }
    }

    private String getContentText() {
        return contentBuffer.toString();
    }

    /**
     * Redraws the active adapter, resizes the footer, syncs comment_count with totalCount through
     * a rebind, then updates the more button.
     */
    @Override
    public void onCommentsLoaded() {
        if (weiboType == 4) {
            groupGameAdapter.notifyDataSetChanged();
        } else {
            detailMixAdapter.notifyDataSetChanged();
        }
        callbackHandler.sendEmptyMessage(cbHandler.MSG_LOADED);
        try {
            weiboJson.put("comment_count", totalCount);
            bindWeiboData(weiboJson, false);
        } catch (final NullPointerException e) {
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        updateMoreMemberVisibility();
    }

    /**
     * Does nothing when the tab is already open. Otherwise resets the mix adapter and marks the
     * tab; type 2 and own homework only refresh receipts (homework also reloads that tab's person
     * state), while other types show the grid for tabs 3 and 4, align the more button, start the
     * tab's request and retarget the adapter. The finally block posts MSG_LOADED after every call,
     * early returns and failures included.
     */
    protected void switchTab(final int location) {
        try {
            if (location != tabType) {
                final XnwBaseAdapter adapter = detailMixAdapter;
                if (adapter != null) {
                    adapter.resetPerform();
                }
                if (moreMemberButton != null) {
                    moreMemberButton.setVisibility(View.GONE);
                }
                updateTabType(location);
                adjustFooterLayout();
                boolean isGried = false;
                switch (weiboType) {
                    case 0:
                    case 6:
                    case 4:
                        // Grid tabs are footprints (3) and praises (4) for these types.
                        isGried = tabType == 3 || tabType == 4;
                        break;
                    case 2:
                        if (notifySmsTimeText != null) {
                            final boolean showSmsTime = tabType == 2 && smsSendTime > 0;
                            notifySmsTimeText.setVisibility(showSmsTime ? View.VISIBLE : View.GONE);
                            final int notify_bar_height = (int) getResources().getDimension(R.dimen.size_34);
                            if (showSmsTime) {
                                final ViewGroup.LayoutParams params = barBottomView.getLayoutParams();
                                params.height = notify_bar_height;
                                barBottomView.setLayoutParams(params);
                            }
                        }
                        if (WeiboViewHolderUtils.isSentBy(weiboJson, AppUtils.getCurrentUid())) {
                            refreshCounts();
                        }
                        return;
                    case 3:
                    case 8:
                    case 11:
                        if (WeiboViewHolderUtils.isMySentHomework(weiboJson)) {
                            refreshCounts();
                            new DetailWorkflowSet.GetHomeworkPersonStateWorkflow(this, currentUserId, location)
                                    .execute();
                        }
                        return;
                    default:
                        break;
                }

                if (this.memberGridView != null) {
                    final View parent = ((View) this.memberGridView.getParent());
                    parent.setVisibility(isGried ? View.VISIBLE : View.INVISIBLE);
                }
                if (moreMemberButton != null) {
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreMemberButton
                            .getLayoutParams();
                    switch (tabType) {
                        case 3:
                        case 4:
                            layoutParams.gravity = Gravity.START;
                            break;
                        case 1:
                        case 2:
                            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            break;
                    }
                    moreMemberButton.setLayoutParams(layoutParams);
                }
                // The grid is emptied before the new tab's request, so it stays empty until that
                // reply arrives.
                memberList.clear();
                final long weiboId = getWeiboId();
                switch (tabType) {
                    case 1:
                        if (weiboType == 4) {
                            new DetailWorkflowSet.GetActivityAppliedListWorkflow(JournalDetailActivity.this, weiboId)
                                    .execute();
                        } else {
                            new DetailWorkflowSet.GetWeiboForwardListWorkflow(JournalDetailActivity.this, weiboId)
                                    .execute();
                        }
                        break;
                    case 2:
                        loadComments();
                        break;
                    case 3:
                        new DetailWorkflowSet.GetFootprintListWorkflow(JournalDetailActivity.this, weiboId).execute();
                        gridUsersAdapter.setViewType(0);
                        break;
                    case 4:
                        memberList.clear();
                        new DetailWorkflowSet.GetUpListWorkflow(JournalDetailActivity.this, weiboId).execute();
                        gridUsersAdapter.setViewType(1);
                        break;
                }
                gridUsersAdapter.notifyDataSetChanged();
                if (weiboType == 4) {
                    groupGameAdapter.setViewType(tabType);
                    groupGameAdapter.notifyDataSetChanged();
                } else {
                    detailMixAdapter.setTab(tabType);
                    detailMixAdapter.notifyDataSetChanged();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            callbackHandler.sendEmptyMessage(cbHandler.MSG_LOADED);
        }
    }

    /**
     * Picks a summary by the first present key in the order pic_info, video, audio_info,
     * attach_info, then searches the forwarded post; empty when none.
     */
    private String getAttachmentSummary(final JSONObject json) {
        if (json.has("pic_info")) {
            return getString(R.string.XNW_JournalDetailActivity_17);
        } else if (json.has("video")) {
            return getString(R.string.XNW_JournalDetailActivity_18);
        } else if (json.has("audio_info")) {
            return getString(R.string.XNW_JournalDetailActivity_19);
        } else if (json.has("attach_info")) {
            return getString(R.string.XNW_JournalDetailActivity_20);
        } else if (json.has("rt_weibo")) {
            return getAttachmentSummary(json.optJSONObject("rt_weibo"));
        }
        return "";
    }

    /**
     * Screen offset of the video thumbnail from the play button; a missing view counts as (0, 0).
     * E.g. thumbnail at (40, 300) and button at (180, 420) give (-140, -120).
     */
    @Override
    protected int[] getPlaybackPositions() {
        int[] locPlayBtn = new int[2];
        final View playButton = mainHolder.videoIcon;
        if (playButton != null) {
            playButton.getLocationOnScreen(locPlayBtn);
        }
        int[] locThumb = new int[2];
        final View thumbView = mainHolder.videoImage;
        if (thumbView != null) {
            thumbView.getLocationOnScreen(locThumb);
        }
        return new int[]{locThumb[0] - locPlayBtn[0], locThumb[1] - locPlayBtn[1]};
    }

    /**
     * Toggle: while any clip plays, stops playback and the animation thread; otherwise starts a
     * new thread and plays url.
     */
    private void playVoiceAudio(final String url) {
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop2();
            if (voicePlayThread != null) {
                voicePlayThread.stopPlaying();
                voicePlayThread = null;
            }
        } else {
            voicePlayThread = new VoicePlayThread();
            voicePlayThread.start();
            VoicePlayManager.playVoice(this, "", url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.pause();
        }
        if (videoSwitcher != null) {
            videoSwitcher.pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // (VideoSwitcher has nothing to resume: a paused video plays again when tapped)
    }

    /**
     * After a delete, toasts the action, a type name and success, unregisters its own receiver
     * before broadcasting ACTION_WEIBO_CHANGED with errcode 0 so this closing screen does not
     * refetch the deleted post, then finishes.
     */
    void showSuccessAndFinish() {
        String msgType = getString(R.string.XNW_AddQuickLogActivity_1);
        switch (weiboType) {
            case 0:
                break;
            case 1:
                msgType = getString(R.string.XNW_JournalDetailActivity_52);
                break;
            case 2:
                msgType = getString(R.string.XNW_JournalDetailActivity_53);
                break;
            case 3:
            case 8:
            case 11:
                msgType = getString(R.string.XNW_JournalDetailActivity_54);
                break;
            case 4:
                msgType = getString(R.string.str_activity);
                break;
            case 6:
                msgType = getString(R.string.XNW_JournalDetailActivity_55);
                break;
        }

        final String hint = getString(R.string.XNW_AddQuickLogActivity_4) + msgType
                + getString(R.string.success_str);
        Toast.makeText(this, hint,
                Toast.LENGTH_LONG).show();
        unregisterAllSentReceiver();
        final Intent intent = new Intent(Constants.ACTION_WEIBO_CHANGED);
        intent.putExtra("errcode", 0);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Rebinds, recomputes grid columns and, 100 ms later, collapses a shown web view to the
     * height-10 marker and reloads it, so the listener from initDetailBars restores WRAP_CONTENT
     * for the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bindWeiboData(weiboJson, false);
        updateGridColumns();// 屏幕旋转时更新头像显示个数
        topLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mainHolder != null && mainHolder.webView != null && mainHolder.webView.isShown()) {
                    final ViewGroup.LayoutParams params = mainHolder.webView.getLayoutParams();
                    params.height = 10;
                    mainHolder.webView.setLayoutParams(params);
                    mainHolder.webView.reload();
                }
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAllSentReceiver();
        EventBusUtils.unregister(this);
    }

    /**
     * Keeps the pin state in step for this post: event type 6 pins, 7 unpins, and any other event
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final WeiboFlag event) {
        if (event.weiboId == currentUserId) {
            try {
                if (event.type == 6) {
                    isTop = true;
                    weiboJson.put("is_top", 1);
                } else if (event.type == 7) {
                    isTop = false;
                    weiboJson.put("is_top", 0);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A comment event whose replyId matches this post reloads the comments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final NormalCommentFlag event) {
        if (event.replyId == currentUserId) {
            loadComments();
        }
    }

}
