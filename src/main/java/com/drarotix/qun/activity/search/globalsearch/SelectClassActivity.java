/*
 * Shows the classes the server returns for a school and grade passed in through the intent's
 * "bundle" extra. onCreate reads the extras into pageEntity, wires the list, sets the title and
 * starts one request. workflowListener fills pageEntity.searchInfo off the UI thread, then on the
 * UI thread switches between the list and the empty view by searchInfo.state and refreshes the
 * adapter. The adapter holds no data of its own: it pulls the count and each row through
 * inputInteract, which reads the same searchInfo items that buildClassList writes.
 */
package com.drarotix.qun.activity.search.globalsearch;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.search.globalsearch.fragment.SearchFragment;
import com.drarotix.qun.activity.search.globalsearch.fragment.adapter.SelectClassAdapter;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.OnFragmentInteractionListener;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSectionSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.QunSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.SearchFragmentPageEntity;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.SelectClassActivityPageEntity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description :选择某个年级下班级列表
 */

public final class SelectClassActivity extends BaseActivity {
    private TextView titleView;
    private RecyclerView recyclerView;
    private FrameLayout emptyView;

    private SelectClassAdapter adapter;
    /**
     * Shared by the request callbacks and the adapter's input interface; its searchInfo items and
     * state are the page's only data.
     */
    private final SelectClassActivityPageEntity pageEntity = new SelectClassActivityPageEntity();

    /**
     * Serves rows to the adapter from searchInfo items; getPageEntity returns null here.
     */
    private final IFragmentInputInteract inputInteract = new IFragmentInputInteract() {
        @Override
        public SearchFragmentPageEntity getPageEntity() {
            return null;
        }

        @Override
        public int getCount() {
            return pageEntity.searchInfo.getItems().size();
        }

        @Nullable
        @Override
        public BaseSearchData getSearchData(final int index) {
            final ArrayList<BaseSearchData> items = pageEntity.searchInfo.getItems();
            // An index that is negative or at or past the size yields null instead of throwing;
            // with three items, index 3 returns null.
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            } else {
                return null;
            }
        }
    };


    /**
     * Both listeners are null, so this page passes no fragment-interaction or tag-select callback
     * to the adapter.
     */
    private final IFragmentOutputInteract outputInteract = new IFragmentOutputInteract() {
        @Nullable
        @Override
        public OnFragmentInteractionListener getFragmentInteractionListener() {
            return null;
        }

        @Nullable
        @Override
        public SearchFragment.OnTagSelectListener getTagSelectListener() {
            return null;
        }
    };


    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(final JSONObject response) {
            // Parsing happens here, off the UI thread; a missing or empty "list" array sets state
            // 3, which the UI-thread callbacks turn into the empty view.
            final JSONArray haoQunList = response.optJSONArray("list");
            final boolean valid = ValueUtil.isNonEmptyJsonArray(haoQunList);
            if (valid) {
                buildClassList(haoQunList);
            } else {
                pageEntity.searchInfo.state = 3;
            }
        }


        @Override
        public void onSuccessInUiThread(final JSONObject response) {
            // State 3 shows the empty view and hides the list; any other state shows the list.
            setEmptyVisible(pageEntity.searchInfo.state == 3);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailedInUiThread(final JSONObject response, final int code, final String msg) {
            // A failure does not change state, so the views follow whatever state the entity
            // already held before the adapter is notified.
            setEmptyVisible(pageEntity.searchInfo.state == 3);
            adapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school_class);
        // Extras are read before showTitle and requestClassList because both use the values stored
        // here.
        readIntentExtras();
        initView();
        showTitle();
        requestClassList();
    }


    /**
     * "school_qid" takes classId, which holds the "qid" extra, and "grade" takes classTitle, which
     * holds the "grade" extra; a missing value is sent as an empty string rather than null.
     */
    private void requestClassList() {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_school_class_list");
        builder.addString("school_qid", ValueUtil.isNotEmpty(pageEntity.classId) ? pageEntity.classId : "");
        builder.addString("grade", ValueUtil.isNotEmpty(pageEntity.classTitle) ? pageEntity.classTitle : "");
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.fl_no_content);

        adapter = new SelectClassAdapter(this, inputInteract, outputInteract);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Without a "bundle" extra the three fields keep their defaults; the "schoolName" extra is
     * stored in gradeId, which showTitle displays.
     */
    private void readIntentExtras() {
        final Bundle argsBundle = getIntent().getBundleExtra("bundle");
        if (null != argsBundle) {
            pageEntity.classId = argsBundle.getString("qid");
            pageEntity.classTitle = argsBundle.getString("grade");
            pageEntity.gradeId = argsBundle.getString("schoolName");
        }
    }


    private void showTitle() {
        titleView.setText(ValueUtil.isNotEmpty(pageEntity.gradeId) ? pageEntity.gradeId : "");
    }


    /**
     * Exactly one of the empty view and the list is visible at a time.
     */
    private void setEmptyVisible(final boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds items from scratch: each array element becomes a QunSearchData of type 53 filled by
     * QunSearchData.fromJson, then a hidden header row goes in at index 0. For two classes the
     * list ends as [header, class0, class1], getCount returns 3 and state becomes 2.
     */
    private void buildClassList(final JSONArray classes) {
        try {
            pageEntity.searchInfo.items.clear();
            final boolean validClasses = ValueUtil.isNonEmptyJsonArray(classes);
            if (validClasses) {
                final int len = classes.length();
                for (int i = 0; i < len; ++i) {
                    final JSONObject classJson = classes.optJSONObject(i);
                    final QunSearchData data = new QunSearchData();
                    data.type = 53;
                    QunSearchData.fromJson(data, classJson);
                    pageEntity.searchInfo.items.add(data);
                }
            }
            // section header goes first when there are classes
            final boolean isClassEmpty = !ValueUtil.isNonEmptyArrayList(pageEntity.searchInfo.items);
            if (!isClassEmpty) {
                final BaseSectionSearchData sectionData = new BaseSectionSearchData();
                sectionData.type = 1;
                sectionData.sectionTitle = getString(R.string.tip_select_class);
                sectionData.order = 53;
                sectionData.visible = false;
                pageEntity.searchInfo.items.add(0, sectionData);

                pageEntity.searchInfo.state = 2;
            } else {
                pageEntity.searchInfo.state = 3;
            }
        } catch (NullPointerException e) {
            // Any NullPointerException while filling ends with state 3, so the empty view shows;
            // rows added before the exception stay in items.
            pageEntity.searchInfo.state = 3;
        }
    }
}
