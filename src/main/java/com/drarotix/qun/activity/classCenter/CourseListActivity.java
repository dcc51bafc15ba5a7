/*
 * Shows a paged, vertically scrolling list of courses fetched from "/v3/course/search", filtered
 * by values read from the launching Intent. onCreate sets up the list, a header search bar and an
 * empty view, reads the extras and then calls the list's refresh. onRefresh and onLoadMore set the
 * page number and call loadCourses. The shared workflowListener turns each response into
 * CourseItem rows inside the items list, which the adapter holds by reference, and steps the page
 * back when a later page fails.
 */
package com.drarotix.qun.activity.classCenter;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.model.SubjectItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private CourseListAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * The same list object is handed to CourseListAdapter, so rows are changed here in place and
     * then shown through notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<ItemBase> items = new ArrayList<>();
    /**
     * 1-based page number sent with each request; onLoadMore raises it, onRefresh resets it and
     * the failure callback lowers it again.
     */
    private int page = 1;

    private boolean isLive;
    private boolean isRecord;
    private boolean isHot;
    private SubjectItem subject;
    private String orgId;
    private String keyword;

    private TextView titleView;

    /**
     * The click handler reads isLive and isRecord when it is tapped, not when it is built, so the
     * values set later in onCreate are the ones passed on to the search screen.
     */
    private void addSearchBar() {
        View view = BaseActivity.inflate(this, R.layout.search_bar_new, recyclerView, false);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.search_str)
                + getString(R.string.kc_str));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseListActivity.this, SearchHomeActivity.class);
                intent.putExtra("category", "course");
                intent.putExtra("live", isLive);
                intent.putExtra("record", isRecord);
                startActivity(intent);
            }
        });
        recyclerView.addHeaderView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_center_course_list);

        titleView = findViewById(R.id.tv_title);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        addSearchBar();

        adapter = new CourseListAdapter(this, items);
        recyclerView.setAdapter(adapter);

        View emptyView = findViewById(R.id.emptyView);
        recyclerView.setEmptyView(emptyView);

        // The title checks run in sequence and each later one overwrites the earlier text: hot and
        // live both true show the live title, and a subject name wins over all three flags.
        isHot = getIntent().getBooleanExtra("hot", false);
        if (isHot) {
            titleView.setText(R.string.rmkc_str);
        }
        isLive = getIntent().getBooleanExtra("live", false);
        if (isLive) {
            titleView.setText(R.string.jpzbk_str);
        }
        isRecord = getIntent().getBooleanExtra("record", false);
        if (isRecord) {
            titleView.setText(R.string.jxspk_str);
        }
        // Stays null when the extra is absent; loadCourses then sends no type_id.
        subject = getIntent().getParcelableExtra("subject");
        if (subject != null) {
            titleView.setText(subject.getName());
        }
        orgId = getIntent().getStringExtra("oid");
        keyword = getIntent().getStringExtra("search");

        // Runs last so that the first request already sees every filter read above.
        recyclerView.refresh();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; if that page fails the failure callback undoes
        // the step.
        page++;
        loadCourses();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadCourses();
    }

    /**
     * The limit of 30 must match the "< 30" end-of-list check in onSuccessInUiThread. Live wins
     * over record: with both true only category 2 is sent, and with neither no category is sent,
     * while is_hot is always sent as 0 or 1.
     */
    public void loadCourses() {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v3/course/search");
        b.put("page", page);
        b.put("limit", 30);
        b.put("is_hot", isHot?1:0);
        if (isLive) {
            b.put("category", 2);
        } else if (isRecord) {
            b.put("category", 4);
        }
        if (subject != null) {
            b.put("type_id", subject.getId());
        }
        if (!TextUtils.isEmpty(orgId)) {
            b.put("org_id", orgId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            b.put("keyword", keyword);
        }
        // The answer comes back to workflowListener, which handles both first-page and load-more
        // responses.
        ClassCenterUtils.requestWithLocation(this, b, workflowListener, false);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int httpCode, String errMsg) {
            super.onFailedInUiThread(json, httpCode, errMsg);
            // Only later pages roll back: if page 3 fails, page returns to 2, so the next
            // load-more asks for 3 again; page 1 is never lowered.
            if(page > 1) {
                page--;
            }
            // Both indicators are closed because this listener cannot tell whether a refresh or a
            // load-more started the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // Page 1 replaces the list and later pages append to it; the clear waits until a
            // success, so a failed refresh keeps the old rows.
            if(page == 1) {
                items.clear();
            }

            JSONArray courseArray = json.optJSONArray("course_list");
            if (courseArray != null) {
                for (int i=0; i<courseArray.length(); i++) {
                    JSONObject jsonObject = courseArray.optJSONObject(i);
                    // Every row gets ui type 4, so CourseListAdapter gives each one a
                    // CourseLineHolder; only type 24 selects the live holder.
                    ItemBase item = new CourseItem(jsonObject, 4);
                    items.add(item);
                }

                // Fewer than 30 rows marks the last page, for example 12; exactly 30 keeps
                // load-more on, and the next page may then come back empty. A missing
                // "course_list" leaves the no-more state unchanged.
                if (courseArray.length() < 30) {
                    recyclerView.setNoMore(true);
                }
            }

            // Refreshes the whole list, because rows may have been cleared as well as appended.
            adapter.notifyDataSetChanged();
        }
    };
}
