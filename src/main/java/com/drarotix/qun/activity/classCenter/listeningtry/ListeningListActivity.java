/*
 * Lists trial lessons for the org and course ids taken from the intent, loading them one page at a
 * time into trialList, which the adapter shares. onCreate reads the extras before
 * setupRecyclerView and loadTrialList, because the load needs both ids. Each successful page is
 * appended, the page number is advanced, and load-more is switched off once the number of entries
 * received reaches the server's total. Selecting a row starts a purchase through
 * ClassCenterUtils.requestChildBuyList, and a RESULT_OK result with request code 99 opens the
 * success page.
 */
package com.drarotix.qun.activity.classCenter.listeningtry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.common.SWPullRecyclerLayout;
import com.drarotix.qun.activity.classCenter.model.listen.ListenTry;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.task.TrialListTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 试听列表
 */

public final class ListeningListActivity extends BaseActivity {
    /**
     * Only results carrying 99 reach openSuccessPage in onActivityResult.
     */
    private final int requestCode = 99;
    /**
     * Pages are numbered from 1; page holds the next page to request.
     */
    private final int startPage = 1;
    private int page = startPage;
    private final List trialList = new ArrayList();
    private SWPullRecyclerLayout pullLayout;
    private TextView emptyView;

    private String orgId;
    private String courseId;
    private String price;
    private String orderCode;
    private String orderType;
    private long orderCtime;

    private ListenListAdapter adapter;
    /**
     * Running count of trial entries received across all pages, compared against total, the
     * server's reported total from the latest reply.
     */
    private int enlistedCount;
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_list);

        initView();
        readIntentExtras();
        setupRecyclerView();

        loadTrialList();
    }

    private void initView() {
        pullLayout = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.tv_content_none);
        emptyView.setText(R.string.no_content);
    }

    private void setupRecyclerView() {
        adapter = new ListenListAdapter(this, trialList);
        pullLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        pullLayout.setAdapter(adapter);
        pullLayout.setOnRefreshAndLoadListener(new SWPullRecyclerLayout.OnRefreshAndLoadListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadTrialList();
            }
        });
        adapter.setOnSelectChangeListener(new ListenListAdapter.OnSelectChangeListener() {
            @Override
            public void onSelect(int pos) {
                // A null entry is ignored, and no purchase flow starts.
                if (trialList.get(pos) == null) {
                    return;
                }
                // Kept so that openPaymentDialog can decide whether the selected trial is paid.
                price = ((ListenTry) trialList.get(pos)).getPrice();
                openPaymentDialog(((ListenTry) trialList.get(pos)).getId());
            }
        });
    }

    private void loadTrialList() {
        // Without both ids, nothing is requested, and the pull layout gets no finishLoad call.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(courseId)) {
            return;
        }
        new TrialListTask(this, workflowListener, orgId, courseId, page).execute();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        orgId = extras.getString("org_id");
        courseId = extras.getString("course_id");
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String msg) {
            super.onFailedInUiThread(json, errorCode, msg);
            pullLayout.finishLoad(startPage);
            emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            pullLayout.finishLoad(startPage);

            parseTrialList(json);
            // The next load-more asks for the page after this one; a failed load keeps the page,
            // so it is asked for again.
            page += 1;
            // Example: total 25 with pages of 10 gives counts of 10, 20 and 25; at 25 the listener
            // is removed, so no more load-more happens. A reply without "total" makes optInt
            // return 0, which removes it after the first page.
            if (enlistedCount >= total) {
                pullLayout.setOnRefreshAndLoadListener(null);
            }
            adapter.notifyDataSetChanged();

            emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    };

    private void openPaymentDialog(long id) {
        // Sends the trial id with type "trial", plus whether the price is above zero; "0" gives
        // false. A null or non-numeric price makes parseFloat throw.
        ClassCenterUtils.requestChildBuyList(this, String.valueOf(id), "trial",
                (Float.parseFloat(price) > 0));
    }

    private void parseTrialList(JSONObject json) {
        // Overwritten by every page, so the latest reply's total decides when loading stops.
        total = json.optInt("total");
        JSONArray list = json.optJSONArray("trial_list");
        if (list != null) {
            JSONObject jl = null;
            ListenTry listenTry = null;
            // Adds the raw array length before null entries are skipped, so skipped entries still
            // count toward total.
            enlistedCount += list.length();
            for (int i = 0; i < list.length(); i++) {
                listenTry = new ListenTry();
                jl = list.optJSONObject(i);
                if (jl == null) {
                    continue;
                }

                listenTry.setStartTime(SJ.getLong(jl, "start_time"));
                listenTry.setEndTime(SJ.getLong(jl, "end_time"));
                listenTry.setDuration(SJ.getInt(jl, "duration"));
                listenTry.setPrice(SJ.getString(jl, "price"));
                listenTry.setEnlistedCount(SJ.getInt(jl, "reg_count"));
                listenTry.setTotalCount(SJ.getInt(jl, "reg_max"));
                // The org id comes from this screen's extras, not from the item JSON.
                listenTry.setOrgId(orgId);
                listenTry.setId(SJ.getInt(jl, "id"));
                listenTry.setCourseId(SJ.getInt(jl, "course_id"));
                listenTry.setAddress(SJ.getString(jl, "address"));

                JSONObject course = jl.optJSONObject("course");
                if (course != null) {
                    // The cover is set only when the entry has a nested course object.
                    listenTry.setCover(course.optString("cover"));
                }
                trialList.add(listenTry);
            }
        }
    }

    private void openSuccessPage() {
        Intent intent = new Intent(this, NonLivePaySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("orderCtime", orderCtime);
        bundle.putString("orderCode", orderCode);
        bundle.putString("org_id", orgId);
        bundle.putString("course_id", courseId);
        bundle.putString("type", orderType);
        bundle.putString("top_title", getString(R.string.str_enlist_result));
        bundle.putString("tip", getString(R.string.str_enlist_success));
        intent.putExtras(bundle);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            // The order code and time are taken from the first result only; later results reuse
            // the stored values.
            if (orderCode == null) {
                orderCode = data.getStringExtra("orderCode");
                orderCtime = data.getLongExtra("orderCtime", 0);
            }
            openSuccessPage();
        }
    }
}
