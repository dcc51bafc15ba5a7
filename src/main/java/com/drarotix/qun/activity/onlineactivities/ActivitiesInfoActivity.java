/*
 * Detail screen for an online activity, opened through start with extras that onCreate reads back
 * before building views. onCreate sends a detail request and a request for the first page of
 * works, then registers for EventBus events. The detail response fills the header, loads the intro
 * web page and posts the read count. A layout listener clamps a long intro so the fold row can
 * expand and collapse it. An app bar offset listener fades in the toolbar. Works arrive 20 per
 * page, and a page counter advances on each successful response. EventBus flags can reload the
 * data, change the top flag, update list items or close the screen.
 */
package com.drarotix.qun.activity.onlineactivities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.onlineactivities.adapter.ActivitiesProductionAdapter;
import com.drarotix.qun.activity.onlineactivities.model.ActivityInfo;
import com.drarotix.qun.activity.onlineactivities.model.ParticipantsListBean;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.XnwWebViewClient;
import com.drarotix.qun.view.common.JournalBottomSheet;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the menu, fold and sort controls, and as the load-more
 * listener of the works list.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class ActivitiesInfoActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private ImageView menuMoreButton;                    // 更多按钮
    private AsyncImageView headImage;                  //封面
    private ImageView backButton;               // back
    private Toolbar toolbar;           // tool bar
    private TextView productionNumText;      // 作品数量
    private AppBarLayout appBarLayout;         //app bar layout
    private XRecyclerView recyclerView;             // recycler view
    private ActivitiesProductionAdapter productionAdapter;

    private TextView titleText;                 // 标题
    private TextView authorText;                // 发起人
    private TextView activityTimeText;          // 活动时间
    private TextView participantsText;          // 参与对象
    private TextView readingQuantityText;       //浏览量
    private WebView webView;
    private RelativeLayout introduceLayout;     // 活动介绍网页
    private TextView foldText;
    private ImageView foldImage;
    private LinearLayout foldLayout;                  // 折叠父布局
    private LinearLayout opusLayout;                  //works layout


    private String activityId;           // 活动id
    private String weiboId;
    private boolean isMaster;
    private boolean isMore;
    private int opusNum;                 //作品数量
    private String channelId;          //频道id
    private int topValue;              //是否置顶
    private boolean isTransmit;                //是否转发页
    private ActivityInfo activityInfo;
    /**
     * Cleared after the intro is first clamped, so later layout passes, including the one after
     * the user expands it, do not clamp it again.
     */
    private boolean isFirstLayout = true;
    private String joinedCount;        // 已经参与用户数量
    /**
     * False while the intro is clamped; each fold click flips it, and true means the intro is
     * shown at full height.
     */
    private boolean introFolded;        // 活动介绍是否展开状态

    private int introHeight;
    /**
     * Height in pixels that a long intro is clamped to, applied through its layout params.
     */
    private final int maxIntroHeight = 360;

    /**
     * Next page to request. It starts at 1, advances only on a successful list response, and is
     * reset to 1 by a refresh or a type 5 event.
     */
    private int page = 1;                      //page
    private String order = "time";             //作品排序
    /**
     * Collects works across pages; it is passed to the adapter, and each change here is followed
     * by notifyDataSetChanged.
     */
    private final List opusList = new ArrayList();      //作品列表

    /**
     * Raw activity object from the last detail response. The more menu opens only once it is set
     * and non-empty, and showMoreDialog adds keys to it.
     */
    private JSONObject activityJson;     // activity 对象
    private final StringBuilder participantsBuilder = new StringBuilder();


    /**
     * Puts every argument into extras under the keys that readIntentExtras reads back, so the keys
     * on both sides must match.
     */
    public static void start(Context context, String activityId, String weiboId, int opusNum, boolean isMore,
                             boolean isOwner, String channelId, int topValue, boolean isTransmit) {
        Intent intent = new Intent(context, ActivitiesInfoActivity.class);
        intent.putExtra("id", activityId);
        intent.putExtra("wid", weiboId);
        intent.putExtra("opusNum", opusNum);
        intent.putExtra("isMore", isMore);
        intent.putExtra("isMaster", isOwner);
        intent.putExtra("channelId", channelId);
        intent.putExtra("topValue", topValue);
        intent.putExtra("isTransmit", isTransmit);
        context.startActivity(intent);
    }

    /**
     * A missing number extra becomes 0, a missing flag becomes false and a missing id becomes
     * null, so this screen expects start to have supplied all of them.
     */
    private void readIntentExtras() {
        activityId = getIntent().getStringExtra("id");
        weiboId = getIntent().getStringExtra("wid");
        opusNum = getIntent().getIntExtra("opusNum", 0);
        isMore = getIntent().getBooleanExtra("isMore", false);
        isMaster = getIntent().getBooleanExtra("isMaster", false);
        channelId = getIntent().getStringExtra("channelId");
        topValue = getIntent().getIntExtra("topValue", 0);
        isTransmit = getIntent().getBooleanExtra("isTransmit", false);
    }

    /**
     * The result is delivered to detailListener, which stores activityJson and fills the header.
     */
    private void requestDetail() {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/online_activity/detail");
        builder.addString("id", activityId);
        ApiWorkflow.request(this, builder, detailListener, true);
    }

    /**
     * Asks for one page of up to 20 works in the current sort order. opusListListener appends the
     * results and treats fewer than 20 as the last page, so its threshold must match the limit
     * sent here.
     */
    private void requestOpusList(final int page_num) {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/online_activity/opus_list");
        builder.addString("id", activityId);
        builder.addString("order", order);
        builder.addInt("page", page_num);
        builder.addInt("limit", 20);
        ApiWorkflow.request(this, builder, opusListListener, false);
    }

    /**
     * Hides the works section when the count from the intent is zero or less. When the screen was
     * opened to show more works, it collapses the app bar after 300 ms and the next layout pass,
     * which brings the list into view.
     */
    private void initOpusScroll() {
        if (opusNum <= 0) {
            opusLayout.setVisibility(View.GONE);
        }
        if (isMore && opusNum > 0) {
            appBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes the collapse run once instead of
                            // on every later layout.
                            appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            appBarLayout.setExpanded(false, true);
                        }
                    });
                }
            }, 300);
        }
    }

    /**
     * Called from detailListener with a freshly parsed ActivityInfo. Besides filling the views, it
     * posts the read count and attaches the intro fold logic to the layout.
     */
    private void fillActivityInfo(ActivityInfo activityInfo) {
        final List participantsList = activityInfo.participants;
        // The builder is a shared field, so it is emptied first; otherwise a reload would append
        // the names again.
        participantsBuilder.delete(0, participantsBuilder.length());
        // Places a separator after every name except the last, so names A, B and C become A,
        // separator, B, separator, C. An empty list leaves the text blank.
        for (int j = 0; j < participantsList.size(); j++) {
            if (j == participantsList.size() - 1) {
                participantsBuilder.append(((ParticipantsListBean) participantsList.get(j)).name);
            } else {
                participantsBuilder.append(((ParticipantsListBean) participantsList.get(j)).name + "\u3001");
            }
        }

        participantsText.setText(String.format(getString(R.string.activities_participants_list), participantsBuilder.toString()));
        // Kept in a field because introLayoutListener reads it later and folds the intro only when
        // this count is above zero.
        joinedCount = activityInfo.joinedCount;
        // The intro page is loaded only when a URL is present, and its links go through
        // MyWebViewClient3.
        if (ValueUtil.isNotEmpty(activityInfo.introUrl)) {
            webView.setWebViewClient(new MyWebViewClient3());
            webView.loadUrl(activityInfo.introUrl);
        }
        headImage.setImageUrl(activityInfo.coverUrl, R.drawable.qun_sport_default_img);
        authorText.setText(activityInfo.author);
        titleText.setText(activityInfo.title);
        activityTimeText.setText(TimeUtil.formatDate(activityInfo.startTime) + "～" + TimeUtil.formatDate(activityInfo.endTime));

        productionNumText.setText(String.format(getString(R.string.activities_already_count), joinedCount));

        // Announces the current read count for this weibo id to other EventBus subscribers.
        // weiboId is parsed as a long, so it must be a numeric string.
        final WeiboFlag flag = new WeiboFlag(17, Long.parseLong(weiboId), "");
        flag.value = Long.valueOf(activityInfo.readCount);
        EventBusUtils.post(flag);
        readingQuantityText.setText(String.format(getString(R.string.reading_quantity), activityInfo.readCount));
        // Ties the intro layout listener to window attachment, adding it when the view attaches
        // and removing it when the view detaches.
        introduceLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                final ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(introLayoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                final ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
                viewTreeObserver.removeOnGlobalLayoutListener(introLayoutListener);
            }
        });
        // A view that is already attached gets no attach callback for its current attachment, so
        // the listener is added here directly. Removing it first prevents a second registration.
        if (introduceLayout.isAttachedToWindow()) {
            introduceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(introLayoutListener);
            introduceLayout.getViewTreeObserver().addOnGlobalLayoutListener(introLayoutListener);
        }
        // Deferred through the view's message queue, so the works section is set up after this
        // response has been handled.
        introduceLayout.post(new Runnable() {
            @Override
            public void run() {
                initOpusScroll();
            }
        });
    }

    /**
     * Runs on every layout of the intro. The first time the intro is taller than maxIntroHeight
     * while at least one user has joined, it clamps the height and shows the fold row. For
     * example, an intro laid out at 900 px with joinedCount "3" is set to 360 px.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener introLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            introHeight = introduceLayout.getHeight();

            if (Integer.valueOf(joinedCount) > 0 && introHeight > maxIntroHeight && isFirstLayout) {
                isFirstLayout = false;
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) introduceLayout.getLayoutParams();
                layoutParams.height = maxIntroHeight;
                introduceLayout.setLayoutParams(layoutParams);
                foldLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Looks up and wires the views. It must run after setContentView and before loadData, because
     * the response listeners write into these fields. The more button is hidden on the transmit
     * page.
     */
    private void initView() {
        menuMoreButton = findViewById(R.id.ib_menu_more);
        menuMoreButton.setOnClickListener(this);
        if (isTransmit) {
            menuMoreButton.setVisibility(View.GONE);
        }
        headImage = findViewById(R.id.asy_head);
        backButton = findViewById(R.id.iv_back);
        toolbar = findViewById(R.id.toolbar);
        productionNumText = findViewById(R.id.tv_production_num);
        findViewById(R.id.rb_new).setOnClickListener(this);
        findViewById(R.id.rb_hot).setOnClickListener(this);
        appBarLayout = findViewById(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        recyclerView = findViewById(R.id.recyclerview);

        // Pull to refresh is off, so onRefresh runs only from the sort buttons. Reaching the end
        // of the list calls onLoadMore.
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setPullRefreshEnabled(false);
        productionAdapter = new ActivitiesProductionAdapter(opusList);
        recyclerView.setAdapter(productionAdapter);
        recyclerView.setLoadingListener(this);

        titleText = findViewById(R.id.tv_title);
        authorText = findViewById(R.id.tv_author);
        activityTimeText = findViewById(R.id.tv_activity_time);
        participantsText = findViewById(R.id.tv_particiopant);
        readingQuantityText = findViewById(R.id.tv_reading_quantity);

        webView = findViewById(R.id.webview);
        introduceLayout = findViewById(R.id.rl_activities_introduce);
        foldText = findViewById(R.id.tv_fold);
        foldImage = findViewById(R.id.img_fold);
        foldLayout = findViewById(R.id.rl_fold);
        foldLayout.setOnClickListener(this);
        productionNumText = findViewById(R.id.tv_production_num);
        opusLayout = findViewById(R.id.rl_activities_opus);
    }

    /**
     * The two responses are handled separately, by detailListener and opusListListener.
     */
    private void loadData() {
        requestDetail();
        requestOpusList(page);
    }

    /**
     * Removes any sheet already shown under the "dialog" tag. When activity data has arrived, it
     * writes the current top flag and channel id into the stored activity JSON and opens the
     * activities bottom sheet with that JSON.
     */
    void showMoreDialog(boolean isOwner) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev).commit();
        }
        if (ValueUtil.isNonEmptyJsonObject(activityJson)) {
            try {
                activityJson.put("is_top", topValue);
                activityJson.put("current_channel_id", channelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final JournalBottomSheet newFragment = JournalBottomSheet.newActivitiesSheet(activityJson.toString(), true, weiboId, isOwner);
            newFragment.show(fm, "dialog");
        }
    }

    @Override
    public void onClick(final View v) {
        // rb_new and rb_hot set the sort order and then go through onRefresh, which restarts at
        // page 1 with an empty list.
        switch (v.getId()) {
            case R.id.ib_menu_more:
                if (ValueUtil.isNonEmptyJsonObject(activityJson)) {
                    showMoreDialog(isMaster);
                }
                break;
            // Each click switches between full height (wrap content) and the maxIntroHeight clamp,
            // and swaps the icon and label to offer the opposite action.
            case R.id.rl_fold:
                introFolded = !introFolded;
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) introduceLayout.getLayoutParams();
                if (introFolded) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    introduceLayout.setLayoutParams(layoutParams);
                    foldImage.setImageResource(R.drawable.activities_pack_up);
                    foldText.setText(getString(R.string.activities_pick_up));
                } else {
                    layoutParams.height = maxIntroHeight;
                    introduceLayout.setLayoutParams(layoutParams);
                    foldImage.setImageResource(R.drawable.activities_unfold);
                    foldText.setText(getString(R.string.activities_unfold));
                }
                break;
            case R.id.rb_new:
                order = "time";
                onRefresh();
                break;
            case R.id.rb_hot:
                order = "hot";
                onRefresh();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_info);
        // The extras must be read before initView, which checks isTransmit, and before loadData,
        // which sends activityId.
        readIntentExtras();
        initView();
        loadData();
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that no more events reach this screen once it is destroyed.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        // Comment updates go straight to the adapter, which applies them to the matching item.
        productionAdapter.onUpdateItem(flag);
    }

    @Override
    public void onLoadMore() {
        // page already points at the next page, because each successful response increments it.
        requestOpusList(page);
    }

    @Override
    public void onRefresh() {
        // Resets paging and empties the shown list before asking for page 1, so new results are
        // not appended to the old ones.
        page = 1;
        opusList.clear();
        productionAdapter.notifyDataSetChanged();
        requestOpusList(page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // Type 4 reloads the detail and the current page without clearing the list. Type 5 also
        // clears the list and restarts at page 1. Types 6 and 7 set topValue to 1 and 0, which
        // showMoreDialog sends as is_top. Types 9 to 12 are passed to the adapter.
        switch (flag.type) {
            case 4:
                loadData();
                break;
            case 5:
                page = 1;
                opusList.clear();
                productionAdapter.notifyDataSetChanged();
                loadData();
                break;
            case 6:
                topValue = 1;
                break;
            case 7:
                topValue = 0;
                break;
            case 9:
                productionAdapter.onUpdateItem(flag);
                break;
            case 10:
                productionAdapter.onUpdateItem(flag);
                break;
            case 11:
                productionAdapter.onUpdateItem(flag);
                break;
            case 12:
                productionAdapter.onUpdateItem(flag);
                break;
            case 20:
                // Acts only when the event carries this screen's weibo id. It shows a success
                // toast, asks the label manager to refresh the group whose id comes from the
                // loaded activityInfo, and closes the screen.
                if (flag.weiboId == Long.parseLong(weiboId)) {
                    final String msg = getString(R.string.portal_activity);
                    ToastUtil.show(getString(R.string.XNW_AddQuickLogActivity_4) + msg + getString(R.string.success_str), Toast.LENGTH_LONG);
                    QunLabelMgr.sendRefresh(ActivitiesInfoActivity.this, Long.valueOf(activityInfo.qunId));
                    finish();
                }
                break;
        }
    }

    /**
     * Fades the toolbar from transparent to opaque white while the header scrolls away. offset is
     * how far the app bar has collapsed, and no_offset is the header height minus the toolbar
     * height. For example, a 600 px header and a 150 px toolbar at offset 225 give 0.5 and alpha
     * 127. From no_offset onward, the toolbar uses its solid background and the alternate icon
     * set.
     */
    private final AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
            final int offset = -verticalOffset;
            final int no_offset = headImage.getHeight() - toolbar.getHeight();
            if (offset >= 0 && offset < no_offset) {
                final float percent = (float) offset / no_offset;
                final int alpha = (int) (percent * 255);
                toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                backButton.setImageResource(R.drawable.btn_video_back);
                menuMoreButton.setImageResource(R.drawable.activities_icon_more_normal);
            } else {
                toolbar.setBackgroundResource(R.drawable.top_layout_bg);
                backButton.setImageResource(R.drawable.selector_back_arrow);
                menuMoreButton.setImageResource(R.drawable.activities_icon_more);
            }
        }
    };

    /**
     * A response without a non-empty activity object is ignored, so the screen keeps any earlier
     * data. Otherwise the raw JSON is stored for the menu and parsed for display.
     */
    private final OnWorkflowListener detailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {

            final JSONObject activityJson = json.optJSONObject("activity");
            if (ValueUtil.isNonEmptyJsonObject(activityJson)) {
                ActivitiesInfoActivity.this.activityJson = activityJson;
                activityInfo = new ActivityInfo(activityJson);
                fillActivityInfo(activityInfo);
            }
        }
    };

    private final OnWorkflowListener opusListListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(final JSONObject json, final int errorId, final String errMsg) {
            // Both the refresh and load-more indicators are stopped on failure. page is not
            // advanced, so the next load-more asks for the same page again.
            super.onFailedInUiThread(json, errorId, errMsg);
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            // page advances on every success, even an empty one, so the next load-more asks for
            // the following page.
            ++page;
            final List list = CqObjectUtils.optJsonList(json, "opus_list");
            if (ValueUtil.isNonEmptyList(list)) {
                opusList.addAll(list);
                productionAdapter.notifyDataSetChanged();
            }
            // Fewer than 20 items means the last page, so load more is turned off; a full page
            // turns it back on.
            if (list.size() < 20) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
        }
    };

    /**
     * Links that the base client does not handle are opened with ACTION_VIEW in another app. If no
     * app can take a link, the error is printed. The URL is consumed in both cases, so the intro
     * view never navigates away.
     */
    private final class MyWebViewClient3 extends XnwWebViewClient {

        public MyWebViewClient3() {
            super(ActivitiesInfoActivity.this, null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }

            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
