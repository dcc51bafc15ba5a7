/*
 * Loads the course grade list from "/v2/course/get_grade_list" and rebuilds pageEntity.items as
 * groups of tag entries. Each group from the response becomes a GradeItemData whose tags hold one
 * GradeSearchData per grade. When at least one group is built, an extra "all grade" group is put
 * first and its tag is stored as pageEntity.tagData. Parsing runs in the background success
 * callback, and the failure and UI-thread callbacks do nothing.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.utils;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.search.globalsearch.model.GradeItemData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.GradeSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.BaseSearchActivityPageEntity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.T;

import me.gujun.android.model.TagData;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GradeDataMgr {

    private final BaseActivity activity;
    private final BaseSearchActivityPageEntity pageEntity;

    public GradeDataMgr(BaseActivity activity, BaseSearchActivityPageEntity pageEntity) {
        this.activity = activity;
        this.pageEntity = pageEntity;
    }

    /**
     * Sends the request; results arrive through workflowListener.
     */
    public void requestGradeList() {
        final ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v2/course/get_grade_list");
        ApiWorkflow.request(activity, b, workflowListener, true);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject result, int errCode, String strErr) {

        }

        // Runs off the UI thread, so pageEntity.items is changed there. A missing or empty
        // "data_list" leaves the existing items unchanged.
        @Override
        public void onSuccessInBackground(JSONObject result) {
            JSONArray list = result.optJSONArray("data_list");
            if (T.isNonEmptyJsonArray(list)) {
                parseGradeList(list);
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject result) {

        }
    };

    /**
     * Clears the items, then builds one GradeItemData per element, taking both name and subtitle
     * from "name". Each grade gets a GradeSearchData with title set to "id" and subtitle set to
     * "name"; b is set to that name, c to false, and the grade data is passed to a. A group
     * without grades is left out. A NullPointerException, for example from a non-object element,
     * stops parsing there: the groups already added are kept and the "all grade" option is not
     * added.
     */
    private void parseGradeList(JSONArray array) {
        pageEntity.items.clear();
        try {
            for (int i = 0, m = array.length(); i < m; i++) {
                JSONObject item = array.optJSONObject(i);
                final GradeItemData data = new GradeItemData();
                data.subtitle = data.name = item.optString("name");
                JSONArray gradeList = item.optJSONArray("grade_list");
                if (T.isNonEmptyJsonArray(gradeList)) {
                    for (int j = 0, n = gradeList.length(); j < n; j++) {
                        JSONObject grade = gradeList.optJSONObject(j);
                        TagData t = new TagData<>();
                        GradeSearchData gradeData = new GradeSearchData();
                        gradeData.title = grade.optString("id");
                        t.b = gradeData.subtitle = grade.optString("name");
                        t.c = false;
                        t.a(gradeData);
                        data.tags.add(t);
                    }

                    pageEntity.items.add(data);
                }
            }

            addAllGradeOption();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no group was parsed. Otherwise it adds a type 1 group whose only tag has c
     * set to true and a GradeSearchData with an empty title. For example, three parsed groups
     * become four items, with this group at index 0.
     */
    private void addAllGradeOption() {
        if (T.isNonEmptyArrayList(pageEntity.items)) {
            final GradeItemData data = new GradeItemData();
            data.type = 1;
            data.name = activity.getString(R.string.all_grade);
            data.subtitle = activity.getString(R.string.all_grade);
            final TagData t = new TagData<>();
            t.b = data.name = activity.getString(R.string.all_grade);
            GradeSearchData gradeData = new GradeSearchData();
            gradeData.title = "";
            t.c = true;
            gradeData.subtitle = data.name;
            t.a(gradeData);

            data.tags.add(t);

            pageEntity.tagData = t;
            pageEntity.items.add(0, data);
        }
    }
}
