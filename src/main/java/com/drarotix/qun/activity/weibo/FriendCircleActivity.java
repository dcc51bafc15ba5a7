/*
 * Shows a paged timeline of posts for the group whose id is the user's home id. Unsent local posts
 * are merged at its head, and a header banner can be replaced by photo upload. Refresh and
 * load-more both run requestTimeline: page and loadType are set first, and timelineListener reads
 * them back to replace or append weiboList, which is the list the adapter was built over and is
 * only told to redraw. requestQunInfo fills qunPermission and channelData, which later gate the
 * banner dialog and choose the channel for writing a post. Send-failure broadcasts and EventBus
 * flags refresh the list or update single items.
 */
package com.drarotix.qun.activity.weibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.FriendCircleAdapter;
import com.drarotix.qun.activity.qun.evaluation.remark.MaterialUtil;
import com.drarotix.qun.activity.utils.SelectCropUploadPictureUtil;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈
 *
 */
public final class FriendCircleActivity extends BaseActivity
        implements XRecyclerView.LoadingListener {

    /**
     * Set in onCreate from the home id. It is sent as qid, parsed back to a long in
     * queryUnsentWeibos and openJournal, and substring-matched in onEvent(WeiboFlag).
     */
    private String qunId;
    private AsyncImageView qunIcon;
    private AsyncImageView userIcon;
    private FriendCircleAdapter adapter;
    private FriendCircleActivity activity;
    /**
     * 1 means refresh, where the response replaces the list and clears unread counts. 2 means load
     * more, where the response is appended. onRefresh and onLoadMore set it before each request.
     */
    protected int loadType = 1;
    private XRecyclerView recyclerView;
    /**
     * Holds JSONObject posts from the server. Unsent local posts, which carry localid > 0, are
     * kept at the head by queryUnsentWeibos.
     */
    private final List weiboList = new ArrayList<>();
    /**
     * One-based page number. onLoadMore raises it before requesting, and a failed request lowers
     * it again.
     */
    private int page = 1;
    /**
     * Stays null until get_qun answers, so the banner dialog cannot open before then.
     */
    private QunPermission qunPermission;
    private MyReceiver receiver;
    private FloatingActionButton fab;
    /**
     * After upload, onUploaded stores the small URL and reads the cropped file's size to build the
     * size and crop strings. Example: a 1080 by 344 crop gives photo_wxh "1080x344" and icon_crop
     * "0,0,1080,344".
     */
    private final SelectCropUploadPictureUtil cropUploadUtil =
            new SelectCropUploadPictureUtil(this,
                    new SelectCropUploadPictureUtil.Listener() {
                        @Override
                        public void onUploaded(String smallURL,
                                               String upSmallUrl) {
                            // Must be set before modifyQunBanner, which reads photo_fileid from
                            // this field.
                            photoFileId = smallURL;
                            dismissProgress();
                            Rect rect = ImageUtils.getImageBounds(
                                    cropUploadUtil.getCroppedPath());
                            // A zero width or height sends no banner request.
                            if (rect.right > 0 && rect.bottom > 0) {
                                String photoWxh =
                                        rect.right + "x" + rect.bottom;
                                String iconCrop = "0,0," + rect.right + "," +
                                        rect.bottom;
                                modifyQunBanner(
                                        upSmallUrl, photoWxh, iconCrop);
                            }
                        }
                    }, 94, 30);
    private String photoFileId;
    private XnwProgressDialog progressDialog;
    /**
     * Built from the first channel_list entry only. openJournal falls back to a default channel
     * when it is null or incomplete.
     */
    private ChannelData channelData;
    private View emptyView;
    private final OnWorkflowListener qunInfoListener =
            new OnWorkflowListener() {
                @Override
                public void onSuccessInUiThread(JSONObject json) {
                    JSONObject jsonQun = SJ.getJSONObject(json, "qun");
                    JSONArray channel_list = SJ.getJSONArray(jsonQun,
                            "channel_list");
                    if (T.isNonEmptyJsonArray(channel_list)) {
                        // Only index 0 is used; any further channels are ignored.
                        JSONObject js = channel_list.optJSONObject(0);
                        channelData = new ChannelData(js);
                    }
                    qunPermission = QunSrcUtil.buildPermission(
                            AppUtils.getLoginUid(), jsonQun);
                    String banner = "";
                    if (T.isNonEmptyJsonObject(jsonQun)) {
                        banner = SJ.getString(jsonQun, "client_banner");
                    }
                    // An empty client_banner leaves the current header image unchanged.
                    if (T.isNotEmpty(banner) && qunIcon != null) {
                        qunIcon.setPicture(banner);
                    }
                }
            };

    /**
     * The View parameter is unused; it exists so the method fits View.OnClickListener as a method
     * reference.
     */
    private void openMyHomePage(View v) {
        MyHomePageActivity.start(activity, String.valueOf(AppUtils.getCurrentUid()), AppUtils.getDisplayName(), AppUtils.getCurrentNickname(), String.valueOf(AppUtils.getHomeId()));
    }

    private void onQunIconClick(View v) {
        showEditImageDialog();
    }

    private void onWriteClick(View v) {
        openJournal();
    }

    /**
     * which is the tapped row of R.array.set_items: 0 takes a photo, 1 calls retryCapture, and any
     * other index does nothing.
     */
    private void onEditImageChosen(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                cropUploadUtil.takePhoto();
                break;
            case 1:
                cropUploadUtil.retryCapture();
                break;
            default:
                break;
        }
    }

    /**
     * The photo id comes from the photoFileId field set in onUploaded, while the icon id is the
     * upSmallUrl argument.
     */
    private void modifyQunBanner(
            String upSmallUrl, String photoWxh, String iconCrop) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                "/v1/weibo/modify_qun_banner");
        builder.addString("qid", qunId);
        builder.addString("photo_fileid", photoFileId);
        builder.addString("icon_fileid", upSmallUrl);
        builder.addString("photo_wxh", photoWxh);
        builder.addString("icon_crop", iconCrop);
        ApiWorkflow.request(activity, builder,
                bannerListener, true);
    }

    /**
     * Must run after initViews, because the icons and fab are null until then.
     */
    private void bindClickListeners() {
        userIcon.setOnClickListener(this::openMyHomePage);
        qunIcon.setOnClickListener(this::onQunIconClick);
        fab.setOnClickListener(this::onWriteClick);
    }

    private void showEditImageDialog() {
        QunPermission power = qunPermission;
        // Opens the dialog only for users who can post or are admins; everyone else gets no
        // response to the tap.
        if (power != null && (power.canPost || power.isAdmin)) {
            new MyAlertDialog.Builder(activity).setTitle(R.string.qun_edit_image).setItems(
                    R.array.set_items, this::onEditImageChosen)
                    .create().show();
        }
    }

    private void requestTimeline() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                "/v1/weibo/get_hyq_timeline");
        builder.addInt("page", page);
        // Fixed page size of 20 posts.
        builder.addInt("limit", 20);
        ApiWorkflow.request(this, builder,
                timelineListener, false);
    }

    private final OnWorkflowListener timelineListener =
            new OnWorkflowListener() {
                @Override
                public void onFailedInUiThread(JSONObject json, int err,
                                               String msg) {
                    super.onFailedInUiThread(json, err, msg);
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again. Page 1 is never lowered.
                    if (page > 1) {
                        page -= 1;
                    }
                    // One listener serves both refresh and load-more, so both spinners are stopped
                    // whichever one started the request.
                    recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
                }

                @Override
                public void onSuccessInUiThread(JSONObject json) {
                    recyclerView.refreshComplete(); recyclerView.loadMoreComplete();

                    // A nonzero errcode only shows a toast and returns, leaving the list as it
                    // was.
                    int errcode = json.optInt("errcode", -1);
                    if (errcode != 0) {
                        String msg = json.optString("msg");
                        // Here getClass() is the anonymous listener's class, so that is the name
                        // appended.
                        if (PathUtil.isGenymotionOrDevFlag()) {
                            msg = msg + " " + getClass().getName();
                        }

                        // An empty server message falls back to the generic network-status text.
                        if (msg.isEmpty()) {
                            msg = activity.getResources().getString(R.string.net_status_tip);
                        }

                        AppUtils.showToast(activity, msg, true);

                        return;
                    }

                    List list2 = CqObjectUtils.optJsonList(json,
                            "weibo_list");

                    // Each post is tagged isFriendCircle=true and passed through
                    // putZpFlagForOthers before display. A JSONException is only logged, and the
                    // post is still kept.
                    for (int j = 0; j < list2.size(); j++) {
                        JSONObject itemJson = (JSONObject) list2.get(j);
                        try {
                            itemJson.put("isFriendCircle", true);
                            MaterialUtil.Companion.putZpFlagForOthers(itemJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A refresh resets the unread count, broadcasts the new unread state, and
                    // syncs home data. It shows the empty view when the first page is empty, then
                    // clears the old list so this page replaces it.
                    if (loadType == 1) {
                        UnreadMgr.clearNotifyCount(activity);
                        // 刷新未读计数
                        UnreadMgr.sendUnreadBroadcast(activity, false);
                        HomeDataManager.syncHomeData(
                                activity, OnlineData.getCurrentGidFor());
                        if (null != emptyView) {
                            emptyView.setVisibility(
                                    list2.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                        weiboList.clear();
                    }

                    weiboList.addAll(list2);
                    // Unsent posts are merged only while showing the first page, where the newest
                    // posts sit.
                    if (page == 1) {
                        queryUnsentWeibos();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            };
    /**
     * On success the header shows the local cropped file at once, without fetching the group
     * again.
     */
    private final OnWorkflowListener bannerListener =
            new OnWorkflowListener() {
                @Override
                public void onSuccessInUiThread(JSONObject json) {
                    if (qunIcon != null) {
                        qunIcon.setPicture(
                                cropUploadUtil.getCroppedPath());
                    }
                }

            };

    private void requestQunInfo() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_qun");
        builder.addString("qid", qunId);
        ApiWorkflow.request(this, builder, qunInfoListener, false);
    }

    /**
     * 根据前台最近一条微博数据，获取未发送的微博并插入列表
     */
    private void queryUnsentWeibos() {
        // DbSending.clearSuccessData runs before the unsent rows are read back.
        DbSending dbSending = new DbSending();
        dbSending.clearSuccessData();

        // Strips local entries from the head so repeated calls do not insert them twice. Example:
        // [local A, local B, server X, ...] becomes [server X, ...]; the loop stops at the first
        // entry without a positive localid.
        while (weiboList.size() > 0) {
            JSONObject jsonObject = (JSONObject) weiboList.get(0);
            if (jsonObject != null && jsonObject.optLong("localid") > 0) {
                weiboList.remove(0);
            } else {
                break;
            }
        }

        // Takes the ctime of the first remaining entry, or 0 when the list is empty, and passes it
        // with the channel id to queryByChannel.
        long ctime = 0;
        if (weiboList.size() > 0) {
            JSONObject weibo = (JSONObject) weiboList.get(0);
            if (weibo != null) {
                ctime = weibo.optLong("ctime");
            }
        }
        try {
            // A non-numeric qunId throws NumberFormatException, which the empty catch swallows, so
            // nothing is inserted.
            long channel_id = Long.parseLong(qunId);
            if (channel_id > 0) {
                ArrayList<JSONObject> toadd = dbSending.queryByChannel(
                        channel_id, ctime);
                if (T.isNonEmptyArrayList(toadd)) {
                    // Only posts whose weibo type is 0 are inserted. Each goes to index 0, so the
                    // query's order is reversed: [p1, p2] ends up as p2, p1, then the server
                    // posts.
                    for (JSONObject data : toadd) {
                        if (WeiboViewHolderUtils.getWeiboType(data) == 0) {
                            // With an empty weiboList, nothing is inserted, so an empty timeline
                            // shows no unsent posts.
                            if (T.isNonEmptyList(weiboList) && weiboList.size() > 0) {
                                weiboList.add(0, data);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers for nine actions, and onDestroy unregisters the receiver.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter(Constants.SEND_WEIBO_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Constants.SEND_COMMENT_ACTION);
        intentFilter.addAction(Constants.SEND_STATE_ACTION);
        intentFilter.addAction(Constants.SEND_FAILED_ACTION);
        intentFilter.addAction(Constants.RESEND_ACTION);
        intentFilter.addAction(Constants.SENDING_DELETED_ACTION);
        intentFilter.addAction(Constants.SENDING_PROGRESS_ACTION);
        intentFilter.addAction(Constants.SEND_QUEUE_CHANGED_ACTION);
        receiver = new MyReceiver();
        registerReceiver(receiver, intentFilter);
    }

    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while the app is in the background are dropped, with no later
            // catch-up.
            if (AppUtils.isAppBackground()) {
                return;
            }

            // Only broadcasts that AutoSend classifies as send failures rebuild the unsent head.
            // adapter is set by then because onReceive runs on the main thread after onCreate
            // returns.
            if (AutoSend.isSendFailBroadcast(intent)) {
                queryUnsentWeibos();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FriendCircleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_circle_activity);
        // activity must be set before any listener or click handler runs, since they pass it to
        // dialogs, toasts and requests.
        activity = this;
        initReceiver();

        EventBusUtils.register(this);
        // qunId must be set before initViews and the two requests that read it.
        qunId = String.valueOf(AppUtils.getHomeId());
        initViews();
        requestQunInfo();
        // Runs after initViews, which creates recyclerView and sets this activity as its loading
        // listener.
        recyclerView.triggerRefresh();
        bindClickListeners();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The field is cleared even when no dialog was showing.
        progressDialog = null;
    }

    private void openJournal() {
        try {
            long qid = Long.parseLong(qunId);
            String simpleChannel_id = null;
            String simpleChannelName = null;
            if (null != channelData) {
                simpleChannel_id = channelData.channelId;
                simpleChannelName = channelData.name;
            }

            // If either the channel id or the name is empty, both fall back to the "weibo" channel
            // and the journal string, so a half-filled channel is never used.
            if (!Macro.isNotEmptyString(simpleChannel_id) ||
                    !Macro.isNotEmptyString(simpleChannelName)) {
                simpleChannel_id = "weibo";
                simpleChannelName = getResources().getString(R.string.journal);
            }
            StartActivityUtils.openWriteWeiboInChannel(this, qid, simpleChannel_id,
                    simpleChannelName, 0, 0, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.xrecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GrayStripeDecoration(this,
                0, 0));
        adapter = new FriendCircleAdapter(weiboList);
        recyclerView.setAdapter(adapter);
        // The header is inflated against recyclerView without attaching it, then added as a header
        // view.
        View header = LayoutInflater.from(this).inflate(R.layout.friend_circle_header,
                recyclerView, false);
        recyclerView.addHeaderView(header);
        userIcon = header.findViewById(R.id.userIcon);
        qunIcon = header.findViewById(R.id.qunIcon);
        recyclerView.setLoadingListener(this);
        emptyView = findViewById(R.id.tv_none);
        userIcon.setImageUrl(AppUtils.getCurrentNickname(), R.drawable.user_default);
        fab = findViewById(R.id.fab_dock_write);
        // The write button is always made visible here, whatever the permissions.
        fab.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here ends any dialog still showing when the activity goes.
        dismissProgress();
        EventBusUtils.unregister(this);
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * A comment change updates its item in place without a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag data) {
        adapter.onUpdateItem(data);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, and timelineListener lowers it again on failure.
        page++;
        loadType = 2;
        requestTimeline();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 with loadType 1 makes the response replace the whole list.
        page = 1;
        loadType = 1;
        requestTimeline();
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ActionType {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag data) {
        switch (data.type) {
            case 1:
                // contains is a substring test: a data.qunId of "88,12" matches a qunId of "12".
                if (data.qunId != null && data.qunId.contains(qunId)) {
                    onRefresh();
                }
                break;
            case 15:
            case 16:
                onRefresh();
                break;
            case 5:
            case 6:
            case 7:
                onRefresh();
                break;
            // All other flag types update the matching item in place through the adapter.
            default:
                adapter.onUpdateItem(data);
                break;
        }

    }
}
