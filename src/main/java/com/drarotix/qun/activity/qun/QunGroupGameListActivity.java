/*
 * Lists a qun's group-game posts, paging them from the channel weibo list API with channel
 * "activity" and 20 posts per request. onCreate reads the qun id and create permission from the
 * intent, builds the RecyclerView and then triggers a refresh. Refresh and load more both run
 * GetGroupGameWorkflow, whose success handler resets or appends items, records the page and
 * switches load-more on or off. EventBus events either refresh the list or update one item through
 * the adapter. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.drarotix.qun.activity.qun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.GroupGameAdapter;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public final class QunGroupGameListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private TextView emptyText;
    private GroupGameAdapter adapter;
    private final List items = new ArrayList<>();
    private String qunId;
    private XRecyclerView recyclerView;
    /**
     * Last page loaded successfully. It changes only on success, so a failed load more asks for
     * the same page again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qun_game_list);
        // Extras must be read first because initView uses canCreate, and initView must run before
        // the refresh because it creates the recycler and sets its loading listener.
        readIntentExtras();
        initView();
        initRecyclerAndFit();
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initRecyclerAndFit() {

        recyclerView.refresh();
        disableAutoFit();
    }

    private void initView() {
        ImageView create = findViewById(R.id.iv_create);
        if (canCreate) {
            create.setOnClickListener(this);
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            create.setVisibility(View.INVISIBLE);
        }

        adapter = new GroupGameAdapter(items);
        recyclerView = findViewById(R.id.recycler_view);
        emptyText = findViewById(R.id.empty_txt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so the first-page handler can reconfigure it from top_total.
        decoration = new GrayStripeDecoration(this, 1, 0);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra gives -1, which becomes the string "-1" sent as qid.
        long mQid = intent.getLongExtra("qunId", -1);
        qunId = String.valueOf(mQid);
        QunPermission permission = QunSrcUtil.getPermission(this, mQid);
        // Creating is allowed only when a permission exists and its canReply flag is set.
        canCreate = permission != null && permission.canReply;
    }

    private boolean canCreate;

    @Override
    public void onClick(final View view) {

        if (view.getId() == R.id.iv_create) {
            StartActivityUtils.openGroupGameSponsorByQid(this, qunId);
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity is passed in
     * explicitly.
     */
    private static class GetGroupGameWorkflow extends ApiPageWorkflow {

        private final String qunId;
        private final int pn;

        GetGroupGameWorkflow(final int pn, final String qunId, final BaseActivity activity,
                             final OnPageListener listener) {
            super(pn, activity, listener, false);
            this.pn = pn;
            this.qunId = qunId;

        }

        @Override
        public void execute() {
            super.execute();
            String tailUrl = "/v1/weibo/get_channel_weibo_list";
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + tailUrl);
            builder.addString("qid", qunId);
            builder.addString("channel_id", "activity");
            builder.addString("page", String.valueOf(pn));
            builder.addString("limit", "20");
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GroupGameFlag flag) {
        // Types 1, 6 and 7 reload the list only when the event's qun matches this one, and are
        // ignored for other quns. Every other type updates a single item in place.
        if (flag.type == 1 || flag.type == 6
                || flag.type == 7) {
            if (flag.qunId == Long.valueOf(qunId)) {
                onRefresh();
            }
        } else {
            adapter.onUpdateItem(flag);
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded; for example, after page 2 succeeds, load
        // more requests page 3.
        final GetGroupGameWorkflow workflow = new GetGroupGameWorkflow(currentPage + 1, qunId,
                this, pageListener);
        workflow.execute();
    }

    @Override
    public void onRefresh() {
        final GetGroupGameWorkflow workflow = new GetGroupGameWorkflow(1, qunId,
                this, pageListener);
        workflow.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final WeiboFlag flag) {
        // Type 5 reloads the whole list; any other type updates a single item in place.
        if (flag.type == 5) {
            onRefresh();
        } else {
            adapter.onUpdateItem(flag);
        }
    }

    private GrayStripeDecoration decoration;
    /**
     * Upper bound for the decoration's count: top_total 2 gives 2, and top_total 7 gives 3.
     */
    private final int pageSize = 3;
    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptSuccess(final int pageNo, final JSONObject root) {
            // The loading indicator is stopped first, on both the success path and the failure
            // path.
            recyclerView.stopLoading();
            currentPage = pageNo;
            final List list = CqObjectUtils.toJsonObjectList(root.optJSONArray("weibo_list"));

            // Load more stays enabled until a page comes back empty. With 25 posts, page 1 returns
            // 20, page 2 returns 5 with load more still on, and page 3 returns 0 and turns it off.
            boolean hasMore = !list.isEmpty();
            recyclerView.setLoadingMoreEnabled(hasMore);
            if (pageNo == 1) {
                // Page 1 clears the list so a refresh replaces the contents instead of appending
                // to them.
                items.clear();
                decoration.setConfig(1, root.optInt("top_total") <= 3 ? root.optInt("top_total") : pageSize);
            }
            final List groupGames = list;
            items.addAll(groupGames);
            adapter.notifyDataSetChanged();
            // The empty text is shown only when no posts are loaded at all.
            emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.updateTopItem(root.optLong("top_total"));
            return false;
        }

        @Override
        public boolean interceptFailure() {
            recyclerView.stopLoading();
            return false;
        }

        @Override
        public void onPageDataLoaded(final int pageNo, final JSONObject root) {
        }
    };
}
