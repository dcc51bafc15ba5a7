/*
 * Shows one exam score report for a course, with a statistics grid, a score trend chart and
 * previous/next navigation through the student's reports. onCreate reads the intent extras, binds
 * the views and starts GetAnalysisDataTask for the initial report id. When the task succeeds,
 * handleAnalysisData builds the position-to-id map from the first response only, and
 * showReportDetails fills the grid. The navigation methods move currentIndex, look up that
 * position's id and fetch it with the same task. The loadType they set tells showReportDetails
 * whether to build the chart and button states (first load) or just ask the chart to step left or
 * right. scoreIds, scoreCount, currentIndex, loadType and jumpToLast are the state shared across
 * these calls.
 */
package com.drarotix.qun.activity.score;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.LineChartView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成绩分析
 */
@SuppressLint("ClickableViewAccessibility")
public final class ScoreAnalysisActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Maps a position in score_list to its report id. Positions whose entry is empty or has an
     * empty id have no key, and lookups fall back to the string "null".
     */
    private final SparseArray scoreIds = new SparseArray();
    private FrameLayout prevButton;
    private FrameLayout nextButton;
    private ImageView prevButtonIcon;
    private ImageView nextButtonIcon;
    private TextView titleView;
    private TextView medianView;
    private LinearLayout personalContainer;
    private LinearLayout totalContainer;
    private LinearLayout lineChartContainer;
    private View spaceView;
    private LinearLayout tableParent;
    private String qunId;
    private String courseName;
    private String studentUid;
    private String studentName;
    private String reportId;

    private TextView scoreTitleView;
    private TextView personalScoreView;
    private LineChartView lineChartView;
    private TextView tendencyChartTitle;

    private LinearLayout line01TitleLayout;
    private LinearLayout line02TitleLayout;
    private LinearLayout line03TitleLayout;

    private LinearLayout line01ContentLayout;
    private LinearLayout line02ContentLayout;
    private LinearLayout line03ContentLayout;

    private TextView line01Title01View;
    private TextView line01Title02View;
    private TextView line02Title01View;
    private TextView line02Title02View;
    private TextView line03Title01View;
    private TextView line03Title02View;
    private TextView line01Content01View;
    private TextView line01Content02View;
    private TextView line02Content01View;
    private TextView line02Content02View;
    private TextView line03Content01View;
    private TextView line03Content02View;

    /**
     * Read from the intent. It hides the trend chart title and makes navigation start one past the
     * last report.
     */
    private boolean isFiveScoreType;
    /**
     * Set when a five-score report is opened. It is cleared the first time the first-load branch
     * disables the next button for that case.
     */
    private boolean jumpToLast;

    private final boolean initialFlag = false;
    /**
     * Position of the shown report in score_list. It stays -1 until collectScoreIds finds the
     * intent's report id.
     */
    private int currentIndex = -1;
    private int scoreCount;
    public int loadType = 1; // 用来标记从哪里进来的：1 首次加载，2 前一条，3 后一条

    /**
     * Called from the task's onPostExecute, which runs on the UI thread, with the parsed response.
     */
    static void handleAnalysisResult(ScoreAnalysisActivity activity, JSONObject json) {
        activity.handleAnalysisData(json);
    }

    /**
     * Maps a 0–100 score to a 0–1 chart value, clamping anything outside that range. Examples: 85
     * gives 0.85, 120 gives 1, -5 gives 0. A missing score reads as 0 through optInt.
     */
    private float getScorePercent(JSONArray scoreArr, int index) {
        float scorePercent = 0;
        int score = scoreArr.optJSONObject(index).optInt("score");
        if (score > 100) {
            scorePercent = 1;
        } else if (score < 0) {
            scorePercent = 0;
        } else {
            scorePercent = (float) (score / 100.0);
        }
        return scorePercent;
    }

    /**
     * Records the list size and each position's id, and sets currentIndex to the position whose id
     * equals reportId. If several entries match, the last one wins. A missing score_list throws
     * NullPointerException here, which handleAnalysisData catches.
     */
    private void collectScoreIds(JSONObject json) {
        JSONArray scoreArr = json.optJSONArray("score_list");
        scoreCount = scoreArr.length();
        for (int i = 0; i < scoreCount; i++) {
            JSONObject jso = scoreArr.optJSONObject(i);
            if (T.isNonEmptyJsonObject(jso)) {
                // optString yields an empty string for a missing id, so such entries are skipped
                // by the isNotEmpty check.
                String id = "" + jso.optString("id");
                if (T.isNotEmpty(id)) {
                    scoreIds.put(i, id);
                    if (id.equals(reportId)) {
                        currentIndex = i;
                    }
                }
            }
        }

        // currentIndex is set one past the end, so the first "previous" press lands on the last
        // entry. Example: with 6 reports, index 6 goes to 5 and loads the id at 5.
        if (isFiveScoreType) { // 五分类型成绩跳转最新一笔 进入
            jumpToLast = true;
            currentIndex = scoreCount;
        }
    }

    /**
     * Reuses the group, course and student fields, so only the report id changes between
     * navigations.
     */
    private void loadAnalysisData(String reportId) {
        startAnalysisTask(qunId, courseName, studentUid, reportId);
    }

    private void startAnalysisTask(String qunId, String courseName, String studentUid, String currentScoreId) {
        GetAnalysisDataTask task = new GetAnalysisDataTask(this, qunId, courseName, studentUid, currentScoreId);
        task.execute();
    }

    /**
     * Fetches the score list and report for one report id off the UI thread. On result code 0 it
     * passes the inherited mJson to handleAnalysisResult. For any other code this class does
     * nothing beyond the superclass.
     */
    private final class GetAnalysisDataTask extends CC.QueryTask {
        private final String qid;
        private final String course;
        private final String studentUid;
        private final String reportId;

        public GetAnalysisDataTask(Context ctx, String qid, String course, String studentUid, String reportId) {
            super(ctx, "", false);
            this.qid = qid;
            this.course = course;
            this.studentUid = studentUid;
            this.reportId = reportId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = WeiBoData.updateReportStatus("/v1/weibo/get_exam_score_list", qid, course, studentUid, reportId);
            return get(url);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if (code == 0) {
                handleAnalysisResult(ScoreAnalysisActivity.this, mJson);
            }
        }
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout. It also hides
     * the rl_right and tv_left views.
     */
    private void initViews() {

        prevButton = findViewById(R.id.fl_btn_pre);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.fl_btn_next);
        nextButton.setOnClickListener(this);
        prevButtonIcon = findViewById(R.id.iv_btn_pre);
        nextButtonIcon = findViewById(R.id.iv_btn_next);
        titleView = findViewById(R.id.tv_title);

        tendencyChartTitle = findViewById(R.id.tv_tendency_chart_title);

        findViewById(R.id.rl_right).setVisibility(View.GONE);
        findViewById(R.id.tv_left).setVisibility(View.GONE);
        medianView = findViewById(R.id.tv_median);
        medianView.setOnClickListener(this);
        personalContainer = findViewById(R.id.ll_personal_container); // 成绩统一管理后 个人看班级里面的成绩
        totalContainer = findViewById(R.id.ll_total_container); // 全部统计项
        lineChartContainer = findViewById(R.id.ll_line_chart_view); // 图布局
        spaceView = findViewById(R.id.v_space); // 内容顶部空白
        tableParent = findViewById(R.id.ll_table_parent); // 内容一/二最外层

        scoreTitleView = findViewById(R.id.tv_score_title);
        personalScoreView = findViewById(R.id.tv_personal_score);

        line01TitleLayout = findViewById(R.id.ll_line01_title);
        line02TitleLayout = findViewById(R.id.ll_line02_title);
        line03TitleLayout = findViewById(R.id.ll_line03_title);

        line01ContentLayout = findViewById(R.id.ll_line01_content);
        line02ContentLayout = findViewById(R.id.ll_line02_content);
        line03ContentLayout = findViewById(R.id.ll_line03_content);

        line01Title01View = findViewById(R.id.tv_line01_title01);
        line01Title02View = findViewById(R.id.tv_line01_title02);
        line01Content01View = findViewById(R.id.tv_line01_content01);
        line01Content02View = findViewById(R.id.tv_line01_content02);

        line02Title01View = findViewById(R.id.tv_line02_title01);
        line02Title02View = findViewById(R.id.tv_line02_title02);
        line02Content01View = findViewById(R.id.tv_line02_content01);
        line02Content02View = findViewById(R.id.tv_line02_content02);

        line03Title01View = findViewById(R.id.tv_line03_title01);
        line03Title02View = findViewById(R.id.tv_line03_title02);
        line03Content01View = findViewById(R.id.tv_line03_content01);
        line03Content02View = findViewById(R.id.tv_line03_content02);

        lineChartView = findViewById(R.id.line_chart_view);

    }

    /**
     * 点击下一条如果成功，则应该发送请求服务器下一条成绩的数据 然后就更新图标跟匹配数据 如果不成功，则隐藏后一按钮
     */
    private void showNextScore() {
        // Example with 5 reports: at index 3, the increment gives 4, which is >= 4, so next is
        // disabled and the id at 4 is loaded. Previous is always re-enabled. loadType 3 makes the
        // result handler call lineChartView.requestNext() instead of rebuilding the chart.
        loadType = 3;
        if (++currentIndex >= scoreCount - 1) {
            nextButton.setEnabled(false);
            nextButtonIcon.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
            nextButtonIcon.setEnabled(true);
        }
        prevButton.setEnabled(true);
        prevButtonIcon.setEnabled(true);
        // Only positions inside the list are looked up. A position with no stored id returns
        // "null", and no request is sent.
        if (scoreCount > 0 && currentIndex <= scoreCount - 1) {
            String reportId = (String) scoreIds.get(currentIndex, "null");
            if (!"null".equals(reportId)) {
                loadAnalysisData(reportId);
            }
        }
        // If the index went past the end, no load happened above, and it is pulled back to the
        // last position.
        if (currentIndex > scoreCount - 1) { // 不应该发生这样的事情
            currentIndex = scoreCount - 1;
        }
    }

    /**
     * 点击前一条如果成功，则应该发送请求服务器上一条成绩的数据 然后就更新图标跟匹配数据 如果不成功，则隐藏前一按钮
     */
    private void showPreviousScore() {
        // Mirror of showNextScore. Example: at index 1, the decrement gives 0, so previous is
        // disabled and the id at 0 is loaded. Starting from -1 (no match found), it reaches -2,
        // nothing loads, and the index is reset to 0.
        loadType = 2;
        if (--currentIndex <= 0) {
            prevButton.setEnabled(false);
            prevButtonIcon.setEnabled(false);
        } else {
            prevButton.setEnabled(true);
            prevButtonIcon.setEnabled(true);
        }
        nextButton.setEnabled(true);
        nextButtonIcon.setEnabled(true);
        if (currentIndex >= 0) {
            String reportId = (String) scoreIds.get(currentIndex, "null");
            if (!"null".equals(reportId)) {
                loadAnalysisData(reportId);
            }
        }
        if (currentIndex < 0) { // 不应该发生这样的事情
            currentIndex = 0;
        }
    }

    /**
     * 绘制成绩走势图
     *
     * @param json json
     */
    private void drawTendencyChart(JSONObject json) {

        // Builds the chart inputs from score_list: one x label and one 0–1 value per entry, plus
        // axis labels only where the first date part changes. The preselected point is the first
        // entry whose id equals exam_report's id. If none matches, it is the list length, one past
        // the last point. An empty list leaves the chart container as it was.
        JSONArray scoreArr = json.optJSONArray("score_list");

        if (scoreArr.length() >= 1) {
            String rId = "" + SJ.getString(json.optJSONObject("exam_report"), "id");

            List<String> xDates = new ArrayList<>(); // 横坐标的日期
            List valuesList = new ArrayList(); // 成绩
            ArrayList axisIndexes = new ArrayList(); // 方向轴的刻度数
            ArrayList axisValues = new ArrayList(); // 方向轴的值

            int defaultPos = scoreArr.length(); // 默认选中位置
            boolean hasSelected = false;

            for (int i = 0, size = scoreArr.length(); i < size; i++) {
                JSONObject jsonObj = scoreArr.optJSONObject(i);
                String id = "" + jsonObj.optString("id");
                if (T.isNotEmpty(rId) && rId.equals(id)) { // 假如成绩id跟上一页面选中的元素id一样的话则默认把该点选中
                    if (!hasSelected) {
                        hasSelected = true;
                        defaultPos = i;
                    }

                }
                String[] examTimes = TimeUtil.getDateParts(jsonObj.optLong("exam_time"));
                String examTime = examTimes[0];
                if (i == 0) {
                    axisValues.add(examTime);
                    axisIndexes.add(i);
                } else {

                    // Compares only with the most recent axis label. Example: first parts A, A, B
                    // give labels [A, B] at indexes [0, 2]. A label that reappears after a
                    // different one is added again.
                    if (!axisValues.get(axisValues.size() - 1).equals(examTime)) {
                        axisValues.add(examTime);
                        axisIndexes.add(i);
                    }
                }

                String xDate = examTimes[1];
                xDates.add(xDate);
                float scorePercent = getScorePercent(scoreArr, i);
                valuesList.add(scorePercent);
            }
            lineChartContainer.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);

            lineChartView.setBgColor(Color.WHITE);

            // 遍历取出值
            int[] tempIndexes = new int[axisIndexes.size()];
            String[] tempValues = new String[axisIndexes.size()];
            for (int i = 0; i < tempIndexes.length; i++) {
                tempIndexes[i] = (int) axisIndexes.get(i);
            }
            for (int i = 0; i < tempValues.length; i++) {
                tempValues[i] = (String) axisValues.get(i);
            }

            lineChartView.setChartData(xDates, valuesList, tempIndexes, tempValues, defaultPos);
        }
    }

    /**
     * Fills the statistics grid from exam_report.course_score, then performs the chart and button
     * work for the current loadType. The score always takes key 1, and each present statistic
     * (non-empty and not "-") takes the next key. Keys fill the 3x2 grid left to right, then top
     * to bottom. Example: if only the average and median are present, keys are 1 score, 2 average,
     * 3 median, so row one holds score and average and row two holds median with an empty second
     * cell. A NullPointerException, IndexOutOfBoundsException or NumberFormatException shows a
     * read-failure toast.
     */
    private void showReportDetails(JSONObject json) {
        tableParent.setVisibility(View.VISIBLE);
        try {
            JSONObject examReport = json.optJSONObject("exam_report");
            JSONObject courseScore = null;

            String title = null;
            boolean result = T.isNonEmptyJsonObject(examReport);
            if (result) {
                title = "" + examReport.optString("title");
                scoreTitleView.setVisibility(View.VISIBLE);
                scoreTitleView.setText(title);
                courseScore = examReport.optJSONObject("course_score");
            }

            String ranking = null;
            String avgScore = null;
            String median = null;
            String maxScore = null;
            String minScore = null;
            String score = null;
            if (T.isNonEmptyJsonObject(courseScore)) {
                ranking = courseScore.optString("ranking");
                avgScore = "" + courseScore.optString("avg_score");
                median = "" + courseScore.optString("median");
                maxScore = "" + courseScore.optString("max_score");
                minScore = "" + courseScore.optString("min_score");
                score = "" + courseScore.optString("score");
            }
            // 定义一个SparseArray作为数据的容器
            SparseArray dataContainer = new SparseArray();
            int index = 1;
            dataContainer.put(index++, new String[]{getString(R.string.score), score});
            // True when at least one statistic besides the score is present.
            boolean hasStatistics = false;
            if (T.isNotEmpty(avgScore) && !"-".equals(avgScore)) {
                hasStatistics = true;
                dataContainer.put(index++, new String[]{getString(R.string.av_score), avgScore});
            }

            if (T.isNotEmpty(maxScore) && !"-".equals(maxScore)) {
                hasStatistics = true;
                dataContainer.put(index++, new String[]{getString(R.string.str_max_score), maxScore});
            }

            if (T.isNotEmpty(minScore) && !"-".equals(minScore)) {
                hasStatistics = true;
                dataContainer.put(index++, new String[]{getString(R.string.str_min_score), minScore});
            }
            // The median link is shown only when a median value exists. Clicking it opens
            // ScoreMedianActivity.
            medianView.setVisibility(View.GONE);
            if (T.isNotEmpty(median) && !"-".equals(median)) {
                hasStatistics = true;
                dataContainer.put(index++, new String[]{getString(R.string.median), median});
                medianView.setVisibility(View.VISIBLE);
            }
            if (T.isNotEmpty(ranking) && !"-".equals(ranking)) {
                hasStatistics = true;
                dataContainer.put(index++, new String[]{getString(R.string.str_sort), ranking});
            }

            // Rows two and three and their second cells are reset first, so a report with fewer
            // statistics does not keep values from the previous one. The first row's second cell
            // needs no reset: hasStatistics means at least one key after 1 exists, so key 2 always
            // overwrites it.
            if (hasStatistics) { // 假如存在除成绩以及成绩走势图以外的成绩记录项，则显示成绩和记录项
                personalContainer.setVisibility(View.GONE);
                line02TitleLayout.setVisibility(View.GONE);
                line02ContentLayout.setVisibility(View.GONE);
                line03TitleLayout.setVisibility(View.GONE);
                line03ContentLayout.setVisibility(View.GONE);
                line02Title02View.setText("");
                line02Content02View.setText("");
                line03Title02View.setText("");
                line03Content02View.setText("");
                for (int i = 0, size = dataContainer.size(); i < size; i++) {
                    int keyId = dataContainer.keyAt(i);
                    String[] dataPairs = (String[]) dataContainer.get(keyId);
                    switch (keyId) {
                        case 1:
                            totalContainer.setVisibility(View.VISIBLE);
                            line01TitleLayout.setVisibility(View.VISIBLE);
                            line01ContentLayout.setVisibility(View.VISIBLE);
                            line01Title01View.setText(dataPairs[0]);
                            line01Content01View.setText(dataPairs[1]);
                            break;
                        case 2:
                            line01Title02View.setText(dataPairs[0]);
                            line01Content02View.setText(dataPairs[1]);
                            break;
                        case 3:
                            line02TitleLayout.setVisibility(View.VISIBLE);
                            line02ContentLayout.setVisibility(View.VISIBLE);
                            line02Title01View.setText(dataPairs[0]);
                            line02Content01View.setText(dataPairs[1]);
                            break;
                        case 4:
                            line02Title02View.setText(dataPairs[0]);
                            line02Content02View.setText(dataPairs[1]);
                            break;
                        case 5:
                            line03TitleLayout.setVisibility(View.VISIBLE);
                            line03ContentLayout.setVisibility(View.VISIBLE);
                            line03Title01View.setText(dataPairs[0]);
                            line03Content01View.setText(dataPairs[1]);
                            break;
                        case 6:
                            line03Title02View.setText(dataPairs[0]);
                            line03Content02View.setText(dataPairs[1]);
                            break;
                    }
                }
            } else {
                JSONObject examReport2 = json.optJSONObject("exam_report");
                result = T.isNonEmptyJsonObject(examReport2);
                if (result) {
                    title = "" + examReport2.optString("title");

                    // 展现成绩标题
                    scoreTitleView.setVisibility(View.VISIBLE);
                    scoreTitleView.setText(title);

                    JSONObject courseScore2 = examReport2.optJSONObject("course_score");
                    boolean result2 = T.isNonEmptyJsonObject(courseScore2);
                    if (result2) {
                        // 成绩记录项不存在，显示成绩 隐藏记录项
                        String scoreString = "" + courseScore2.optString("score");

                        totalContainer.setVisibility(View.GONE);
                        personalContainer.setVisibility(View.VISIBLE);
                        personalScoreView.setText(scoreString);
                    }
                }
            }
            // On first load, the chart is built, scrolled to the selected point, and the end
            // buttons are set from scoreCount and currentIndex. For previous or next, the chart
            // only moves its selection by one, since the full list was already plotted.
            switch (loadType) { // 处理导航按钮 以及初始化图布局
                case 1:
                    drawTendencyChart(json);
                    lineChartView.requestScrollToPosition();
                    // A single report leaves nothing to navigate to, so all four controls are
                    // disabled.
                    if (scoreCount == 1) { // 不能再滚动
                        nextButton.setEnabled(false);
                        nextButtonIcon.setEnabled(false);
                        prevButton.setEnabled(false);
                        prevButtonIcon.setEnabled(false);
                    } else if (scoreCount > 1) { // 能滚动
                        // 不能再滚动
                        if (currentIndex == scoreCount - 1) {
                            nextButton.setEnabled(false);
                            nextButtonIcon.setEnabled(false);
                        } else {
                            // The five-score entry point places currentIndex at scoreCount, so
                            // next must be disabled here as well.
                            if (jumpToLast && currentIndex == scoreCount) {
                                jumpToLast = false;
                                nextButton.setEnabled(false);
                                nextButtonIcon.setEnabled(false);
                            }
                        }
                    } else {
                        // 不能再滚动
                        if (currentIndex == 0) {
                            prevButton.setEnabled(false);
                            prevButtonIcon.setEnabled(false);
                        }
                    }
                    break;
                case 2:
                    lineChartView.requestPrevious();
                    break;
                case 3:
                    lineChartView.requestNext();
                    break;
            }
        } catch (NullPointerException e) {
            AppUtils.showShortToastRes(this, R.string.server_read_fail);
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            AppUtils.showShortToastRes(this, R.string.server_read_fail);
            e.printStackTrace();
        } catch (NumberFormatException e) {
            AppUtils.showShortToastRes(this, R.string.server_read_fail);
            e.printStackTrace();
        }
    }

    /**
     * Ids are collected only while the map is empty, so later responses reuse the positions from
     * the first response. A NullPointerException from either step is only printed, leaving the
     * screen as it was.
     */
    private void handleAnalysisData(JSONObject json) {

        try {
            if (scoreIds.size() == 0) {
                collectScoreIds(json);
            }
            showReportDetails(json);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent is created on every click but used only for the median screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        switch (id) {
            case R.id.fl_btn_pre: // 前一按钮
                showPreviousScore();
                break;
            case R.id.fl_btn_next: // 后一按钮
                showNextScore();
                break;
            case R.id.tv_median:
                intent.setClass(this, ScoreMedianActivity.class);
                startActivity(intent);
                break;
        }
    }

    /* 生命周期开始 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_analysis);

        Intent intent = getIntent();
        int beFrom = intent.getIntExtra("be_from", -1); // 来源
        qunId = intent.getStringExtra("qid");
        courseName = intent.getStringExtra("course");
        studentUid = intent.getStringExtra("student_uid");
        studentName = intent.getStringExtra("student_name");
        reportId = intent.getStringExtra("report_id"); // 本页初始显示的id
        isFiveScoreType = intent.getBooleanExtra("is_five_score_type", false);

        initViews();

        // The trend chart title is hidden for five-score reports.
        tendencyChartTitle.setVisibility(isFiveScoreType ? View.GONE : View.VISIBLE);

        if (beFrom == 2) {
            titleView.setText(studentName);
        } else {
            ScrollView scorContainers = findViewById(R.id.scv_container);
            RelativeLayout.LayoutParams paras = (RelativeLayout.LayoutParams) scorContainers.getLayoutParams();
            paras.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_50));
            scorContainers.setLayoutParams(paras);
            findViewById(R.id.ll_btn_container).setVisibility(View.VISIBLE);
            titleView.setText(courseName);
        }

        startAnalysisTask(qunId, courseName, studentUid, reportId);
        disableAutoFit();
    }
}
