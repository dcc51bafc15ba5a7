/*
 * Shows a paged list of votes for one qun (group) and reloads it when vote events arrive. onCreate
 * reads the qun id and publish permission, then sets up the recycler view and triggers the first
 * refresh. onRefresh and onLoadMore each build a new GetVoteListWorkflow for page 1 or the next
 * page. Both report to the shared pageListener, which stops the loading indicators and replaces or
 * appends rows in voteList, the list the adapter renders. EventBus messages either reload the
 * whole list or update a single row through the adapter.
 */
package com.drarotix.qun.activity.vote;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.VoteAdapter;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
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

@SuppressWarnings({"deprecation", "RedundantIfStatement"})
public final class QunVoteListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    // Requests one page of the qun's weibo channel with channel_id "vote". A new instance is built
    // for every refresh or load-more.
    private static class GetVoteListWorkflow extends ApiPageWorkflow {
        private final int page;
        private final String qunId;

        GetVoteListWorkflow(int page, String qunId, BaseActivity activity, ApiPageWorkflow.OnPageListener listener) {
            super(page, activity, listener, false);
            this.page = page;
            this.qunId = qunId;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder ab = new ApiEnqueue.Builder(
                    SiteHelper.getApiBaseUrl()
                            + "/v1/weibo/get_channel_weibo_list");
            ab.addString("qid", qunId);
            ab.addString("channel_id", "vote");
            ab.addString("page", String.valueOf(page));
            pushCall(ApiEnqueue.enqueueRequest(ab,mCallback));
        }
    }

    private boolean canCreate;
    private String qunId;
    private XRecyclerView recyclerView;
    private VoteAdapter adapter;
    private TextView emptyView;
    private int currentPage = 1;
    // This is not sent with the request. It only caps the top-vote count handed to the decoration.
    private static final int PAGE_SIZE = 3;
    private final List voteList = new ArrayList();
    private GrayStripeDecoration decoration;

    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {

        @Override
        public boolean interceptFailure() {
            // One listener serves both refresh and load-more, so both indicators are stopped.
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            return false;
        }

        @Override
        public boolean interceptSuccess(int page, JSONObject o) {
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            // Only a successful page moves currentPage. After a failure it keeps its old value, so
            // the next load-more asks for the same page again.
            currentPage = page;
            List list = CqObjectUtils.toJsonObjectList(o.optJSONArray("weibo_list"));
            // A missing weibo_list leaves the shown rows untouched, though currentPage has already
            // moved.
            if (list == null) {
                return false;
            }
            boolean isNonEmpty = !list.isEmpty();
            // An empty page turns load-more off, and any non-empty page turns it back on.
            recyclerView.setLoadingMoreEnabled(isNonEmpty);
            if (page == 1) {
                voteList.clear();
                // The second argument is min(top_total, PAGE_SIZE): top_total 5 gives 3, and
                // top_total 2 gives 2.
                decoration.setConfig(
                        1, o.optInt("top_total") <= PAGE_SIZE ? o.optInt("top_total") : PAGE_SIZE);
            }
            voteList.addAll(list);
            adapter.notifyDataSetChanged();//更新状态
            emptyView.setVisibility(voteList.isEmpty() ? View.VISIBLE : View.GONE);

            // 更新顶置的提示
            adapter.updateTopVote(o.optLong("top_total"));
            return false;
        }

        @Override
        public void onPageDataLoaded(int page, JSONObject o) {
        }
    };

    private void initView() {
        //创建按钮点击
        ImageView iv_create = findViewById(R.id.iv_create);
        if (canCreate) {
            iv_create.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the title bar.
            iv_create.setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.top_title)).setText(R.string.vote);

        adapter = new VoteAdapter(voteList);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_txt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        decoration = new GrayStripeDecoration(this, LinearLayoutManager.VERTICAL, 0);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // Runs after the adapter and loading listener are attached.
        recyclerView.triggerRefresh();
        disableAutoFit();
    }

    private void loadQunInfo() {
        // A missing extra yields -1, which is then sent as the qid "-1".
        long qunId = getIntent().getLongExtra("qunId", -1L);
        this.qunId = String.valueOf(qunId);
        QunPermission qp = QunSrcUtil.getPermission(this, qunId);
        // Without a permission record the user cannot create votes.
        canCreate = qp != null && qp.canPublish;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_create) {
            StartActivityUtils.openCreatePolling(this, Long.valueOf(qunId));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_game_list);
        loadQunInfo();
        initView();
        // Registered after initView, so events never reach a null adapter.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag flag) {
        // Types 1, 5 and 6 reload the whole list, but only for events from this qun. Every other
        // type updates a single row in place.
        if (flag.type == 1
                || flag.type == 5
                || flag.type == 6) {
            if (flag.qunId == Long.valueOf(qunId)) onRefresh();
        } else {
            adapter.onUpdateItem(flag);
        }
    }

    @Override
    public void onLoadMore() {
        // After page 2 loads successfully, load-more requests page 3.
        new GetVoteListWorkflow(currentPage + 1, qunId, this, pageListener)
                .execute();
    }

    @Override
    public void onRefresh() {
        new GetVoteListWorkflow(1, qunId, this, pageListener)
                .execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // This refresh does not check which qun the event came from.
        if (flag.type == 5)
            onRefresh();
    }

}
