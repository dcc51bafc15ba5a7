/*
 * Fills a score table held in a LinearLayout from a JSON array of course results, and reuses the
 * row views on later calls. Child 0 of the container is a header row and the last child is a row
 * made from the bottom layout. Any children between them come from the middle layout. Each row is
 * a LinearLayout whose first three FrameLayout children each wrap a TextView, for course, score
 * and average score. fillScoreLayout compares the number of courses with the number of data rows
 * already present, then adds rows, rewrites them in place or hides the surplus middle rows.
 */
package com.drarotix.qun.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static code; the container passed in carries all state from one call to the next.
 */
public final class ExamReportMgr {

    /**
     * Parses tmpData and writes each object's course, score and avg_score into one row, showing
     * "-" for an empty avg_score. tmpData may be a flat array of course objects or an array whose
     * first element is that array. Invalid JSON throws JSONException before any view is touched.
     * The three branches below handle more courses than data rows, exactly as many, and fewer.
     */
    public static final String fillScoreLayout(LayoutInflater inflater,
            String tmpData, LinearLayout viewGroup) throws JSONException {
        JSONArray tmpJA = new JSONArray(tmpData);
        if (T.isNonEmptyJsonArray(tmpJA)) {
            // A nested first element wins. For [[{...},{...}]] ja1 is the inner array, and any
            // outer elements after it are ignored. For [{...},{...}] optJSONArray(0) gives null,
            // so the outer array itself is used.
            JSONArray ja1 = tmpJA.optJSONArray(0);
            if (!T.isNonEmptyJsonArray(ja1)) {
                ja1 = tmpJA;
            }
            int num = ja1.length();
            if (num == 0) {
                return null;
            }
            // The data row count is viewNum - 1 because child 0 is the header. An empty container
            // therefore counts -1 data rows and takes the first branch for any num of 1 or more.
            int viewNum = viewGroup.getChildCount();
            if (num > viewNum - 1) {
                // getChildAt(0) is null only for an empty container, which the branch below
                // handles by inflating the header.
                View childview0 = viewGroup.getChildAt(0);
                if (childview0 != null) {
                    if (childview0.getVisibility() == View.GONE) {
                        childview0.setVisibility(View.VISIBLE);
                    }
                }
                // First fill builds the whole table: header first, then one row per course, with
                // the last course in a bottom-layout row. Font scaling is applied to every new
                // TextView here. Rows reused on later calls get new text but no new scaling.
                if (viewNum == 0) {
                    View taskView0 = inflater.inflate(
                            R.layout.item_exam_report_score_line1_new, null);
                    viewGroup.addView((LinearLayout) taskView0);
                    // A single course gets only a bottom row and no middle rows.
                    if (num == 1) {
                        JSONObject jo = ja1.optJSONObject(0);
                        View taskView = inflater.inflate(
                                R.layout.item_exam_report_score_line_bottom_new,
                                null);
                        TextView tv1 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                .getChildAt(0)).getChildAt(0);
                        tv1.setText(jo.optString("course"));
                        BaseActivityUtils.applyFontScale(tv1, null);
                        TextView tv2 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                .getChildAt(1)).getChildAt(0);
                        tv2.setText(jo.optString("score"));
                        BaseActivityUtils.applyFontScale(tv2, null);
                        TextView tv3 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                .getChildAt(2)).getChildAt(0);
                        String avg = jo.optString("avg_score");
                        tv3.setText(T.isNotEmpty(avg) ? avg : "-");
                        BaseActivityUtils.applyFontScale(tv3, null);
                        viewGroup.addView((LinearLayout) taskView);
                    } else {
                        // For num = 3 this adds middle, middle and bottom rows after the header,
                        // giving four children.
                        int last = num - 1;
                        for (int i = 0; i < num; i++) {
                            JSONObject jo = ja1.optJSONObject(i);
                            View taskView;
                            if (i == last) {
                                taskView = inflater
                                        .inflate(
                                                R.layout.item_exam_report_score_line_bottom_new,
                                                null);
                                TextView tv1 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                        .getChildAt(0)).getChildAt(0);
                                tv1.setText(jo.optString("course"));
                                BaseActivityUtils.applyFontScale(tv1, null);
                                TextView tv2 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                        .getChildAt(1)).getChildAt(0);
                                tv2.setText(jo.optString("score"));
                                BaseActivityUtils.applyFontScale(tv2, null);
                                TextView tv3 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                        .getChildAt(2)).getChildAt(0);
                                String avg = jo.optString("avg_score");
                                tv3.setText(T.isNotEmpty(avg) ? avg
                                        : "-");
                                BaseActivityUtils.applyFontScale(tv3, null);
                            } else {
                                taskView = inflater
                                        .inflate(
                                                R.layout.item_exam_report_score_line_middle_new,
                                                null);
                                TextView tv1 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                        .getChildAt(0)).getChildAt(0);
                                tv1.setText(jo.optString("course"));
                                BaseActivityUtils.applyFontScale(tv1, null);
                                TextView tv2 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                        .getChildAt(1)).getChildAt(0);
                                tv2.setText(jo.optString("score"));
                                BaseActivityUtils.applyFontScale(tv2, null);
                                TextView tv3 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                        .getChildAt(2)).getChildAt(0);
                                String avg = jo.optString("avg_score");
                                tv3.setText(T.isNotEmpty(avg) ? avg
                                        : "-");
                                BaseActivityUtils.applyFontScale(tv3, null);
                            }
                            viewGroup.addView((LinearLayout) taskView);
                        }
                    }
                } else {
                    // Rows already present above the bottom row are updated in place; the courses
                    // that do not fit get new middle rows inserted at i + 1, and the last course
                    // goes into the bottom row, keeping the order aligned with the data.
                    int count = ja1.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject jo = ja1.optJSONObject(i);
                        // Example: viewNum = 3 (header plus two rows) and count = 4 reuses
                        // child 1 for i = 0, inserts new rows at 2 and 3 for i = 1 and 2, then
                        // writes i = 3 into the bottom row, now child 4.
                        if (i < viewNum - 2) {
                            // 复用已有的行
                            View taskView = viewGroup.getChildAt(i + 1);
                            // A reused row may have been set GONE by the fewer-courses branch of
                            // an earlier call, so it is shown again.
                            if (taskView.getVisibility() == View.GONE) {
                                taskView.setVisibility(View.VISIBLE);
                            }
                            // These TextViews keep the font scale applied when the row was first
                            // inflated.
                            TextView tv1 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                    .getChildAt(0)).getChildAt(0);
                            tv1.setText(jo.optString("course"));
                            TextView tv2 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                    .getChildAt(1)).getChildAt(0);
                            tv2.setText(jo.optString("score"));
                            TextView tv3 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                    .getChildAt(2)).getChildAt(0);
                            String avg = jo.optString("avg_score");
                            tv3.setText(T.isNotEmpty(avg) ? avg : "-");
                        } else if (i != count - 1 || viewNum == 1) {
                            // 行数不够时插入新行
                            View taskView = inflater
                                    .inflate(
                                            i == count - 1
                                                    ? R.layout.item_exam_report_score_line_bottom_new
                                                    : R.layout.item_exam_report_score_line_middle_new,
                                            null);
                            TextView tv1 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                    .getChildAt(0)).getChildAt(0);
                            tv1.setText(jo.optString("course"));
                            BaseActivityUtils.applyFontScale(tv1, null);
                            TextView tv2 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                    .getChildAt(1)).getChildAt(0);
                            tv2.setText(jo.optString("score"));
                            BaseActivityUtils.applyFontScale(tv2, null);
                            TextView tv3 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                    .getChildAt(2)).getChildAt(0);
                            String avg = jo.optString("avg_score");
                            tv3.setText(T.isNotEmpty(avg) ? avg : "-");
                            BaseActivityUtils.applyFontScale(tv3, null);
                            // Inserting at i + 1 rather than appending keeps the existing bottom
                            // row below the new rows. viewNum == 1 means only the header exists
                            // and there is no bottom row yet, so the last course gets a newly
                            // inflated one. For example, num 1 with only a header inserts one
                            // bottom row at index 1.
                            viewGroup.addView((LinearLayout) taskView, i + 1);
                        } else {
                            // Only the last course reaches here, and only when the container
                            // already had a bottom row. After the insertions above, that row sits
                            // at index i + 1. For example, with viewNum 2 and count 3, rows
                            // inserted at 1 and 2 push the bottom row from index 1 to index 3.
                            View taskView = viewGroup.getChildAt(i + 1);
                            if (taskView.getVisibility() == View.GONE) {
                                taskView.setVisibility(View.VISIBLE);
                            }
                            TextView tv1 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                    .getChildAt(0)).getChildAt(0);
                            tv1.setText(jo.optString("course"));
                            TextView tv2 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                    .getChildAt(1)).getChildAt(0);
                            tv2.setText(jo.optString("score"));
                            TextView tv3 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                    .getChildAt(2)).getChildAt(0);
                            String avg = jo.optString("avg_score");
                            tv3.setText(T.isNotEmpty(avg) ? avg : "-");
                        }
                    }
                }
            } else if (num == viewNum - 1) {
                // Counts match, so course i rewrites child i + 1 in place and nothing is added or
                // hidden. The last course lands in the bottom row because that row is child
                // viewNum - 1.
                if (viewGroup.getChildAt(0).getVisibility() == View.GONE) {
                    viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < num; i++) {
                    JSONObject jo = ja1.optJSONObject(i);
                    View taskView = viewGroup.getChildAt(i + 1);
                    if (taskView.getVisibility() == View.GONE) {
                        taskView.setVisibility(View.VISIBLE);
                    }
                    TextView tv1 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                            .getChildAt(0)).getChildAt(0);
                    tv1.setText(jo.optString("course"));
                    TextView tv2 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                            .getChildAt(1)).getChildAt(0);
                    tv2.setText(jo.optString("score"));
                    TextView tv3 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                            .getChildAt(2)).getChildAt(0);
                    String avg = jo.optString("avg_score");
                    tv3.setText(T.isNotEmpty(avg) ? avg : "-");
                }
            } else {
                // Fewer courses than rows: the first num - 1 courses fill middle rows from child 1
                // onward. Surplus middle rows are hidden rather than removed, so a later call with
                // more courses can reuse them. The last course goes into the bottom row.
                if (viewGroup.getChildAt(0).getVisibility() == View.GONE) {
                    viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
                }
                int last = num - 1;
                for (int i = 0; i < num; i++) {
                    JSONObject jo = ja1.optJSONObject(i);
                    View taskView;
                    if (i == last) {
                        // Example: viewNum = 5 (header, three middle rows, bottom) and num = 2.
                        // Course 0 fills child 1, this loop hides children 2 and 3, and course 1
                        // fills the bottom row, child 4.
                        for (int j = i + 1; j < viewNum - 1; j++) {
                            viewGroup.getChildAt(j).setVisibility(View.GONE);
                        }
                        taskView = viewGroup.getChildAt(viewNum - 1);
                        if (taskView.getVisibility() == View.GONE) {
                            taskView.setVisibility(View.VISIBLE);
                        }
                        TextView tv1 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                .getChildAt(0)).getChildAt(0);
                        tv1.setText(jo.optString("course"));
                        TextView tv2 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                .getChildAt(1)).getChildAt(0);
                        tv2.setText(jo.optString("score"));
                        TextView tv3 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                .getChildAt(2)).getChildAt(0);
                        String avg = jo.optString("avg_score");
                        tv3.setText(T.isNotEmpty(avg) ? avg : "-");
                    } else {
                        taskView = viewGroup.getChildAt(i + 1);
                        if (taskView.getVisibility() == View.GONE) {
                            taskView.setVisibility(View.VISIBLE);
                        }
                        TextView tv1 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                .getChildAt(0)).getChildAt(0);
                        tv1.setText(jo.optString("course"));
                        TextView tv2 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                .getChildAt(1)).getChildAt(0);
                        tv2.setText(jo.optString("score"));
                        TextView tv3 = (TextView) ((FrameLayout) ((LinearLayout) taskView)
                                .getChildAt(2)).getChildAt(0);
                        String avg = jo.optString("avg_score");
                        tv3.setText(T.isNotEmpty(avg) ? avg : "-");
                    }
                }
            }
        }
        // The caller gets the parsed outer array in JSONArray's compact form, not ja1. When the
        // outer array fails T.isNonEmptyJsonArray, no view is touched and the array is still
        // returned; null comes back only when num is 0.
        return tmpJA.toString();
    }
}
