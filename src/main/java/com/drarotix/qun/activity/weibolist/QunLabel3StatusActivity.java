/*
 * Shows the posts of one group channel in three views that the title-bar button cycles through.
 * Tab 0 is a post list and tab 1 is a favorites list; both use the pull-down ListView and share
 * dataList. Tab 2 is a multi-column picture wall. Posts are fetched by 1-based page index, 20 at a
 * time, through weiboListener. Pictures are fetched by since_id into picturesArray, whose list is
 * copied into pictureList for the wall's adapter. onCreate must read the extras and build every
 * view before setupAdapters, which registers the broadcast receiver (unregistered in onDestroy)
 * and sends both first requests.
 */
package com.drarotix.qun.activity.weibolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.photo.ImageDisplayOfPhotoWallActivity;
import com.drarotix.qun.activity.qun.task.GetPictureListTask;
import com.drarotix.qun.adapter.ChannelPictureAdapter;
import com.drarotix.qun.adapter.FavoritesAdapter;
import com.drarotix.qun.adapter.WeiboNotTagAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.ChannelState;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.model.AppStatic;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.listviewforpath.AnimationHeader;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderMultiColumnListView;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.view.waterfall.internal.PLA_AbsListView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class QunLabel3StatusActivity extends BaseAsyncSrvActivity implements
        PLA_AbsListView.OnScrollListener, AnimationHeader.OnPullDownRefreshListener,
        PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
    private String channelName;
    private String channelId;
    private TextView rightTextView;
    /**
     * Index 0 to 2 into tabIcons; it chooses both the visible list and which adapter gets
     * notified.
     */
    private int currentTab = 0;

    private View emptyView;

    private AnimationHeaderMultiColumnListView pictureListView;
    private View progressView;
    private ImageView progressImage;
    private ImageView noPhotoImage;
    private ImageView footerProgress;
    private TextView footerText;
    /**
     * Cleared when a picture response reaches the total or brings no pictures; reloadFirstPage
     * sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Highest first-plus-visible position reached on the picture wall; it only grows, so scrolling
     * back up never changes the footer.
     */
    private int lastScrollEnd;

    private ListView listView;
    private CommonAdapter weiboAdapter;
    private FavoritesAdapter favoritesAdapter;
    private BroadcastReceiver receiver;
    /**
     * Page size for picture requests only; post requests always ask for 20.
     */
    private final int pageSize = BaseActivityUtils.isLargeScreenMode() ? 30 : 12;
    private PicturesOfWeiboArray picturesArray;
    /**
     * The picture adapter's rows, emptied and refilled from picturesArray on every successful
     * picture response.
     */
    private final ArrayList pictureList = new ArrayList<>();

    private View footerView;

    private String qunId;
    private boolean readonly;
    /**
     * 1-based post page; onMore raises it before requesting, and a failed request lowers it again.
     */
    private int pageIndex = 1;
    private FloatingActionButton fabWrite;
    private final int[] tabIcons = {
            R.drawable.img_rizhi_list,
            R.drawable.img_rizhi_waterwall,
            R.drawable.img_rizhi_card
    };
    /**
     * Passed to FavoritesAdapter together with dataList.
     */
    private final List favoriteList = new ArrayList<>();
    private ChannelPictureAdapter pictureAdapter;

    /**
     * Pull-down on the picture wall's header swaps the arrow image for the spinner, then reloads
     * the current tab's first page; onLoadFinished hides both again.
     */
    @Override
    public void onRefresh() {
        progressImage.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        reloadFirstPage();
    }

    @Override
    public void onPullReady() {
        progressImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullCancelled() {
        progressImage.setVisibility(View.GONE);
    }

    /** The picture header's load-more: the same page step as the pull-down list's onMore. */
    @Override
    public void onLoadMore() {
        onMore();
    }

    /**
     * The picture tab is skipped because it pages by since_id through loadMorePictures. For the
     * post tabs the page is raised first, so the request carries the next page number.
     */
    @Override
    public void onMore() {
        if (currentTab != 2) {
            ++pageIndex;
            requestWeiboList();
        }
    }

    @Override
    public void onPullUp() {
    }

    /**
     * Only the picture wall is handled. Example: first 10, visible 6, total 16 gives an end of 16,
     * which equals the total, so the footer spinner shows if hasMore is true.
     */
    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getId() == R.id.lvp_qunItemList) {
            try {
                if (lastScrollEnd < firstVisibleItem + visibleItemCount) {
                    lastScrollEnd = firstVisibleItem + visibleItemCount;
                    setFooterLoading(hasMore && (lastScrollEnd == totalItemCount)
                            && totalItemCount > 0);
                }
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tab 1 gives the favorites adapter, tab 2 the picture adapter, and any other tab the post
     * adapter.
     */
    @Override
    public BaseAdapter getAdapter() {
        if (currentTab == 1) {
            return favoritesAdapter;
        }
        if (currentTab == 2) {
            return pictureAdapter;
        }
        return weiboAdapter;
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // A scroll state of 0 means the list has stopped. Loading more pictures waits until
        // scrolling ends with the last row in view.
        if (scrollState == 0) {
            try {
                if (!hasMore) {
                    setFooterLoading(false);
                    return;
                }
                // Requests more only when the last visible position is the list's last position.
                if (pictureListView.getLastVisiblePosition() >= pictureListView.getCount() - 1) {
                    loadMorePictures();
                }
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: the extras set currentTab before initTitleBar picks its icon, and
     * updateListVisibility needs both lists and the post adapter. setupAdapters comes last because
     * it uses pictureListView and rightTextView.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_label_3_status);

        readIntentExtras();
        initTitleBar();
        initListView();
        initPullDownView();
        updateListVisibility();
        setupAdapters();

        fabWrite.setVisibility(readonly ? View.GONE : View.VISIBLE);
        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupAdapters.
        unregisterReceiver(receiver);
    }

    /**
     * The item is read from the post adapter. The all-channel id "-1" opens the detail by type.
     * Any other channel first writes current_channel_id into the item's JSON, which changes the
     * object held in the list, and then opens the detail.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final JSONObject json = (JSONObject) weiboAdapter.getItem(position);
        if (ValueUtil.isNotEmptyJson(json)) {
            if ("-1".equals(channelId)) {
                StartActivityUtils.openWeiboDetailByType(this, json, 0, 4);
            } else {
                try {
                    json.put("current_channel_id", channelId);
                    StartActivityUtils.startWeiboDetail(this, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The right text view acts as the tab switch, and its background is the current tab's icon;
     * the right icon view is hidden but its container is shown.
     */
    private void initTitleBar() {
        TextView titleTextView = findViewById(R.id.tv_title);
        rightTextView = findViewById(R.id.tv_right);
        rightTextView.setBackgroundResource(tabIcons[currentTab]);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this::onRightTabClick);

        ImageView iconImage = findViewById(R.id.iv_right);
        iconImage.setVisibility(View.INVISIBLE);
        RelativeLayout mRlRight = findViewById(R.id.rl_right);
        mRlRight.setVisibility(View.VISIBLE);

        fabWrite = findViewById(R.id.fab_dock_write);
        fabWrite.setOnClickListener(this::onWriteClick);

        applyTitle(titleTextView);
    }

    /**
     * Both list adapters are built over the same dataList; the post adapter is set first, and
     * updateListVisibility swaps in the adapter for the current tab.
     */
    private void initPullDownView() {
        pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        weiboAdapter = new WeiboNotTagAdapter(this, dataList, AppUtils.getUserId(), false);
        favoritesAdapter = new FavoritesAdapter(this, favoriteList, dataList);
        listView.setAdapter(weiboAdapter);
        pullDownView.enableAutoFetchMore(true, 1);
        pullDownView.enableAutoFetchMore(true, 1);
    }

    private boolean isAllChannel() {
        return "-1".equals(channelId);
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        channelId = intent.getStringExtra("channel_id");
        channelName = intent.getStringExtra("channel_name");
        qunId = intent.getStringExtra("qunId");
        final String template = intent.getStringExtra("template");
        // The template extra is 1-based, so "2" gives tab 1; "0" or "5" fall outside 0 to 2 and
        // are reset to 0 below.
        currentTab = ValueUtil.isNotEmpty(template) ? Integer.parseInt(template) - 1 : currentTab;
        if (currentTab < 0 || currentTab >= tabIcons.length) {
            currentTab = 0;
        }
        readonly = intent.getBooleanExtra("readonly", false);
    }

    /**
     * Builds the picture wall: the spread length is a quarter of the screen height, the banner
     * header hides the parts this screen does not use, and the footer stays hidden until the first
     * picture response.
     */
    private void initListView() {
        emptyView = findViewById(R.id.tv_content_none);
        pictureListView = (AnimationHeaderMultiColumnListView) findViewById(
                R.id.lvp_qunItemList);
        int halfMargin =
                ScreenUtils.getScreenHeight(pictureListView.getContext()) / 4;
        pictureListView.setSpreadLength(halfMargin);
        final View header = LayoutInflater.from(this).inflate(R.layout.header_banner_album, null);
        pictureListView.addHeaderView(header);
        ((ImageView) header.findViewById(R.id.qun_home_icon)).setVisibility(View.GONE);
        header.findViewById(R.id.tv_detail).setVisibility(View.GONE);
        header.findViewById(R.id.ll_channel).setVisibility(View.GONE);
        progressView = header.findViewById(R.id.pb_progressBar);
        progressImage = header.findViewById(R.id.iv_progress);
        noPhotoImage = header.findViewById(R.id.iv_no_photo);
        footerView = LayoutInflater.from(this).inflate(R.layout.view_footer, null);
        footerProgress = footerView.findViewById(R.id.pb_footer);
        footerText = footerView.findViewById(R.id.tv_footer);
        pictureListView.setFooterDividersEnabled(false);
        pictureListView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        pictureListView.setPullDownRefreshListener(this);
        pictureListView.setOnScrollListener(this);
    }

    private void applyTitle(TextView titleTextView) {
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleTextView.setText(channelName);
        titleTextView.setEnabled(false);
    }

    /**
     * qunId must parse as a long; otherwise the exception is printed and nothing opens. The
     * all-channel id opens a plain write page, and a single channel opens one tagged with this
     * channel.
     */
    private void openWriteTarget() {
        try {
            long longQunId = Long.parseLong(qunId);
            if ("-1".equals(channelId)) {
                StartActivityUtils.openWriteWeibo(QunLabel3StatusActivity.this, longQunId, "weibo", "");
            } else {
                StartActivityUtils.openWriteWeiboWithTag(QunLabel3StatusActivity.this, longQunId, channelId, channelName, 0, 1);
            }
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cycles the tab, notifies the new tab's adapter, then shows the matching list.
     */
    private void onRightTabClick(final View view) {
        switchTab();
        refreshWeiboAdapter();
        updateListVisibility();
    }

    private void onWriteClick(final View view) {
        openWriteTarget();
    }

    private void onExitConfirmed(final DialogInterface dialog, final int which) {
        finish();
    }

    /* 点击查看大图 */
    private void onPictureClick(final View view) {
        // The position comes from the holder tagged on the clicked view's parent, and it is passed
        // as the viewer's start index.
        ChannelPictureAdapter.Holder holder = (ChannelPictureAdapter.Holder) ((View) view.getParent()).getTag();
        Intent intent = new Intent(QunLabel3StatusActivity.this, ImageDisplayOfPhotoWallActivity.class);
        intent.putExtra("index", holder.position);
        intent.putExtra("readonly", false);
        intent.putExtra("onlypic", false);
        startActivity(intent);
    }

    /**
     * Column width is recomputed from the wall's column count and the screen width before
     * notifying. An empty pictureList shows the no-pictures image.
     */
    private synchronized void refreshPictureAdapter() {
        pictureAdapter.updateColumnWidth(
                pictureListView.getColumnNumber(),
                ScreenUtils.getScreenWidth(this)
        );
        pictureAdapter.notifyDataSetChanged();
        if (!ValueUtil.isNotEmptyList(pictureList)) {
            noPhotoImage.setImageResource(R.drawable.img_no_pictures);
            noPhotoImage.setVisibility(View.VISIBLE);
        } else {
            noPhotoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Cycles 0, 1, 2 and back to 0, keeping the button icon in step.
     */
    private void switchTab() {
        ++currentTab;
        if (currentTab > 2) {
            currentTab = 0;
        }
        rightTextView.setBackgroundResource(tabIcons[currentTab]);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    /**
     * picturesArray is stored in AppStatic only as a weak reference, so the field here is what
     * keeps it alive while the activity exists. The first loads ask for post page 1 and for
     * pictures from since_id 0, and then the icon and visible list are applied again.
     */
    private void setupAdapters() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_SEND_WEIBO);
        intentFilter.addAction(Constants.ACTION_PICTURES_CHANGED);
        intentFilter.addAction(Constants.ACTION_WEIBO_CHANGED);
        receiver = new MyReceiver();
        registerReceiver(receiver, intentFilter);
        pictureAdapter = new ChannelPictureAdapter(pictureList, this::onPictureClick);
        picturesArray = new PicturesOfWeiboArray(0);
        AppStatic.setWeakPicturesOfWeiboArray(new WeakReference<>(picturesArray));
        // first load
        requestWeiboList();
        requestPictureList(0L);
        pictureListView.setAdapter(pictureAdapter);
        rightTextView.setBackgroundResource(tabIcons[currentTab]);
        updateListVisibility();
    }

    /**
     * Resets hasMore so paging can resume after an earlier end of data.
     */
    private void reloadFirstPage() {
        hasMore = true;
        if (currentTab == 2) {
            // The picture tab reloads from since_id 0, which rebuilds picturesArray. The weibo
            // tabs reset pageIndex to the first page and request it again.
            requestPictureList(0L);
        } else {
            pageIndex = 1;
            requestWeiboList();
        }
    }

    /**
     * Handles post-page responses for both list tabs.
     */
    private final OnWorkflowListener weiboListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(final JSONObject json, int errCode, String errTip) {
            super.onFailedInUiThread(json, errCode, errTip);
            // Undoes onMore's increment so the next attempt asks for the same page; page 1 is
            // never lowered.
            if (pageIndex > 1) {
                --pageIndex;
            }
        }

        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            final List<JSONObject> jsonList = CqObjectUtils.getJsonObjectList(json, "weibo_list");
            // The fetched posts are handed to ServerDataManager before the lists are updated.
            ServerDataManager.getInstance().saveWeiboList(QunLabel3StatusActivity.this, jsonList);
            if (pageIndex > 1) {
                // Loading page 2 trims the list back to its first 20 rows before appending, so
                // page 2 follows exactly the 20 rows of page 1. Example: 23 rows drop to 20, and
                // the new page then follows.
                if (pageIndex == 2 && dataList.size() > 20) {
                    log2sd("jsonList.size() > Xnw.PAGE_SIZE " + dataList.size());
                    while (dataList.size() > 20) {
                        dataList.remove(20);
                    }
                }
                dataList.addAll(jsonList);
            } else {
                // Page 1 replaces the whole list, and the empty view is shown only when that page
                // came back empty.
                dataList.clear();
                dataList.addAll(jsonList);
                if (emptyView != null) {
                    emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            // Both adapters read dataList, so both filters are reset before the current tab is
            // notified.
            weiboAdapter.resetFilter();
            favoritesAdapter.resetFilter();
            refreshWeiboAdapter();

            // After a successful load this group's unread count is cleared, listeners are told,
            // and the channel state is updated for "weibo".
            final long qid = Long.parseLong(qunId);
            UnreadMgr.clearQunUnread(QunLabel3StatusActivity.this, qid);
            UnreadMgr.notifyUnreadChanged(QunLabel3StatusActivity.this);
            ChannelState.update(AppUtils.getContext(), qid, "weibo", false);
        }
    };

    /**
     * The all-channel id uses one endpoint with no channel_id. Any other channel uses the channels
     * endpoint and passes its id. Both send qid, page and a limit of 20.
     */
    private void requestWeiboList() {
        ApiEnqueue.Builder builder;
        if (isAllChannel()) {
            builder = new ApiEnqueue.Builder("/v1/weibo/get_channel_weibo_list");
        } else {
            builder = new ApiEnqueue.Builder("/v1/weibo/get_channels_weibo_list");
            builder.addString("channel_id", channelId);
        }
        builder.addString("qid", qunId);
        builder.addInt("page", pageIndex);
        builder.addInt("limit", 20);
        ApiWorkflow.request(this, builder, weiboListener, true);
    }

    private void requestPictureList(final long since_id) {
        // A since_id of 0 asks for the first picture page; a larger value continues after that
        // picture id.
        new GetPictureListTask(this, pictureListener, Long.parseLong(qunId),
                channelId, 0L, since_id, pageSize).execute();
    }

    /**
     * Handles picture responses; parsing runs in the background and the list updates in the UI
     * thread.
     */
    private final OnWorkflowListener pictureListener = new OnWorkflowListener() {
        private long getTagId() {
            final Object tag = getTag();
            // The since_id of the request comes back as the listener's tag; any tag that is not a
            // Long counts as 0.
            return tag instanceof Long ? (Long) tag : 0L;
        }

        @Override
        public void onSuccessInBackground(final JSONObject json) {
            super.onSuccessInBackground(json);
            final long since_id = getTagId();
            // The last argument is 1 for a continuation, where since_id is above 0, and 0 for a
            // first-page load.
            picturesArray.updateFromResponse(json, since_id, since_id > 0 ? 1 : 0);
        }

        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            // Example: with a total of 30 and 30 pictures held, or with a missing or empty
            // pic_list, there is nothing more to load.
            if (picturesArray.getList().size() >= picturesArray.getTotal()
                    || !ValueUtil.isNotEmptyArray(json.optJSONArray("pic_list"))) {
                hasMore = false;
            }
            // Once loading has ended with pictures present, the footer shows the end message and
            // the current time as "MM-dd HH:mm"; otherwise it holds a single space.
            if (!hasMore && picturesArray.getList().size() > 0) {
                // 没有更多信息
                String strLoadMore = getString(R.string.XNW_QunLabel3StatusActivity_2)
                        + TimeUtil.format(System.currentTimeMillis(), "MM-dd HH:mm");
                footerText.setText(strLoadMore);
            } else {
                footerText.setText(" ");
            }
            footerView.setVisibility(View.VISIBLE);
            // The field is passed back in, so onLoadFinished keeps the value just decided.
            onLoadFinished(true, "", hasMore);
            pictureList.clear();
            pictureList.addAll(picturesArray.getList());
            refreshPictureAdapter();
        }

        @Override
        public void onFailedInUiThread(final JSONObject json, int errCode, String errTip) {
            super.onFailedInUiThread(json, errCode, errTip);
            footerView.setVisibility(View.VISIBLE);
            onLoadFinished(false, errTip, hasMore);
            // Error code -11 shows a dialog that can only be closed by finishing the activity.
            if (errCode == -11) {
                showExitDialog();
            }
        }
    };

    /**
     * Always hides the header, the spinners and the footer's loading state. On success it stores
     * hasMore. On failure a null tip shows nothing, an empty tip is replaced by the network-status
     * text, and the tip is then shown as a toast.
     */
    private void onLoadFinished(boolean isSuccess, String tip, boolean hasMore) {
        try {
            pictureListView.hideHeader();
            progressView.setVisibility(View.GONE);
            progressImage.setVisibility(View.GONE);
            setFooterLoading(false);
            if (isSuccess) {
                this.hasMore = hasMore;
            } else {
                if (tip == null) {
                    return;
                }
                if (!ValueUtil.isNotEmpty(tip)) {
                    tip = getResources().getString(R.string.net_status_tip);
                }
                AppUtils.showToast(this, tip, true);
            }
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The spinner and the text swap places; INVISIBLE keeps the text's space while loading.
     */
    private void setFooterLoading(boolean loading) {
        footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        footerText.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Continues from the id of the last picture in the list; an empty list, or an item without an
     * id, gives 0 and reloads from the start.
     */
    private void loadMorePictures() {
        if (currentTab == 2 && hasMore) {
            // 以列表最后一张图片的id继续加载
            long since_id = 0;
            if (ValueUtil.isNotEmptyList(pictureList)) {
                JSONObject json = (JSONObject) pictureList.get(pictureList.size() - 1);
                since_id = json.optLong("id");
            }
            requestPictureList(since_id);
        }
    }

    /**
     * Only the current tab's adapter is notified.
     */
    private synchronized void refreshWeiboAdapter() {
        try {
            switch (currentTab) {
                case 0:
                    weiboAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    favoritesAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    pictureAdapter.notifyDataSetChanged();
                    break;
            }
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be closed by an outside touch or by cancelling; its single button runs
     * onExitConfirmed.
     */
    private void showExitDialog() {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_QunLabel3StatusActivity_3));
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), this::onExitConfirmed);
        final MyAlertDialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Tabs 0 and 1 share the pull-down ListView with different adapters, while tab 2 hides it and
     * shows only the picture wall.
     */
    private void updateListVisibility() {
        switch (currentTab) {
            case 0:
                listView.setAdapter(weiboAdapter);
                pullDownView.setVisibility(View.VISIBLE);
                pictureListView.setVisibility(View.GONE);
                break;
            case 1:
                listView.setAdapter(favoritesAdapter);
                pullDownView.setVisibility(View.VISIBLE);
                pictureListView.setVisibility(View.GONE);
                break;
            case 2:
                pullDownView.setVisibility(View.GONE);
                pictureListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A picture change reloads pictures from the start whatever the tab is, and a post change
     * reloads the current tab's first page. A send reloads only when errcode is 0 (a missing extra
     * counts as -1) and AutoSend.getContId() is 0.
     */
    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_PICTURES_CHANGED.equals(action)) {
                requestPictureList(0L);
            } else if (Constants.ACTION_WEIBO_CHANGED.equals(action)) {
                reloadFirstPage();
            } else if (Constants.ACTION_SEND_WEIBO.equals(action)) {
                final int errcode = intent.getIntExtra("errcode", -1);
                if (errcode == 0) {
                    if (AutoSend.getContId() == 0L) {
                        reloadFirstPage();
                    }
                }
            }
        }

    }

    /**
     * qunId and template are put in as strings, and readIntentExtras parses them back, with the
     * template taken as 1-based.
     */
    public static void start(Context context, long qunId, QunLabelData data, boolean bIsQunMaster) {
        Intent intent = new Intent(context, QunLabel3StatusActivity.class);
        intent.putExtra("qunId", "" + qunId);
        intent.putExtra("channel_id", data.channelId);
        intent.putExtra("channel_name", data.channelName);
        intent.putExtra("template", "" + data.template);
        intent.putExtra("readonly", data.readonly);
        intent.putExtra("is_qunmaster", bIsQunMaster);
        context.startActivity(intent);
    }

}
