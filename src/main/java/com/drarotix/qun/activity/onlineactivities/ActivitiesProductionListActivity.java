/*
 * Shows one online activity's detail as a list header and pages through its opus items beneath it,
 * 20 per request. launch packs title, qid, id and channelId as string extras. onCreate reads them,
 * builds the views, and fires the detail request and the first-page request side by side. Each
 * opus response passes through a wrapper that drops it if onRefresh has run since it was sent;
 * otherwise opusListListener appends it to the shared opusList that the adapter displays. EventBus
 * events and a send-success broadcast trigger onRefresh or finish, and the more button opens a
 * bottom sheet built from the loaded detail.
 */
package com.drarotix.qun.activity.onlineactivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.onlineactivities.adapter.ActivitiesProductionAdapter;
import com.drarotix.qun.activity.onlineactivities.view.ActivitiesProductionHeadView;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public final class ActivitiesProductionListActivity extends BaseActivity implements
        XRecyclerView.LoadingListener {

    private String title;
    private String qid;
    private long detailId;
    private String intentId;
    private String channelId;
    private TextView titleView;
    private View moreButton;
    private ActivitiesProductionHeadView headView;
    private XRecyclerView recyclerView;
    private JSONObject detail;
    /**
     * Owned here and handed by reference to the adapter, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private final List opusList = new ArrayList<>();
    private ActivitiesProductionAdapter adapter;
    private final MyReceiver receiver = new MyReceiver(this);
    /**
     * Next page to request, starting at 1; only a successful opus response advances it, and
     * onRefresh resets it.
     */
    private int page = 1;
    /**
     * Bumped by onRefresh; each opus request captures the current value so that responses sent
     * before a refresh can be told apart.
     */
    private int opusGeneration;

    private final View.OnClickListener moreClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            handleMoreClick();
        }
    };
    private final OnWorkflowListener detailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Kept in a field because showMoreSheet builds its sheet from it; it stays null until
            // a detail response carrying an "activity" object arrives.
            detail = json.optJSONObject("activity");
            if (T.isNonEmptyJsonObject(detail)) {
                long uid = SJ.getLong(detail, "uid");
                // the menu is shown to qun managers and to the author
                if (!QunSrcUtil.buildPermission(OnlineData.getCurrentGidFor(), detail.optJSONObject("qun")).isManager
                        && uid != AppUtils.getCurrentUid()) {
                    moreButton.setVisibility(View.GONE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                }
                JSONObject content = detail.optJSONObject("online_activity");
                titleView.setText(content.optString("title", title));
                // detailId is compared in onEvent(WeiboFlag) with the id carried by a type 5 event
                // to decide whether to close the screen.
                detailId = SJ.getLong(detail, "id");
                headView.bindData(detail, channelId, detail.optInt("is_top", 0));
            }
        }
    };
    private final OnWorkflowListener opusListListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject node, int errorCode, String errorMessage) {
            super.onFailedInUiThread(node, errorCode, errorMessage);
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            recyclerView.loadMoreComplete();
            // page advances on every success, even an empty one, so the next load-more asks for
            // the following page.
            page++;
            List list = CqObjectUtils.optJsonList(json, "opus_list");
            if (T.isNonEmptyList(list)) {
                opusList.addAll(list);
                adapter.notifyDataSetChanged();
            }
            // A page shorter than the requested limit of 20 is taken as the last page, and further
            // load-more is switched off. For example, 20 items leave it on and 7 items turn it
            // off. onRefresh switches the flag back on.
            if (list.size() < 20) {
                recyclerView.setLoadingMoreEnabled(false);
            }
        }
    };

    /**
     * All four extras are strings and use the same keys that readIntentExtras reads back.
     */
    public static void launch(Context context, String title, String qid, String id, String channelId) {
        Intent intent = new Intent(context, ActivitiesProductionListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("qid", qid);
        intent.putExtra("id", id);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activities_production_list);
        final IntentFilter filter = new IntentFilter(Constants.SEND_RESULT_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's whole lifetime.
        registerReceiver(receiver, filter);

        // Must run before loadData, whose requests send intentId, qid and channelId.
        readIntentExtras();

        initView();
        loadData();
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag bean) {
        adapter.onUpdateItem(bean);
    }

    @Override
    public void onLoadMore() {
        requestOpusList(page);
    }

    @Override
    public void onRefresh() {
        // The generation is incremented first, so an opus response still in flight from before the
        // refresh is discarded instead of being appended to the cleared list.
        opusGeneration++;
        page = 1;
        opusList.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setLoadingMoreEnabled(true);
        // Detail and page 1 are requested together; the opus request does not wait for the detail
        // to arrive.
        requestDetail();
        requestOpusList(page);
    }

    private void initView() {
        titleView = findViewById(R.id.tv_top_title);
        moreButton = findViewById(R.id.ib_menu_more);
        moreButton.setOnClickListener(moreClickListener);
        headView = new ActivitiesProductionHeadView(this);
        LinearLayout headLayout = headView.findViewById(R.id.rl_head_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        headView.setLayoutParams(params);
        recyclerView = findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With pull-to-refresh off, the shown code reaches onRefresh through the event handlers
        // and the broadcast receiver.
        recyclerView.setPullRefreshEnabled(false);
        adapter = new ActivitiesProductionAdapter(opusList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // The header shows the activity detail that detailListener binds, above the opus items.
        recyclerView.addHeaderView(headView);
    }

    private void loadData() {
        if (T.isNotEmpty(title)) {
            titleView.setText(title);
        }
        requestDetail();
        requestOpusList(page);
    }

    private void handleMoreClick() {
        showMoreSheet();
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        title = intent.getStringExtra("title");
        qid = intent.getStringExtra("qid");
        intentId = intent.getStringExtra("id");
        channelId = intent.getStringExtra("channelId");
    }

    private void requestDetail() {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/online_activity/detail_by_qid");
        b.addString("id", intentId);
        b.addString("qid", qid);
        b.addString("channel_id", channelId);
        ApiWorkflow.request(this, b, detailListener, true);
    }

    private void requestOpusList(int page) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/online_activity/opus_list");
        b.addString("id", intentId);
        b.addString("qid", qid);
        b.addInt("page", page);
        b.addInt("limit", 20);
        // Captured by value and compared with the current opusGeneration in both callbacks. For
        // example, a page requested at generation 2 is dropped once a refresh has moved the
        // counter to 3.
        final int generation = opusGeneration;
        ApiWorkflow.request(this, b, new OnWorkflowListener() {
            {
                // Nothing else holds this listener, so the workflow keeps it strongly.
                isWeak = false;
            }

            @Override
            public void onFailedInUiThread(JSONObject node, int errorCode, String errorMessage) {
                if (generation == opusGeneration) {
                    opusListListener.onFailedInUiThread(node, errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccessInUiThread(JSONObject json) {
                if (generation == opusGeneration) {
                    opusListListener.onSuccessInUiThread(json);
                }
            }
        }, false);
    }

    private void showMoreSheet() {
        final FragmentManager fm = getSupportFragmentManager();
        final String tag = "dialog";
        FragmentTransaction ft = fm.beginTransaction();
        final Fragment prev = fm.findFragmentByTag(tag);
        // Any fragment already registered under the same tag is removed before a new sheet is
        // shown.
        if (null != prev) {
            ft.remove(prev).commit();
        }
        // No sheet is shown until the detail has loaded; the sheet receives the detail serialized
        // as a JSON string.
        if (T.isNonEmptyJsonObject(detail)) {
            BottomSheet newInstance = BottomSheet.newInstance(detail.toString());
            newInstance.show(fm, tag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag event) {
        switch (event.type) {
            case 1:
            case 4:
            case 18:
            case 19:
                final String unitId = event.qunId;
                // These types refresh only when event.qunId contains the text of qid, for example
                // qid "12" with qunId "12,34"; otherwise the break leaves the screen unchanged.
                if (unitId != null && unitId.contains(String.valueOf(qid))) {
                    onRefresh();
                    return;
                }
                break;
            case 6:
            case 7:
                onRefresh();
                break;
            case 5:
                final long delId = event.weiboId;
                // The detailId > 0 test stops a type 5 event from closing the screen while
                // detailId is still 0 before the detail loads. A match closes the screen, and any
                // other id refreshes it.
                if (delId == detailId && detailId > 0) {
                    finish();
                    return;
                }
                onRefresh();
                break;
            case 20:
                finish();
                break;
            default:
                // All other types are passed to the adapter, which updates the matching item in
                // place.
                adapter.onUpdateItem(event);
                break;
        }
    }

    // refreshes the list when a background send has completed
    private class MyReceiver extends BroadcastReceiver {
        private final WeakReference activityRef;

        MyReceiver(ActivitiesProductionListActivity activity) {
            activityRef = new WeakReference<ActivitiesProductionListActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // As an inner class, the receiver's onRefresh call runs on the enclosing activity. The
            // weak reference only gates that call, and only broadcasts that
            // AutoSend.isSendSuccessBroadcast accepts cause a refresh.
            if (activityRef.get() != null) {
                if (AutoSend.isSendSuccessBroadcast(intent)) {
                    onRefresh();
                }
            }
        }
    }
}
