/*
 * Lists the grades of a school from a JSON array of strings passed in the intent's "bundle" extra;
 * no network request is made. onCreate wires the views first, then readIntentExtras parses the
 * array into pageEntity.gradeList, and buildGradeList also switches between the list and the empty
 * view. showTitle runs last. The adapter reads rows through inputInteract, which also lazily
 * builds a QunInfo from the "schoolName" and "qid" extras.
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
import com.drarotix.qun.activity.search.globalsearch.fragment.adapter.SelectGradeAdapter;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.ISelectGradeInputInteract;
import com.drarotix.qun.activity.search.globalsearch.model.QunInfo;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSectionSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.GradeSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.GradeTitleSectionSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.SearchFragmentPageEntity;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.SelectGradeActivityPageEntity;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @description:选择学校下的年级列表
 */
public final class SelectGradeActivity extends BaseActivity {
    private TextView titleView;
    private RecyclerView recyclerView;
    private FrameLayout emptyView;

    private final SelectGradeActivityPageEntity pageEntity = new SelectGradeActivityPageEntity();

    /**
     * ISelectGradeInputInteract adds getQunInfo to the base input interface; getPageEntity returns
     * null here.
     */
    private final IFragmentInputInteract inputInteract = new ISelectGradeInputInteract() {
        @Override
        public SearchFragmentPageEntity getPageEntity() {
            return null;
        }

        @Override
        public int getCount() {
            // gradeList holds the grade rows plus an optional header.
            return pageEntity.gradeList.size();
        }

        @androidx.annotation.Nullable
        @Override
        public BaseSearchData getSearchData(final int index) {
            // An out-of-range index returns null instead of throwing.
            if (index >= 0 && index < pageEntity.gradeList.size()) {
                return pageEntity.gradeList.get(index);
            } else {
                return null;
            }
        }

        @Nullable
        @Override
        public QunInfo getQunInfo() {
            // Built on the first call and reused afterwards, so later changes to gradeName or
            // gradeId are not reflected. The name comes from the "schoolName" extra and the id
            // from the "qid" extra.
            if (pageEntity.qunInfo == null) {
                pageEntity.qunInfo = new QunInfo();
                pageEntity.qunInfo.name = pageEntity.gradeName;
                pageEntity.qunInfo.id = pageEntity.gradeId;
            }
            return pageEntity.qunInfo;
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_grade);
        // initView must run before readIntentExtras because buildGradeList calls setEmptyState,
        // which uses emptyView and recyclerView; with the calls reversed those fields would still
        // be null.
        initView();
        readIntentExtras();
        showTitle();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.fl_no_content);
        // The adapter gets null as its output interface and receives all rows through
        // inputInteract.
        final SelectGradeAdapter adapter = new SelectGradeAdapter(this, inputInteract, null);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    private void readIntentExtras() {
        final Bundle argsBundle = getIntent().getBundleExtra("bundle");
        if (null != argsBundle) {
            // A missing key yields "", which skips parsing, and a malformed string is dropped by
            // the catch below. In both cases setEmptyState is never called, so visibility stays as
            // the layout sets it.
            final String jsonStr = argsBundle.getString("gradeJsonArrStr", "");
            if (ValueUtil.isNotEmpty(jsonStr)) {
                try {
                    final JSONArray json = new JSONArray(jsonStr);
                    buildGradeList(json);
                } catch (JSONException e) {
                    // malformed grade list is ignored
                }
            }
            // These are stored after the list is built; getQunInfo reads them when it is first
            // called.
            pageEntity.gradeName = argsBundle.getString("schoolName", "");

            pageEntity.gradeId = argsBundle.getString("qid", "");
        }


    }


    /**
     * An empty name leaves the layout's title text unchanged.
     */
    private void showTitle() {
        if (ValueUtil.isNotEmpty(pageEntity.gradeName)) {
            titleView.setText(pageEntity.gradeName);
        }
    }

    private void setEmptyState(final boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Empty strings are skipped, so ["G1", "", "G2"] gives two GradeSearchData rows with an empty
     * title and the grade as subtitle, and the header at index 0 makes three rows. An array with
     * no non-empty strings leaves gradeList empty and shows the empty view.
     */
    private void buildGradeList(final JSONArray gradeList) {
        pageEntity.gradeList.clear();
        final int len = gradeList.length();
        for (int i = 0; i < len; ++i) {
            final String grade = gradeList.optString(i);
            if (ValueUtil.isNotEmpty(grade)) {
                final GradeSearchData data = new GradeSearchData();
                data.title = "";
                data.subtitle = grade;
                pageEntity.gradeList.add(data);
            }
        }
        // section header goes first when there are grades
        if (ValueUtil.isNonEmptyArrayList(pageEntity.gradeList)) {
            final BaseSectionSearchData data = new GradeTitleSectionSearchData();
            data.visible = false;
            data.sectionTitle = getString(R.string.grade_hint);
            data.order = 70;
            pageEntity.gradeList.add(0, data);
            setEmptyState(false);
        } else {
            setEmptyState(true);
        }
    }
}
