/*
 * Shows the attendance records of one evaluation item as a paged pull-down list, backed by a
 * per-user JSON cache. onCreate reads the qid and item from the launching bundle, registers an
 * update receiver, shows any cached first page, then asks the server for page 1.
 * GetRecordListWorkflow fetches a page, writes page-1 responses back to the cache and, on the UI
 * thread, refreshes the adapter and records the loaded page in currentPage. The same bundle is
 * forwarded to ClassAttendanceDetailActivity, with detail_id set to the tapped row's id or emptied
 * for the add button.
 */
package com.drarotix.qun.activity.qun.evaluation.attendence;

import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.activity.qun.attendance.ClassAttendanceDetailActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课评考勤记录列表页面
 * Activity：课评考勤记录列表页面
 */
@SuppressLint("InflateParams")
public class EvaluationAttListActivity extends BaseAsyncSrvActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

    /**
     * Created once and registered in onCreate; onDestroy unregisters it, so the two calls must
     * stay paired.
     */
    private MyReceiver receiver;

    private EvaluationAttListAdapter adapter;

    /**
     * Passed to the adapter as its filter index list; because it is never null, the adapter counts
     * and looks up rows through FilteredAdapter.
     */
    private final List<Integer> selectedIds = new ArrayList<>();

    private String qid;
    private String qunName;
    /**
     * The launch bundle is kept and changed in place: row taps and the add button write detail_id
     * (and subject_name) into it before forwarding it, so a value from one tap remains until it is
     * overwritten.
     */
    private Bundle bundle;
    /**
     * Stays null when the bundle carries no item; string concatenation then puts the text null
     * into the cache file name.
     */
    private String itemId;

    private boolean isOld;

    /**
     * Last page shown: 0 before anything loads, 1 after a cached list is restored, and the
     * requested page after each successful fetch. onMore asks for currentPage + 1.
     */
    private int currentPage = 0;

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_attandance_list_page);

        // Extras must be read first because qid and itemId build the cache path and the request
        // arguments; initViews must run before loadCachedRecords, which uses the adapter.
        readIntentExtras();

        registerRecordReceiver();

        initViews();
        loadCachedRecords();

        // Fetches page 1 from the server even when the cache has already filled the list.
        onRefresh();
    }

    private void loadCachedRecords() {
        // The cache file name is keyed by qid and itemId, so each item in the same qun keeps its
        // own cached list.
        String name = CacheData.buildPath(qid, "evaluation_attendance_record_list_" + itemId + ".json");
        String data = CacheData.readCache(AppUtils.getLoginUid(), name);
        // dataList is the inherited list the adapter also holds, so adding to it and notifying is
        // enough for the rows to show.
        if (data != null && !"".equals(data)) {
            List<JSONObject> list = parseJsonList(data, "attendance_list");
            if (EmptyCheckUtil.isNotEmpty(list)) {
                dataList.addAll(list);
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
                // Counts the cached rows as page 1, so a later onMore requests page 2.
                currentPage++;
            }
            // Ends the pull-down loading state whenever cache text existed, even if it parsed to
            // no rows.
            pullDownView.notifyDidLoad();
        }
    }

    private void registerRecordReceiver() {
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_ATTENDANCE_UPDATED);
        registerReceiver(receiver, filter);
    }


    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                // 更新签到界面
                if (Constants.ACTION_ATTENDANCE_UPDATED.equals(action)) {
                    // Reloads from page 1 each time the attendance-updated broadcast arrives.
                    onRefresh();
                }
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
        }

    }

    /**
     * 读取Intent中的参数
     */
    private void readIntentExtras() {
        // The launching intent must carry a bundle extra named bundle; without it the next line
        // throws.
        bundle = getIntent().getBundleExtra("bundle");
        qid = bundle.getString("qid");
        qunName = bundle.getString("qun_name");
        // Defaults to false, which keeps the add button visible.
        isOld = bundle.getBoolean("is_old", false);
        EvaluationItem item = bundle.getParcelable("item");
        if (item != null) {
            itemId = item.getId();
        }
    }

    private void initViews() {
        TextView tvAdd = findViewById(R.id.tv_right);
        tvAdd.setOnClickListener(this);
        pullDownView = findViewById(R.id.system_listview);
        pullDownView.setOnPullDownListener(this);
        ListView lv = pullDownView.getListView();
        lv.setDivider(null);
        lv.setDividerHeight(0);
        Drawable drawable = getResources().getDrawable(R.drawable.listview_line_2);
        lv.setDivider(drawable);
        adapter = new EvaluationAttListAdapter(this, selectedIds, dataList);
        lv.setAdapter(adapter);
        pullDownView.enableAutoFetchMore(true, 1);

        lv.setOnItemClickListener(this);
        applyOldModeVisibility(tvAdd);
    }

    private void applyOldModeVisibility(TextView tvAdd) {
        if (isOld) {
            // INVISIBLE rather than GONE, so the button still takes up its place in the layout.
            tvAdd.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_right) {
            // Clears any detail_id that an earlier row tap left in the shared bundle.
            bundle.putString("detail_id", "");
            // Request code 2 matches onActivityResult, which reloads the list after an OK result.
            // The attendance detail (ClassAttendanceDetailActivity) takes the evaluation item and
            // subject from this bundle, as the attendance record list opens it.
            startActivityForResult(new Intent(this, ClassAttendanceDetailActivity.class).putExtra("bundle", bundle), 2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignores taps when the list is empty or the position lies past its end.
        if (!EmptyCheckUtil.isNotEmpty(dataList) || position >= dataList.size()) {
            return;
        }
        final JSONObject jsonObj = dataList.get(position);
        String detailId = jsonObj.optString("id");
        String subjectName = jsonObj.optString("subject_name");
        // Both values go into the shared bundle and overwrite those from the previous tap.
        bundle.putString("detail_id", detailId);
        bundle.putString("subject_name", subjectName);

        StartActivityUtils.startActivityWithBundle(this, bundle, ClassAttendanceDetailActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    @Override
    public void onRefresh() {
        // checkCanLoad gates the request; when it refuses, nothing is sent.
        if (!checkCanLoad(this, 1, 1)) {
            return;
        }
        BaseAsyncSrvActivity act = this;
        int page = 1;
        // Load type 1 with page "1" and 20 rows per page; only this type later overwrites the
        // cache.
        GetRecordListWorkflow wf = new GetRecordListWorkflow(page, Integer.toString(page), Integer.toString(20), qid, itemId, act);
        wf.execute();
    }

    @Override
    public void onMore() {
        if (!checkCanLoad(this, 1, 2)) {
            return;
        }
        // Load type 2 for the next page; for example, with currentPage 3 it asks for page "4" with
        // limit "20".
        GetRecordListWorkflow wf = new GetRecordListWorkflow(2, Integer.toString(currentPage + 1), Integer.toString(20), qid, itemId, this);
        wf.execute();
    }

    /**
     * Being static, it reaches the screen only through getLiveActivity, which returns null once
     * the activity is gone.
     */
    private static class GetRecordListWorkflow extends GetListExWorkflow {

        private final String page;
        private final String pageSize;
        private final String itemId;
        private final String qid;

        public GetRecordListWorkflow(int refresh, String page, String pageSize, String qid, String itemId, BaseAsyncSrvActivity act) {
            super(act, refresh);
            this.page = page;
            this.pageSize = pageSize;
            this.itemId = itemId;
            this.qid = qid;
        }

        @Override
        public void execute() {
            // The base execute runs before the request is queued with pushCall.
            super.execute();
            // The group's attendance list narrowed to one evaluation item (get_attendance_list
            // with item_id, as AttendanceRecordListActivity asks it).
            Bundle args = new Bundle();
            args.putString("qid", qid);
            args.putString("page", page);
            args.putString("limit", pageSize);
            args.putString("item_id", itemId);
            pushCall(ApiEnqueue.getAttendanceList(mCallback, args));
        }

        @NonNull
        @Override
        protected List<JSONObject> parseList(JSONObject json) {
            // Rows come from attendance_list, the same key loadCachedRecords parses, so cached and
            // fresh responses share one shape.
            return CqObjectUtils.toJsonObjectList(json.optJSONArray("attendance_list"));
        }

        @Override
        protected void onSuccessInBackground(@NonNull JSONObject json) {
            super.onSuccessInBackground(json);
            // Only page-1 refreshes are cached, so the cache holds just the first page and each
            // refresh replaces it.
            if (loadType == 1) {
                String file = CacheData.buildPath(qid, "evaluation_attendance_record_list_" + itemId + ".json");
                CacheData.writeCache(AppUtils.getLoginUid(), file, json.toString());
            }
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject o) {
            super.onSuccessInUiThread(o);
            EvaluationAttListActivity act = (EvaluationAttListActivity) getLiveActivity();
            if (act == null) {
                return;
            }
            act.adapter.resetFilter();
            act.adapter.notifyDataSetChanged();
            // page is always built from an int with Integer.toString, so parseInt cannot fail
            // here; for example, page "2" sets currentPage to 2.
            act.currentPage = Integer.parseInt(page);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 (the add button) with RESULT_OK triggers a reload; cancelled or
        // other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }
}
