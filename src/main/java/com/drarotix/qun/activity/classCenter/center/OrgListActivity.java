/*
 * Shows a paged list of organizations, each followed by its main courses, under a tappable
 * search-bar header. onCreate registers this class with the XRecyclerView and calls refresh, which
 * leads to onRefresh. onRefresh and onLoadMore set page and call requestData, and workflowListener
 * handles the reply on the UI thread. The reply is flattened into the items list shared with
 * OrgListAdapter, mixing org, course and spacer rows whose UI types pick the holders. The page
 * field decides what is fetched and whether items are cleared, and it is rolled back on failure.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.model.OrgItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrgListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private OrgListAdapter adapter;
    private final List<ItemBase> items = new ArrayList<>();
    private int page = 1;
    private XRecyclerView recyclerView;
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_org_list);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        View headView = BaseActivityUtils.inflateWithFontScaleAttach(this, R.layout.search_bar_new, recyclerView, false);
        TextView textView = headView.findViewById(R.id.tv_tip);
        String text = getString(R.string.search_str) + getString(R.string.jg_str);
        textView.setText(text);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrgListActivity.this, SearchHomeActivity.class);
                intent.putExtra("category", "org");
                startActivity(intent);
            }
        });
        recyclerView.addHeaderView(headView);
        adapter = new OrgListAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_txt));
        // Read before refresh below, since requestData uses it to choose the endpoint.
        searchKey = getIntent().getStringExtra("search");
        recyclerView.refresh();
    }


    @Override
    public void onRefresh() {
        page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        page++;
        requestData();
    }

    /**
     * A non-empty search key switches to search_with_type and is added as contents. The limit of
     * 30 is the same number onSuccessInUiThread compares against to stop paging.
     */
    public void requestData() {
        String apiName = "/v2/xcourse/category_org";
        if (!TextUtils.isEmpty(searchKey)) {
            apiName = "/v3/xcourse/search_with_type";
        }
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(apiName);
        builder.addInt("page", page);
        builder.addInt("limit", 30);
        builder.addString("type", "org");
        if (!TextUtils.isEmpty(searchKey)) {
            builder.addString("contents", searchKey);
        }
        ClassCenterUtils.requestWithLocation(this, builder, workflowListener, false);
    }


    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            super.onFailedInUiThread(json, errorCode, errorMsg);
            // Restores the page number that onLoadMore raised, so a retry fetches the same page.
            if (page > 1) {
                page--;
            }
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // Page 1 is a refresh, so the previous rows are dropped before the new ones are added.
            if (page == 1) {
                items.clear();
            }

            JSONArray array = json.optJSONArray("org_list");
            // A missing list refreshes the adapter and returns early without calling setNoMore.
            if (array == null) {
                adapter.notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.optJSONObject(i);
                // UI type 22 makes OrgListAdapter bind this row with OrgLineHolder.
                OrgItem item = new OrgItem(itemJson, 22);
                items.add(item);
                JSONArray courseList = itemJson.optJSONArray("main_course_list");
                // An org with no main_course_list, or an empty one, adds only its own row and no
                // spacer.
                if (courseList != null && courseList.length() != 0) {
                    for (int j = 0; j < courseList.length(); j++) {
                        JSONObject featureCourseJson = courseList.optJSONObject(j);
                        // The last course gets UI type 1 and the rest get type 2; an org with
                        // three courses yields org(22), course(2), course(2), course(1),
                        // spacer(102). OrgListAdapter binds types 1 and 2 with the same course
                        // layout.
                        if (j == courseList.length() - 1) {
                            CourseItem featureCourse = new CourseItem(featureCourseJson, 1);
                            items.add(featureCourse);
                        } else {
                            CourseItem featureCourse = new CourseItem(featureCourseJson, 2);
                            items.add(featureCourse);
                        }
                    }
                    // spacer after each org's course list
                    ItemBase divider = new ItemBase();
                    divider.setUiType(102);
                    items.add(divider);
                }
            }
            // This counts orgs, not rows added, so a page of 30 orgs with courses still allows
            // another page.
            if (array.length() < 30) {
                recyclerView.setNoMore(true);
            }
            adapter.notifyDataSetChanged();
        }
    };

}
