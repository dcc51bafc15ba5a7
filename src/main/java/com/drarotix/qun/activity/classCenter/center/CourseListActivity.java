/*
 * Shows a paged list of courses from the course search endpoint, filtered by the flags, subject,
 * org id and keyword read from the launching intent. Pull-to-refresh resets page to 1 and
 * load-more increments it; both call loadCourses, which sends the request through
 * ClassCenterUtils.requestWithLocation. The shared listener fills courseList, which the adapter
 * also displays. A header row opens the search screen for courses.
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
import com.drarotix.qun.activity.classCenter.model.SubjectItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CourseListActivity extends BaseActivity implements
        XRecyclerView.LoadingListener {

    private TextView titleText;
    private XRecyclerView recyclerView;
    private CourseListAdapter adapter;
    /**
     * The adapter is built on this same list, and it is changed only in the success callback,
     * which then calls notifyDataSetChanged.
     */
    private final List<ItemBase> courseList = new ArrayList<>();

    private boolean hot;
    private boolean live;
    private boolean record;//纯录播
    private int page = 1;
    private SubjectItem subject;
    private String orgId;
    private String keyword;

    private final OnWorkflowListener listener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errorType, String errorMsg) {
            super.onFailedInUiThread(json, errorType, errorMsg);
            // A failed load-more rolls page back so the next attempt asks for the same page: if
            // page 3 fails, page returns to 2 and the next onLoadMore requests 3 again. Page 1 is
            // never lowered.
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
            // A first-page reply replaces the list; later pages append to it.
            if (page == 1) {
                courseList.clear();
            }
            final JSONArray arr = json.optJSONArray("course_list");
            if (arr != null) {
                JSONObject object;
                CourseItem item;
                for (int i = 0; i < arr.length(); i++) {
                    object = arr.optJSONObject(i);
                    item = new CourseItem(object,4);
                    courseList.add(item);
                }
                // A page shorter than the limit of 30 ends paging. For example, 12 items stop
                // further loads, while a full page of 30 allows another request, which ends paging
                // once it returns fewer. A reply with no course_list array leaves the no-more
                // state unchanged.
                if (arr.length() < 30) {
                    recyclerView.setNoMore(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onLoadMore() {
        page++;
        loadCourses();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadCourses();
    }

    public void loadCourses() {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/search");
        builder.addInt("page", page);
        builder.addInt("limit", 30);
        builder.addInt("is_hot", hot ? 1 : 0);

        // live wins over record when both are set, and with neither no category is sent; 2 and 4
        // are the codes routeChatMessage also uses for live and recorded courses.
        if(live) {
            builder.addInt("category", 2);
        } else if(record){
            builder.addInt("category", 4);
        }

        if (subject != null) {
            builder.addString("type_id", subject.getId());
        }
        if (!TextUtils.isEmpty(orgId)) {
            builder.addString("org_id", orgId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            builder.addString("keyword", keyword);
        }
        ClassCenterUtils.requestWithLocation(this, builder, listener, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_course_list);

        titleText = findViewById(R.id.title_txt);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        addSearchHeader();
        adapter = new CourseListAdapter(this, courseList);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_txt));

        // The flags are assigned inside the conditions, and titles set later override earlier
        // ones, so a subject name wins over any flag title.
        if ((hot = getIntent().getBooleanExtra("hot", false))) {
            titleText.setText(R.string.rmkc_str);
        }
        if ((live = getIntent().getBooleanExtra("live", false))) {
            titleText.setText(R.string.jpzbk_str);
        }
        if ((record = getIntent().getBooleanExtra("record", false))) {
            titleText.setText(R.string.jxspk_str);
        }
        subject = getIntent().getParcelableExtra("subject");
        if (subject != null) {
            titleText.setText(subject.getName());
        }
        orgId = getIntent().getStringExtra("oid");
        keyword = getIntent().getStringExtra("search");

        // Runs last so every filter loadCourses reads is already set.
        recyclerView.refresh();
    }

    private void addSearchHeader() {
        final View header = BaseActivityUtils.inflateWithFontScaleAttach(this, R.layout.search_bar_new, recyclerView, false);
        final TextView tvTip = header.findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.search_str) + getString(R.string.kc_str));
        header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the live and record flags on together with the course category.
                Intent intent = new Intent(CourseListActivity.this, SearchHomeActivity.class);
                intent.putExtra("category", "course");
                intent.putExtra("live", live);
                // The record flag is passed on under its own key.
                intent.putExtra("record", record);
                startActivity(intent);
            }
        });
        recyclerView.addHeaderView(header);
    }

}
