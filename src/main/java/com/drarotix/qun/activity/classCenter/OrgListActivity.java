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
import com.drarotix.qun.activity.classCenter.model.OrgItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private OrgListAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Flat list shared with OrgListAdapter: an org with n courses adds 1 + n + 1 rows, and an org
     * without courses adds one row.
     */
    private List<ItemBase> items = new ArrayList<>();
    /**
     * Counts pages of orgs, not rows; raised by onLoadMore, reset by onRefresh, lowered on a
     * failed later page.
     */
    private int page = 1;

    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_center_org_list);

        // Kept local because this screen never changes the title.
        TextView titleView = findViewById(R.id.tv_title);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Header row that opens the search screen with the "org" category only.
        View view = BaseActivity.inflate(this, R.layout.search_bar_new, recyclerView, false);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.search_str)
                + getString(R.string.jg_str));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrgListActivity.this, SearchHomeActivity.class);
                intent.putExtra("category", "org");
                startActivity(intent);
            }
        });
        recyclerView.addHeaderView(view);

        adapter = new OrgListAdapter(this, items);
        recyclerView.setAdapter(adapter);

        View emptyView = findViewById(R.id.emptyView);
        recyclerView.setEmptyView(emptyView);

        keyword = getIntent().getStringExtra("search");

        recyclerView.refresh();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadOrgs();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadOrgs();
    }

    public void loadOrgs() {
        // Any non-empty keyword switches to the search endpoint; the response is read from
        // "org_list" either way.
        String path = "/v2/xcourse/category_org";
        if (!TextUtils.isEmpty(keyword)) {
            path = "/v3/xcourse/search_with_type";
        }


        ApiEnqueue.Builder b = new ApiEnqueue.Builder(path);
        b.put("page", page);
        b.put("limit", 30);
        // "type" is "org" on both paths, and the keyword goes under "contents".
        b.put("type", "org");
        if (!TextUtils.isEmpty(keyword)) {
            b.put("contents", keyword);
        }
        ClassCenterUtils.requestWithLocation(this, b, workflowListener, false);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int httpCode, String errMsg) {
            super.onFailedInUiThread(json, httpCode, errMsg);
            // A failed page 3 puts page back to 2, so the next load-more asks for 3 again; page 1
            // is left as is.
            if(page > 1) {
                page--;
            }
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // Page 1 replaces the rows, later pages append; the clear happens only on success.
            if(page == 1) {
                items.clear();
            }

            JSONArray orgArray = json.optJSONArray("org_list");
            // Notify before returning here, so a page-1 clear is shown at once.
            if (orgArray == null) {
                adapter.notifyDataSetChanged();
                return;
            }
            for (int i=0; i<orgArray.length(); i++) {
                JSONObject jsonObject = orgArray.optJSONObject(i);
                // Org rows use ui type 22, which the adapter binds with OrgLineHolder.
                ItemBase item = new OrgItem(jsonObject, 22);
                items.add(item);
                JSONArray courseArray = jsonObject.optJSONArray("main_course_list");
                // An org with no courses gets no course rows and no spacer, so it sits directly
                // above the next org.
                if (courseArray == null || courseArray.length() == 0) {
                    continue;
                }

                // the last course of an org gets its own ui type
                for (int j=0; j<courseArray.length(); j++) {
                    JSONObject courseJson = courseArray.optJSONObject(j);
                    // With 3 courses the rows get types 2, 2, 1; the adapter binds both types the
                    // same way but keeps them in separate view types.
                    if (j == courseArray.length()-1) {
                        items.add(new CourseItem(courseJson, 1));
                    } else {
                        items.add(new CourseItem(courseJson, 2));
                    }
                }

                // A bare ItemBase of type 102 closes each org block; the adapter shows a spacer
                // and binds nothing to it.
                ItemBase m = new ItemBase();
                m.setUiType(102);
                items.add(m);
            }


            // Counts orgs, not rows: 30 orgs with courses can make about 100 rows and still keep
            // load-more on, while 12 orgs end it.
            if (orgArray.length() < 30) {
                recyclerView.setNoMore(true);
            }

            // Redraws the whole list after rows were cleared or appended.
            adapter.notifyDataSetChanged();
        }
    };
}
