/*
 * Shows a paged list of classroom evaluation records for one class and one evaluation item, taking
 * qid, the class name, an is_old flag and the item from the "bundle" extra. On create it first
 * fills the list from a per-user cache file and then requests page 1. Pulling down reloads page 1,
 * and auto-fetch asks for pageIndex + 1; both go through GetRecordListWorkflow. That workflow
 * saves refresh responses to the same cache file, and on the UI thread it refreshes the adapter
 * and records the loaded page in pageIndex. The adapter shares dataList and selectedIds with this
 * activity, and the title button and row taps open the detail screen with the shared bundle.
 */
package com.drarotix.qun.activity.qun.evaluation.classroom;

import com.drarotix.qun.activity.qun.QunUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.qun.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课堂点评-记录列表
 */
@SuppressLint("InflateParams")
public class EvaluationCrmListActivity extends BaseAsyncSrvActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

    /**
     * Built in initViews, so getAdapter returns null before then.
     */
    private EvaluationCrmListAdapter adapter;
    private String qid;
    private String qunName;
    private boolean isOld;
    /**
     * Handed to the adapter as its filter index list. Because it is never null, the adapter always
     * takes its filtered branch, and resetFilter is called after each data change.
     */
    private final List<Integer> selectedIds = new ArrayList<>();
    /**
     * Number of the last page loaded. It is 0 before any load and 1 after a cached or refreshed
     * first page, so the next onMore asks for page 2.
     */
    private int pageIndex = 0;
    /**
     * The launch bundle, which is also changed in place with detail_id and subject_name and passed
     * on to the detail screen, so values from an earlier tap stay until they are overwritten.
     */
    private Bundle bundle;
    /**
     * Stays null when the bundle carries no item.
     */
    private String itemId;

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_classroom_list_page);
        // Arguments must be read first: initViews uses qunName and isOld, and the cache path and
        // requests use qid and itemId.
        readArguments();
        initViews();
        // Cached rows show at once; onRefresh then asks the server for page 1.
        loadCachedRecords();
        onRefresh();
    }

    private void loadCachedRecords() {
        // The cache file is keyed by qid and itemId, so each item of a class has its own cached
        // list.
        String cacheJson = CacheData.readCache(AppUtils.getLoginUid(), CacheData.buildPath(qid,
                "evaluation_classroom_record_list_" + itemId + ".json"));

        // With no cached text, nothing is added, pageIndex stays 0 and the pull-down view is not
        // told a refresh finished.
        if (cacheJson != null && !"".equals(cacheJson)) {
            List<JSONObject> list = parseList(cacheJson, "class_perform_list");

            if (EmptyCheckUtil.isNotEmpty(list)) {
                dataList.addAll(list);
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
                pageIndex++;
            }

            // Called whenever cached text exists, even when it parses to no rows.
            pullDownView.notifyDidRefresh();
        }
    }

    private void readArguments() {
        bundle = getIntent().getBundleExtra("bundle");

        if (bundle != null) {
            qid = bundle.getString("qid");
            qunName = bundle.getString("qun_name");
            // A missing is_old counts as false, so the add button stays visible.
            isOld = bundle.getBoolean("is_old", false);

            EvaluationItem item = bundle.getParcelable("item");

            if (item != null) {
                itemId = item.getId();
            }
        }
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        final TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        tvTitle.setText(qunName);
        pullDownView = (PullDownView) findViewById(R.id.system_listview);
        pullDownView.setOnPullDownListener(this);

        final ListView listView = pullDownView.getListView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // Of the three divider calls, this last one decides the line drawn between rows.
        listView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));

        adapter = new EvaluationCrmListAdapter(this, selectedIds, dataList);
        listView.setAdapter(adapter);
        pullDownView.enableAutoFetchMore(true, 1);
        listView.setOnItemClickListener(this);

        hideIfOld(tvRight);
    }

    private void hideIfOld(TextView tvRight) {
        // INVISIBLE keeps the button's space in the title bar instead of collapsing it.
        if (isOld) {
            tvRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Clears any detail_id left from an earlier row tap before opening the detail
                // screen; request code 2 is the one onActivityResult reloads on.
                bundle.putString("detail_id", "");
                startActivityForResult(new Intent(this, EvaluationCrmDetailActivity.class).putExtra("bundle", bundle), 2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a tap on a position past the end of dataList.
        if (EmptyCheckUtil.isNotEmpty(dataList) && position < dataList.size()) {
            JSONObject obj = dataList.get(position);
            String detailId = obj.optString("id");
            String subjectName = obj.optString("subject_name");
            bundle.putString("detail_id", detailId);
            bundle.putString("subject_name", subjectName);
            // The same bundle is passed on, now holding this row's id and subject name.
            QunUtils.openCrmDetail(this, bundle, -2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a finished create on request 2 triggers a reload.
        if (resultCode == RESULT_OK && requestCode == 2) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (!checkCanLoad(this, 1, 1)) {
            return;
        }

        int page = 1;
        int pageSize = 20;

        // Type 1 marks a refresh: it always asks for page "1" with 20 rows, and only this type is
        // written to the cache.
        new GetRecordListWorkflow(1, Integer.toString(page),
                Integer.toString(pageSize), qid, itemId, this).execute();
    }

    @Override
    public void onMore() {
        if (!checkCanLoad(this, 1, 2)) {
            return;
        }

        int pageSize = 20;

        // Type 2 loads the next page; for example, with pageIndex 3 it asks for page "4".
        new GetRecordListWorkflow(2, Integer.toString(pageIndex + 1),
                Integer.toString(pageSize), qid, itemId, this).execute();
    }

    /**
     * Carries the request arguments as strings and holds no activity field of its own, reaching
     * the activity through getLiveActivity, which may return null once the screen is gone.
     */
    private static class GetRecordListWorkflow extends GetListExWorkflow {
        private final String page;
        private final String pageSize;
        private final String qidValue;
        private final String itemIdValue;

        public GetRecordListWorkflow(final int type, final String page, final String pageSize,
                                     final String qidValue, final String itemIdValue, final BaseAsyncSrvActivity activity) {
            super(activity, type);
            this.page = page;
            this.pageSize = pageSize;
            this.qidValue = qidValue;
            this.itemIdValue = itemIdValue;
        }

        @Override
        public void execute() {
            // The base execute runs before the call is queued with the workflow's callback.
            super.execute();
            // The class-performance list narrowed to one evaluation item (get_class_perform_list
            // with item_id, as CrmListActivity asks it).
            pushCall(ApiEnqueue.getClassPerformListDirect(mCallback, page, pageSize, qidValue, itemIdValue));
        }

        @NonNull
        @Override
        protected List<JSONObject> parseList(final JSONObject json) {
            // Reads the same "class_perform_list" key the cache loader uses, so cached and live
            // responses parse alike.
            return CqObjectUtils.toList(json.optJSONArray("class_perform_list"));
        }

        @Override
        protected void onSuccessInBackground(@NonNull final JSONObject json) {
            super.onSuccessInBackground(json);

            // Only refresh responses are cached, so the cache holds page 1 alone, which matches
            // loadCachedRecords raising pageIndex to 1.
            if (loadType == 1) {
                CacheData.writeCache(AppUtils.getLoginUid(), CacheData.buildPath(qidValue, "evaluation_classroom_record_list_" + itemIdValue + ".json"),
                        json.toString());
            }
        }

        @Override
        protected void onSuccessInUiThread(@NonNull final JSONObject json) {
            super.onSuccessInUiThread(json);
            final EvaluationCrmListActivity activity = (EvaluationCrmListActivity) getLiveActivity();

            // If the activity is gone, the adapter and pageIndex are left untouched.
            if (activity == null) {
                return;
            }

            activity.adapter.resetFilter();
            activity.adapter.notifyDataSetChanged();
            // Stores the page just loaded so the next onMore asks for the one after it.
            activity.pageIndex = Integer.parseInt(page);
        }
    }
}
