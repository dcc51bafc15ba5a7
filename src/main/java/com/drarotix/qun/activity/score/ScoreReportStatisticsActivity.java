/*
 * Loads one course's exam report and shows its statistics above a list of students' scores.
 * onCreate builds the list's two header views and a footer in initViews, then loadReport starts
 * ExamCourseDetailsTask with the ids from the launching Intent. When that task succeeds,
 * onPostExecute picks a layout by score type. Five-level reports fill the pie from label counts in
 * fillFiveScoreStats; numeric reports fill the max, min and average fields. It then builds the
 * students list, buckets scores in fillScoreStats and attaches the adapter and click listener. The
 * students field and the header views are shared between the load callback and onItemClick, which
 * only works once the list has been filled.
 */
package com.drarotix.qun.activity.score;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.ScoreStatisticsAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.Student;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.PieChartView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are kept in a raw List of Student objects, hence the suppressed unchecked and rawtypes
 * warnings; every read casts back to Student.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ScoreReportStatisticsActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener{

    private TextView title_tv;
    private ListView  listView;
    // Null until a report with at least one score row has loaded; index i here is list position i
    // plus the header count.
    private List      students;

    private TextView max_score_tv;
    private TextView min_score_tv;
    private TextView avg_score_tv;
    private TextView above_avg_total_tv;
    private TextView below_avg_total_tv;
    private TextView to_90_tv;
    private TextView to_80_tv;
    private TextView to_70_tv;
    private TextView to_60_tv;
    private TextView below_60_tv;
    // Gets its slice fractions, a total and one colour string per slice from fillScoreStats.
    private PieChartView mPiechartView;
    // Shown only for five-level reports read by fillFiveScoreStats; numeric reports show
    // llayout_score_persent instead.
    private LinearLayout fiveScoreContainer;

    private RelativeLayout llayout_piechart;
    private LinearLayout llayout_score_persent;
    // First list header, holding the statistics panels; its rl_container stays hidden unless the
    // report allows analysis.
    View  mHeaderView;
    // Second list header; its top spacer is shown exactly when the statistics container is hidden,
    // so the gap is kept either way.
    View  mHeaderHeadLineView;
    private TextView mPercenceOutStanding;
    private TextView mPercenceGood;
    private TextView mPercenceMedium;
    private TextView mPercencePass;
    private TextView mPercenceNoPass;

    private LinearLayout llayout_mid_score;

    private TextView tv_mid_score_is;
    private LinearLayout ll_pass_rate;
    private TextView tv_pass_rate_is;
    // Set from statistic_info.allow_analysis == 1 after loading and passed to setHeaderVisible.
    private boolean allowAnalysis;

    // Turns a student's score string into a number; a null score or a non-numeric one, such as a
    // five-level label, yields 0, so such students fall into the lowest band and level 5.
    private float parseScore(Student student) {
        try {
            return Float.valueOf(student.score);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // Must run after setContentView and before the report loads, because the task's callback
    // writes into every view found here.
    private void initViews() {
        title_tv = findViewById(R.id.tv_title);
        listView = findViewById(R.id.list_view);
        // Both header layouts must define the same ids, since the same lookups follow whichever
        // one is inflated.
        if (BaseActivityUtils.isLargeScreenMode()) {
            mHeaderView = getLayoutInflater().inflate(R.layout.header_score_statistics_4_tablet, null);
        } else {
            mHeaderView = getLayoutInflater().inflate(R.layout.header_score_statistics, null);
        }

        llayout_mid_score = mHeaderView.findViewById(R.id.llayout_mid_score);
        tv_mid_score_is = mHeaderView.findViewById(R.id.tv_mid_score_is);
        ll_pass_rate = mHeaderView.findViewById(R.id.ll_pass_rate);
        tv_pass_rate_is = mHeaderView.findViewById(R.id.tv_pass_rate_is);

        // Header order fixes the list positions: the statistics header is position 0 and the
        // headline row is position 1, which onItemClick skips.
        listView.addHeaderView(mHeaderView);
        mHeaderHeadLineView = getLayoutInflater().inflate(R.layout.item_score_report_statistics_headline, null);
        listView.addHeaderView(mHeaderHeadLineView);
        llayout_piechart = mHeaderView.findViewById(R.id.rl_pie);
        llayout_score_persent = mHeaderView.findViewById(R.id.rl_statistics);
        mPiechartView = mHeaderView.findViewById(R.id.view);
        to_90_tv = mHeaderView.findViewById(R.id.tv_above_persent_90);
        to_80_tv = mHeaderView.findViewById(R.id.tv_above_persent_80);
        to_70_tv = mHeaderView.findViewById(R.id.tv_above_persent_70);
        to_60_tv = mHeaderView.findViewById(R.id.tv_above_persent_60);
        below_60_tv = mHeaderView.findViewById(R.id.tv_below_persent_60);
        max_score_tv = findViewById(R.id.tv_max_score);
        min_score_tv = findViewById(R.id.tv_min_score);
        avg_score_tv = findViewById(R.id.tv_avg_score);
        above_avg_total_tv = findViewById(R.id.tv_above_avg_total);
        below_avg_total_tv = findViewById(R.id.tv_below_avg_total);
        mClass_A_Count_tv = findViewById(R.id.tv_class_A_count);
        mClass_B_Count_tv = findViewById(R.id.tv_class_B_count);
        mClass_C_Count_tv = findViewById(R.id.tv_class_C_count);
        mClass_D_Count_tv = findViewById(R.id.tv_class_D_count);
        mClass_E_Count_tv = findViewById(R.id.tv_class_E_count);
        mClass_A_Percentage_tv = findViewById(R.id.tv_class_A_percentage);
        mClass_B_Percentage_tv = findViewById(R.id.tv_class_B_percentage);
        mClass_C_Percentage_tv = findViewById(R.id.tv_class_C_percentage);
        mClass_D_Percentage_tv = findViewById(R.id.tv_class_D_percentage);
        mClass_E_Percentage_tv = findViewById(R.id.tv_class_E_percentage);

        mOutStanding = mHeaderView.findViewById(R.id.tv_outstanding);
        mGood = mHeaderView.findViewById(R.id.tv_good);
        mMedium = mHeaderView.findViewById(R.id.tv_medium);
        mPass = mHeaderView.findViewById(R.id.tv_pass);
        mNoPass = mHeaderView.findViewById(R.id.tv_no_pass);

        mPercenceOutStanding = mHeaderView.findViewById(R.id.tv_percence_outstanding);
        mPercenceGood = mHeaderView.findViewById(R.id.tv_percence_good);
        mPercenceMedium = mHeaderView.findViewById(R.id.tv_percence_medium);
        mPercencePass = mHeaderView.findViewById(R.id.tv_percence_pass);
        mPercenceNoPass = mHeaderView.findViewById(R.id.tv_percence_no_pass);

        fiveScoreContainer = mHeaderView.findViewById(R.id.ll_five_score_container);

        // Start with the statistics hidden; the load callback shows them only when allowAnalysis
        // is true.
        setHeaderVisible(false);

        View footerView = new View(this);
        footerView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        // A white 123dp footer keeps the last rows from ending flush at the bottom edge.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 123.0F)));
        listView.addFooterView(footerView);
    }

    // Student counts for the five numeric bands, A being the highest band, filled in
    // fillScoreStats.
    private TextView mClass_A_Count_tv;
    private TextView mClass_B_Count_tv;
    private TextView mClass_C_Count_tv;
    private TextView mClass_D_Count_tv;
    private TextView mClass_E_Count_tv;

    private TextView mClass_A_Percentage_tv;
    private TextView mClass_B_Percentage_tv;
    private TextView mClass_C_Percentage_tv;
    private TextView mClass_D_Percentage_tv;
    private TextView mClass_E_Percentage_tv;

    // Student counts for the five named levels of a five-level report, filled in
    // fillFiveScoreStats.
    private TextView mOutStanding;
    private TextView mGood;
    private TextView mMedium;
    private TextView mPass;
    private TextView mNoPass;

    // Counts rows of report.score_list whose score equals one of five localized level labels and
    // appends five slice fractions to pieArray. It returns the number of matched rows, which
    // becomes the pie total. Rows matching no label are left out of both the counts and that
    // total. If the array fails the non-empty check, nothing is written and 0 is returned.
    private int fillFiveScoreStats(JSONObject report, ArrayList<Float> pieArray) {
        JSONArray array = report.optJSONArray("score_list");

        int total = 0;
        if (T.isNonEmptyArray(array)) {
            String outstanding = getString(R.string.api_five_score_outstanding);
            String good = getString(R.string.api_five_score_good);
            String medium = getString(R.string.api_five_score_medium);
            String pass = getString(R.string.api_five_score_pass);
            String noPass = getString(R.string.api_five_score_no_pass);

            int outStandingNum = 0;
            int goodNum = 0;
            int mediumNum = 0;
            int passNum = 0;
            int noPassNum = 0;

            int num = array.length();
            for (int i = 0; i < num; ++i) {
                JSONObject o = array.optJSONObject(i);
                if (T.isValidObject(o)) {
                    // The comparison is exact string equality, so a label differing in case or
                    // spacing is not counted.
                    String score = "" + o.optString("score");
                    if (outstanding.equals(score)) {
                        ++outStandingNum;
                    } else if (good.equals(score)) {
                        ++goodNum;
                    } else if (medium.equals(score)) {
                        ++mediumNum;
                    } else if (pass.equals(score)) {
                        ++passNum;
                    } else if (noPass.equals(score)) {
                        ++noPassNum;
                    }
                }
            }

            float sum = outStandingNum + goodNum + mediumNum + passNum + noPassNum;
            total = (int) sum;

            // If no row matched any label, sum is 0; dividing by 1 instead keeps the rates at 0, and
            // the remainder slice and percent below are then 0 too.
            float divisor = sum > 0 ? sum : 1;
            float out = (float) outStandingNum / divisor;
            float goodRate = (float) goodNum / divisor;
            float mid = (float) mediumNum / divisor;
            float passRate = (float) passNum / divisor;
            pieArray.add(out);
            pieArray.add(goodRate);
            pieArray.add(mid);
            pieArray.add(passRate);
            // The last slice is the remainder, so the five fractions sum to 1 whenever anything
            // matched.
            pieArray.add(sum > 0 ? 1.0f - out - goodRate - mid - passRate : 0);

            // Percentages are truncated, not rounded; the no-pass figure below is 100 minus the
            // other four, so the five shown values always total 100 when sum > 0.
            int outPer = (int) (out * 100);
            int goodPer = (int) (goodRate * 100);
            int midPer = (int) (mid * 100);
            int passPer = (int) (passRate * 100);

            mOutStanding.setText(String.format(Locale.getDefault(), "%d%s", outStandingNum, T.getResString(R.string.people_unint)));
            mGood.setText(String.format(Locale.getDefault(), "%d%s", goodNum, T.getResString(R.string.people_unint)));
            mMedium.setText(String.format(Locale.getDefault(), "%d%s", mediumNum, T.getResString(R.string.people_unint)));
            mPass.setText(String.format(Locale.getDefault(), "%d%s", passNum, T.getResString(R.string.people_unint)));
            mNoPass.setText(String.format(Locale.getDefault(), "%d%s", noPassNum, T.getResString(R.string.people_unint)));
            mPercenceOutStanding.setText(String.format(Locale.getDefault(), "%d%%", outPer));
            mPercenceGood.setText(String.format(Locale.getDefault(), "%d%%", goodPer));
            mPercenceMedium.setText(String.format(Locale.getDefault(), "%d%%", midPer));
            mPercencePass.setText(String.format(Locale.getDefault(), "%d%%", passPer));
            // Example: counts 1, 1, 0, 0, 1 give sum 3, so outPer and goodPer are 33, midPer and
            // passPer are 0, and no-pass shows 100 - 66 = 34%.
            mPercenceNoPass.setText(String.format(Locale.getDefault(), "%d%%", sum > 0 ? 100 - outPer - goodPer - midPer - passPer : 0));

            // Swap the numeric percent panel for the five-level container and show the pie.
            llayout_score_persent.setVisibility(View.GONE);
            fiveScoreContainer.setVisibility(View.VISIBLE);
            llayout_piechart.setVisibility(View.VISIBLE);
        }

        // Zero when score_list is empty or no row matched a label.
        return total;
    }

    // Labels the five band headings and, unless pieArray already holds five-level fractions,
    // counts students per band and feeds both the count texts and the pie. The band limits are 90,
    // 80, 70 and 60 percent of score_type, cut to int. It reads the students field, so it must run
    // after that list is built.
    private void fillScoreStats(int score_type, ArrayList<Float> pieArray, int total_stu_num) {
        // Example: score_type 150 gives one = 1.5 and limits 135, 120, 105 and 90; score_type 100
        // gives 90, 80, 70 and 60.
        double one = score_type * 1.0 / 100;
        int persentInt90 = (int) (one * 90);
        int persentInt80 = (int) (one * 80);
        int persentInt70 = (int) (one * 70);
        int persentInt60 = (int) (one * 60);

        String scoreSign = getString(R.string.sign_score);
        String oneLine = getString(R.string.sign_one_line);

        // The heading texts are written on every path, including five-level reports where these
        // views sit in a hidden panel.
        String def90 = String.format(Locale.getDefault(), "%s%d%s", getString(R.string.sign_above_equal), persentInt90, scoreSign);
        to_90_tv.setText(def90);

        String def80 = String.format(Locale.getDefault(), "%d%s%d%s", persentInt80, oneLine, persentInt90, scoreSign);
        to_80_tv.setText(def80);

        String def70 = String.format(Locale.getDefault(), "%d%s%d%s", persentInt70, oneLine, persentInt80, scoreSign);
        to_70_tv.setText(def70);

        String def60 = String.format(Locale.getDefault(), "%d%s%d%s", persentInt60, oneLine, persentInt70, scoreSign);
        to_60_tv.setText(def60);

        String defEnd = String.format(Locale.getDefault(), "%s%d%s", getString(R.string.sign_below), persentInt60, scoreSign);
        below_60_tv.setText(defEnd);

        int A_Count = 0;
        int B_Count = 0;
        int C_Count = 0;
        int D_Count = 0;
        int E_Count = 0;
        int len = students.size();
        // Each student lands in the first band whose lower limit the score reaches; anything under
        // the 60 percent limit, including scores parsed as 0, goes to E.
        for (int i = 0; i < len; ++i) {
            float scoreFloat = parseScore((Student) students.get(i));
            if (scoreFloat >= persentInt90) {
                ++A_Count;
            } else if (scoreFloat >= persentInt80) {
                ++B_Count;
            } else if (scoreFloat >= persentInt70) {
                ++C_Count;
            } else if (scoreFloat >= persentInt60) {
                ++D_Count;
            } else {
                ++E_Count;
            }
        }

        // Both branches test the same condition in opposite ways, so exactly one runs; pieArray is
        // null on every path except the five-level one. Dividing by len is safe because the only
        // caller runs after adding at least one student.
        if (!T.isNonEmptyList(pieArray)) {
            float a = A_Count * 1.0F / len;
            float b = B_Count * 1.0F / len;
            float c = C_Count * 1.0F / len;
            float d = D_Count * 1.0F / len;
            float e = 1 - a - b - c - d;
            // E is the remainder 1 - a - b - c - d; float rounding can leave a tiny or slightly
            // negative value when E_Count is 0, so anything below 0.00001 is shown and drawn as 0.
            if (e < 0.00001) {
                e = 0;
            }

            // The default-locale percent format scales by 100 and rounds, so 0.25 is shown as 25%
            // in most locales.
            NumberFormat percent = NumberFormat.getPercentInstance();
            String uint = getString(R.string.people_unint);
            mClass_A_Count_tv.setText(String.format(Locale.getDefault(), "%d%s", A_Count, uint));
            mClass_B_Count_tv.setText(String.format(Locale.getDefault(), "%d%s", B_Count, uint));
            mClass_C_Count_tv.setText(String.format(Locale.getDefault(), "%d%s", C_Count, uint));
            mClass_D_Count_tv.setText(String.format(Locale.getDefault(), "%d%s", D_Count, uint));
            mClass_E_Count_tv.setText(String.format(Locale.getDefault(), "%d%s", E_Count, uint));

            mClass_A_Percentage_tv.setText(percent.format(a));
            mClass_B_Percentage_tv.setText(percent.format(b));
            mClass_C_Percentage_tv.setText(percent.format(c));
            mClass_D_Percentage_tv.setText(percent.format(d));
            mClass_E_Percentage_tv.setText(percent.format(e));

            ArrayList<Float> dataList = new ArrayList<Float>();
            dataList.add(a);
            dataList.add(b);
            dataList.add(c);
            dataList.add(d);
            dataList.add(e);

            ArrayList<String> mColors = new ArrayList<String>();
            // Masking with 0xFFFFFF drops the alpha byte, giving a six-digit #RRGGBB string; a
            // resource colour 0xFF336699 becomes "#336699".
            mColors.add(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.color_pie_a))));
            mColors.add(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.color_pie_b))));
            mColors.add(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.color_pie_c))));
            mColors.add(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.color_pie_d))));
            mColors.add(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.color_pie_e))));
            mPiechartView.setData(dataList, len, mColors);
        }

        // Five-level path: the fractions from fillFiveScoreStats are drawn against total_stu_num,
        // the matched-label count, not against the number of students.
        if (T.isNonEmptyList(pieArray)) {
            ArrayList<String> mColors = new ArrayList<String>();
            mColors.add(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.color_pie_a))));
            mColors.add(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.color_pie_b))));
            mColors.add(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.color_pie_c))));
            mColors.add(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.color_pie_d))));
            mColors.add(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.color_pie_e))));
            mPiechartView.setData(pieArray, total_stu_num, mColors);
        }
    }

    // Shows or hides the statistics container in the first header and does the opposite to the
    // spacer in the second.
    private void setHeaderVisible(boolean isShow) {
        if (isShow) {
            mHeaderView.findViewById(R.id.rl_container).setVisibility(View.VISIBLE);
            mHeaderHeadLineView.findViewById(R.id.v_top_space).setVisibility(View.GONE);
        } else {
            mHeaderView.findViewById(R.id.rl_container).setVisibility(View.GONE);
            mHeaderHeadLineView.findViewById(R.id.v_top_space).setVisibility(View.VISIBLE);
        }
    }

    // The qid and report_id extras are read again in onItemClick, so the launching Intent must
    // keep carrying them.
    private void loadReport() {
        Intent i = getIntent();
        String course = i.getStringExtra("course");
        String qid = i.getStringExtra("qid");
        String report_id = i.getStringExtra("report_id");
        new ExamCourseDetailsTask(this, qid, report_id, course).execute();
    }

    // Only the pie chart is reinitialized here; the texts and list already filled from the report
    // are left as they are.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPiechartView.init(this);
    }

    // The order matters: views must exist before initViews looks them up, and initViews must
    // finish before loadReport's callback writes into them.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_report_statistics);

        initViews();
        loadReport();

        disableAutoFit();
    }

    // Opens one student's score sheet for the row tapped.
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Positions 0 and 1 are the two header views added in initViews.
        switch (position) {
            case 0:
            case 1: {
                return;
            }
            default: {
                try {
                    // Converts the list position into an index into students; a tap on the footer
                    // gives index students.size(), whose IndexOutOfBoundsException is caught below
                    // and ignored.
                    int realPosition = position - listView.getHeaderViewsCount();
                    Student student = (Student) students.get(realPosition);
                    String uid = String.valueOf(student.uid);
                    String name = ((Student) students.get(realPosition)).name;
                    // A missing or non-numeric qid or report_id extra makes Long.valueOf throw
                    // NumberFormatException, which is caught, so nothing opens.
                    StartActivityUtils.openScoreSheetWithAnalyse(this, Long.valueOf(getIntent().getStringExtra("qid")), Long.valueOf(getIntent().getStringExtra("report_id")), uid, name, student.allowAnalysis, 3);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 根据分数返回分数等级，不在任何区间时返回-1
     */
    public int getScoreLevel(float score) {
        // The bands are fixed on a 0 to 100 scale whatever the report's score_type. For example,
        // 95 gives 1, 75 gives 2, 55 gives 4 and -3 gives -1.
        int RESULT = -1;
        // A score above 100 returns -1. Scores from 70 up to but not including 90 are level 2.
        if (score >= 90 && score <= 100) {
            RESULT = 1;
        } else if (score >= 70 && score < 90) {
            RESULT = 2;
        } else if (score >= 60 && score < 70) {
            RESULT = 3;
        } else if (score >= 50 && score < 60) {
            RESULT = 4;
        } else if (score >= 0 && score < 50) {
            RESULT = 5;
        }
        return RESULT;
    }

    // Fetches the course detail for one report and, on success, fills every view of the activity
    // from the returned exam_report.
    private final class ExamCourseDetailsTask extends CC.QueryTask {
        private final String qid;
        private final String reportId;
        private final String course;

        /**
         * The three ids are kept as given and only used to build the query in doInBackground.
         */
        public ExamCourseDetailsTask(Context ctx, String qid,String reportId, String course) {
            super(ctx, "");
            this.qid = qid;
            this.reportId = reportId;
            this.course = course;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Builds the query from qid, reportId and course against the exam course detail path
            // and returns the status code from get.
            return get(WeiBoData.queryReportCourse(qid, reportId, course, "/v1/weibo/get_exam_course_detail"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a result of 0 is handled; any other code leaves the headers hidden and the list
            // empty. The response is expected to carry exam_report with statistic_info, and both
            // are used without null checks.
            if (0 == result.intValue()) {
                JSONObject report = mJson.optJSONObject("exam_report");
                JSONObject statis = report.optJSONObject("statistic_info");

                allowAnalysis = statis.optInt("allow_analysis") == 1;
                String score_type = SJ.getString(statis, "score_type");
                String course_name = SJ.getString(statis, "course");
                title_tv.setText(course_name);
                ArrayList<Float> pieArray = null;
                // A score_type of "5" marks a five-level report; score_type_num keeps 5 unless the
                // numeric branch replaces it.
                boolean isFiveLevel = "5".equals(score_type);
                int score_type_num = 5; // 满分值，五级制时为5
                int total_num = 0;
                // The label-count pie is used only when the version check against "5.8" passes;
                // otherwise a five-level report hides all three statistics panels.
                if (isFiveLevel && PathUtil.isVersionAtLeast("5.8")) {
                    pieArray = new ArrayList<Float>();
                    total_num = fillFiveScoreStats(report, pieArray);
                } else {
                    if ("5".equals(score_type)) {
                        llayout_score_persent.setVisibility(View.GONE);
                        fiveScoreContainer.setVisibility(View.GONE);
                        llayout_piechart.setVisibility(View.GONE);
                    } else {
                        String avg_score = SJ.getString(statis, "avg_score");
                        String max_score = SJ.getString(statis, "max_score");
                        String min_score = SJ.getString(statis, "min_score");
                        String above_avg_total = SJ.getString(statis, "above_avg_total");
                        String below_avg_total = SJ.getString(statis, "below_avg_total");
                        String median = SJ.getString(statis, "median");
                        // The median row is hidden when the value is empty; the score fields below
                        // show "-" instead.
                        if (!T.isNonEmptyString(median)) {
                            llayout_mid_score.setVisibility(View.GONE);
                        } else {
                            llayout_mid_score.setVisibility(View.VISIBLE);
                            tv_mid_score_is.setText(median);
                        }
                        max_score_tv.setText(!T.isNonEmptyString(max_score) ? "-" : max_score);
                        min_score_tv.setText(!T.isNonEmptyString(min_score) ? "-" : min_score);
                        avg_score_tv.setText(!T.isNonEmptyString(avg_score) ? "-" : avg_score);
                        above_avg_total_tv.setText(T.isNonEmptyString(above_avg_total) ? getResources().getString(R.string.str_above_avg) + above_avg_total + getResources().getString(R.string.people_unint) : "-");
                        below_avg_total_tv.setText(T.isNonEmptyString(below_avg_total) ? getResources().getString(R.string.str_below_avg) + below_avg_total + getResources().getString(R.string.people_unint) : "-");
                        String pass_rate = SJ.getString(statis, "pass_rate");
                        if (T.isNonEmptyString(pass_rate)) {
                            ll_pass_rate.setVisibility(View.VISIBLE);
                            tv_pass_rate_is.setText(pass_rate);
                        } else {
                            ll_pass_rate.setVisibility(View.GONE);
                        }

                        // For numeric reports the full-mark value, such as 100 or 150, comes from
                        // statistic_info and sets the band limits in fillScoreStats.
                        score_type_num = statis.optInt("score_type");
                        llayout_score_persent.setVisibility(View.VISIBLE);
                        fiveScoreContainer.setVisibility(View.GONE);
                        llayout_piechart.setVisibility(View.VISIBLE);
                    }
                }

                // An empty score_list skips building the list entirely, so students stays null, no
                // adapter or click listener is set and the headers stay hidden.
                JSONArray list = report.optJSONArray("score_list");
                int size = list.length();
                if (size > 0) {
                    students = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        Student student = new Student();
                        // Parse errors are caught per row, and the student is still added with
                        // whatever fields were set before the failure, so it keeps its place in
                        // the list.
                        try {
                            JSONObject _s = (JSONObject) list.get(i);
                            student.uid = SJ.getInt(_s, "uid");
                            student.studentNumber = SJ.getString(_s, "student_number");
                            student.name = SJ.getString(_s, "name");
                            student.ranking = SJ.getString(_s, "ranking");
                            student.score = SJ.getString(_s, "score");
                            student.allowAnalysis = _s.optInt("allow_analysis") == 1;
                            // Level uses the fixed 0 to 100 bands of getScoreLevel on the parsed
                            // score, so a label or missing score becomes level 5.
                            student.level = getScoreLevel(parseScore(student));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();

                        }
                        students.add(student);
                    }
                    // Runs after every student is added, because the band counts and the divisions
                    // in fillScoreStats depend on the full list.
                    fillScoreStats(score_type_num, pieArray, total_num);

                    ScoreStatisticsAdapter adapter = new ScoreStatisticsAdapter(ScoreReportStatisticsActivity.this, students);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(ScoreReportStatisticsActivity.this);
                    // The click listener is set together with the adapter, after students exists,
                    // so onItemClick never sees a null list.
                    setHeaderVisible(allowAnalysis);
                }
            }
        }
    }
}
