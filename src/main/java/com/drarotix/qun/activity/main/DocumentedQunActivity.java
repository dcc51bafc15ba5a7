/*
 * Shows the current user's archived list in a paged, pull-to-refresh RecyclerView and lets the
 * user open an entry or cancel its archive. onCreate builds the views and triggers a refresh.
 * onRefresh and onLoadMore start a MyCourseArchivedWorkflow for page 1 or the next page, and
 * mOnListListener merges each result into mList, which DocumentedAdapter displays directly. A tap
 * routes by "label_int" to a qun, live course or speak course screen. A long press opens a menu
 * whose first item calls the cancel-archive endpoint and removes the row on success.
 */
package com.drarotix.qun.activity.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.qun.util.jump.jumpqun.JumpQunUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class DocumentedQunActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * This activity owns the list and shares the same object with the adapter, so every change
     * here must be followed by a notify call on mAdapter.
     */
    private final List<JSONObject> mList = new ArrayList<>();
    private XRecyclerView recyclerView;
    private TextView emptyTxt;
    private DocumentedAdapter mAdapter;
    /**
     * Holds the last page that loaded successfully. It starts at 0 and changes only in
     * interceptSuccess, so after a failed load the next load-more asks for the same page again.
     */
    private int pageNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documented_qun);
        // initView must run first so the adapter and loading listener are in place before the
        // refresh is triggered.
        initView();
        recyclerView.triggerRefresh();
        disableAutoFit();
    }
    private void initView() {
        mAdapter = new DocumentedAdapter(this, mList);
        recyclerView = findViewById(R.id.recycler_view);
        emptyTxt = findViewById(R.id.empty_txt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadingListener(this);
        // The position received here is the one captured when the row was bound, and it is used as
        // an index into mList.
        mAdapter.setOnItemClickListener(new MyRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                itemClick(position);
            }
        });
        mAdapter.setOnItemLongClickListener(new MyRecycleAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                dialog(position);
            }
        });
    }
    /**
     * The menu comes from R.array.array_document. Only index 0 has an action; any other index does
     * nothing here.
     */
    private void dialog(final int position) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(R.array.array_document),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // 取消存档
                                cancelArchive(position);
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.show();
    }
    private void cancelArchive(int position) {
        // Each call gets its own success listener holding the entry it was made for, so the
        // entry is removed by identity even if other cancels are still in flight.
        final JSONObject item = mList.get(position);
        String qid = item.optString("id");
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/qun/cancel_archive");
        builder.addString("qid", qid);
        builder.addLong("uid", AppUtils.getCurrentUid());
        ApiWorkflow.request(this, builder, new OnWorkflowListener() {
            @Override
            public void onSuccessInUiThread(JSONObject json) {
                mList.remove(item);
                mAdapter.notifyDataSetChanged();
                // The home data is synced so other screens stop showing the qun as archived.
                HomeDataManager.syncHomeData(DocumentedQunActivity.this, AppUtils.getLoginUid());
            }
        }, true, true);
    }
    /**
     * courseId stays null when "live_class" is missing, and only label 10 uses it.
     */
    private void itemClick(int index) {
        JSONObject object = mList.get(index);
        String id = object.optString("id");
        String courseId = null;
        JSONObject jliveClassInfo = object.optJSONObject("live_class");
        if (jliveClassInfo != null) {
            courseId = jliveClassInfo.optString("course_id");
            jliveClassInfo.optString("id");
        }
        // Labels 4 and 7 open the qun with the same options, and other labels do nothing. Labels 8
        // and 10 require a numeric "id", because Long.valueOf parses it.
        if (T.isNonEmptyJsonObject(object)) {
            int type = object.optInt("label_int");
            switch (type) {
                case 4:
                    JumpQunUtil.jumpToQunWithOptions(this, object.optString("id"), true, false, null);
                    break;
                case 7:
                    JumpQunUtil.jumpToQunWithOptions(this, object.optString("id"), true, false, null);
                    break;
                case 8: // 直播课
                    LiveCourseUtils.jumpToLiveCourse(this, Long.valueOf(object.optString("id")), "", "");
                    break;
                case 10:
                    LiveCourseUtils.jumpToSpeakCourse(this, Long.valueOf(id), courseId);
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, and interceptSuccess uses that page number to clear
        // mList before adding results.
        new MyCourseArchivedWorkflow(1, this, mOnListListener).execute();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last successful one. For example, once pages 1 and 2 have
        // loaded, pageNumber is 2 and this requests page 3.
        new MyCourseArchivedWorkflow(pageNumber + 1, this, mOnListListener).execute();
    }

    /**
     * One listener instance is shared by every page request. Both success and failure end the
     * refresh indicator.
     */
    private final ApiPageWorkflow.OnPageListener mOnListListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptSuccess(int page, JSONObject json) {
            recyclerView.refreshComplete();
            pageNumber = page;
            List<JSONObject> qunList = CqObjectUtils.toJsonObjectList(json.optJSONArray("qun_list"));
            boolean isExistData = !qunList.isEmpty();
            // An empty page turns load-more off, so paging stops at the first empty page. A page
            // with, say, 20 entries keeps it on.
            recyclerView.setLoadingMoreEnabled(isExistData);
            // Page 1 replaces the whole list, and later pages append to it.
            if (page == 1) {
                mList.clear();
            }
            mList.addAll(qunList);
            mAdapter.notifyDataSetChanged();
            // The empty text depends on the whole list, so it shows only when nothing has loaded
            // at all, not when a later page comes back empty.
            emptyTxt.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            return false;
        }

        @Override
        public boolean interceptFailure() {
            recyclerView.refreshComplete();
            return false;
        }

        @Override
        public void onPageDataLoaded(int page, JSONObject json) {
        }
    };

    /**
     * Builds the archived-list request for one page. execute runs the base execute first, then
     * hands the enqueued call, along with the inherited mCallback, to pushCall.
     */
    private static class MyCourseArchivedWorkflow extends ApiPageWorkflow {
        /**
         * Fixed page size of 20, sent as a string parameter.
         */
        private final String limit = String.valueOf(20);
        private final int page;

        MyCourseArchivedWorkflow(int page, BaseActivity act,
                                          OnPageListener listener) {
            super(page, act, listener, false);
            this.page = page;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/qun/get_archived_list");
            builder.addLong("uid", AppUtils.getCurrentUid());
            builder.addInt("page", page);
            builder.addString("limit", limit);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }
}
