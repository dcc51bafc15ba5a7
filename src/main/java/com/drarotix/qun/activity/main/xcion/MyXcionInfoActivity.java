/*
 * Shows the user's X-coin balance in a header above a paged list of X-coin records, and can
 * animate the balance rising by an amount passed in the launching Intent. onRefresh asks
 * GetXcionInfo for page 1, and onLoadMore asks for the page after the last one loaded. Responses
 * go to mOnListListener: on page 1, interceptSuccess rebuilds the adapter, and on later pages it
 * appends rows. On page 1 the listener also caches the response and stores the balance in per-user
 * preferences. It then either sets the balance text directly or starts MyRunable, which counts the
 * header number up one step every 200 ms on the main-thread handler.
 */
package com.drarotix.qun.activity.main.xcion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.xcion.adapter.XcionInfoAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类的作用：我的X币信息
 */
public final class MyXcionInfoActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private XcionInfoAdapter mAdapter;

    private TextView tv_xcion_num;
    private XRecyclerView recycler_view;
    private View mHeaderView;
    private int old_xcoin;//旧X币数量
    private int increase_xcoin; //增长的X币数量
    /**
     * Last page loaded successfully; only set in interceptSuccess, so a failed load-more asks for
     * the same next page again.
     */
    private int pageNumber;
    private int total;
    /**
     * Steps taken so far by the count-up; reset to 0 whenever page 1 starts a new one.
     */
    private int increateNum;//增长到的数量
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks can cancel a pending step before the count-up
     * restarts.
     */
    private final MyRunable myRunable = new MyRunable();

    private final List<JSONObject> xcoin_list = new ArrayList<>();
    private static final String ALLMYXCIONIINFO_JSON="myxcioninfo.json";

    private void initView(){
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_my_xcion_info_header, null);
        BaseActivityUtils.applyFontScale(mHeaderView, null);
        tv_xcion_num = mHeaderView.findViewById(R.id.tv_xcion_num);
        mHeaderView.findViewById(R.id.ly_xcion_rule).setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        // total is still 0 at this point; page 1 replaces this adapter with one built from the
        // response's total.
        mAdapter = new XcionInfoAdapter(xcoin_list, total);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setEmptyView(findViewById(R.id.empty_txt));
        recycler_view.setLoadingListener(this);
        recycler_view.addHeaderView(mHeaderView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xcion_info);

        initView();

        /**获取先前页面传过来的增长的X币*/
        increase_xcoin = getIntent().getIntExtra("increase_xcoin", 0);
        // increase_xcoin has to be set before any page-1 response is handled, because
        // interceptSuccess reads it to choose between animating and setting the text.
        recycler_view.refresh();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this,MyXcionRuleActivity.class));
    }


    @Override
    public void onRefresh() {
        new GetXcionInfo(1, this, mOnListListener).execute();
    }

    @Override
    public void onLoadMore() {
        new GetXcionInfo(pageNumber + 1, this, mOnListListener).execute();
    }

    final class GetXcionInfo extends ApiPageWorkflow {
        private final int page;
        /**
         * The page size goes out as a string, while page goes out as an int.
         */
        private final String limit = String.valueOf(20);

        GetXcionInfo(int page, BaseActivity activity, OnPageListener listener) {
            super(page, activity, listener,false);
            this.page = page;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_xcoin_list");
            builder.addInt("page", this.page);
            builder.addString("limit", this.limit);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

    private final ApiPageWorkflow.OnPageListener mOnListListener = new ApiPageWorkflow.OnPageListener() {

        @Override
        public void onPageDataLoaded(final int page, final JSONObject response) {
            // Only page 1 is cached, and its xcoin balance is stored as a string preference; later
            // pages do neither.
            if (page == 1){
                CacheData.saveIfValid(AppUtils.getLoginUid(), ALLMYXCIONIINFO_JSON, response.toString());
                CacheMyAccountInfo.putStringPref(MyXcionInfoActivity.this,AppUtils.getCurrentUid(),"xcion_xcoin",response.optInt("xcoin") + "");
            }
        }

        @Override
        public boolean interceptFailure() {
            // refreshComplete is called on both failure and success, so the list's refresh state
            // ends either way.
            recycler_view.refreshComplete();
            return false;
        }

        @Override
        public boolean interceptSuccess(final int page, final JSONObject response) {
            recycler_view.refreshComplete();
            pageNumber = page;
            List<JSONObject> list = CqObjectUtils.toJsonObjectList(
                    response.optJSONArray("xcoin_list"));
            // Loading more stays enabled while a page returns any rows, so a full last page is
            // followed by one request that returns none and turns it off.
            boolean hasMore = !list.isEmpty();
            recycler_view.setLoadingMoreEnabled(hasMore);
            if (page == 1) {
                // Start value of the count-up: for example, xcoin 105 with increase_xcoin 5 gives
                // 100, and the header then steps through 101 to 105.
                old_xcoin = response.optInt("xcoin") - increase_xcoin;
                if (increase_xcoin > 0) {
                    // Cancels a step still pending from an earlier page-1 response, so two chains
                    // never advance increateNum together.
                    handler.removeCallbacks(myRunable);
                    increateNum = 0;
                    handler.postDelayed(myRunable, 200);
                } else {
                    // No increase was passed in, as with the jump overload that takes none, so the
                    // balance is shown at once.
                    tv_xcion_num.setText(response.optInt("xcoin") + "");
                }
                xcoin_list.clear();
                xcoin_list.addAll(list);
                // total is only handed over through the constructor here, so page 1 builds a new
                // adapter instead of notifying the old one.
                mAdapter = new XcionInfoAdapter(xcoin_list, SJ.getInt(response, "total"));
                recycler_view.setAdapter(mAdapter);
            } else {
                xcoin_list.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    class MyRunable implements Runnable {
        @Override
        public void run() {
           // Each run advances one step, and the run after the last step stops without reposting:
           // with increase_xcoin 5, the sixth run sees 6 and ends.
           increateNum++;
            if (increateNum <= increase_xcoin){
                handler.postDelayed(myRunable,200);
                // increateNum is added to old_xcoin before the concatenation, since + evaluates
                // left to right, so the text shows the sum.
                tv_xcion_num.setText(old_xcoin + increateNum + "");
            }
        }
    }


    /**
     * Passes the increase that the header counts up to on page 1.
     */
    public static void jump(@NonNull Context context, int increase_xcoin) {
        Intent intent = new Intent(context, MyXcionInfoActivity.class);
        intent.putExtra("increase_xcoin",increase_xcoin);
        context.startActivity(intent);
    }

    public static void jump(@NonNull Context context) {
        final Intent intent = new Intent(context, MyXcionInfoActivity.class);
        context.startActivity(intent);
    }
}
