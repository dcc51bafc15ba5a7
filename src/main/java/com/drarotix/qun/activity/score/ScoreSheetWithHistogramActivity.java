/*
 * Shows one student's score report for an exam. A background task fetches the report, handleReport
 * fills the header title and passes score_list to parseScoreList, which builds beans, counts the
 * chartable courses, picks one statistic for the third column and then builds the histogram header
 * and list. The histogram appears only when at least two courses are chartable. Tapping a course
 * name that has papers requests its paper list, and workflowListener opens the pictures; tapping a
 * row that allows analysis opens the analysis screen. examId, beans and validCount are shared by
 * parsing, the adapter and the click handlers.
 */
package com.drarotix.qun.activity.score;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.score.model.Picture;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.HistogramView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScoreSheetWithHistogramActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Report id read from the loaded exam_report and sent with paper-list and analysis requests;
     * examIdExtra is the intent's id, used to fetch the report.
     */
    private String examId;
    private long examIdExtra;
    private HistogramView histogramView;
    private View headerView;
    private ListView listView;
    private long qid;
    private String sortKey;
    private TextView sortLabelView;
    private View sortHeaderView;
    /**
     * Set true by setupContent once at least two courses are chartable, and read by
     * updateHeaderVisibility.
     */
    private boolean showHistogram;
    private String studentUid;
    private TextView titleView;
    /**
     * scores and courseNames hold one entry per chartable course, in list order; setupContent
     * sizes them to validCount.
     */
    private String[] scores;
    private String[] courseNames;
    private TextView scoreTitleView;
    /**
     * Number of beans whose total is not "5". Only these courses are drawn in the histogram.
     */
    private int validCount;
    private final int maxValue = 65535;
    /**
     * Receives the paper-list response from a course-name tap. Failures are ignored, and a
     * non-empty paper_list opens the pictures starting at the first one.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject result, int errorCode, String errorMes) {
        }

        @Override
        public void onSuccessInUiThread(JSONObject result) {
            int i = 0;
            JSONArray jsons = result.optJSONArray("paper_list");
            if (T.isNonEmptyJsonArray(jsons)) {
                ArrayList<Picture> pictures = new ArrayList<>();
                int size = jsons.length();
                while (i < size) {
                    pictures.add(Picture.parseJson(jsons.optJSONObject(i)));
                    i++;
                }
                TestPictureActivity.launch(ScoreSheetWithHistogramActivity.this, 0, pictures);
            }
        }
    };
    /**
     * Beans for the current score_list, shared by the adapter and the click handlers, so a list
     * index and a bean index match.
     */
    private final ArrayList beans = new ArrayList();
    /**
     * Bar palette, picked by the bean's position in beans modulo six.
     */
    private final int[] colors = {R.color.color_FFC8C8, R.color.color_FFEDD0, R.color.color_C2EFFF, R.color.color_F8DCFF, R.color.color_FFD5C5, R.color.color_D1DFFF};

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.tv_left).setVisibility(View.GONE);
        findViewById(R.id.rl_right).setVisibility(View.GONE);
        titleView.setText("");

        // Both headers are added as non-selectable. onItemClick still receives positions that
        // count them, so it subtracts the header count.
        listView = findViewById(R.id.list_view);
        headerView = getLayoutInflater().inflate(R.layout.score_headline_with_histogram, null);
        histogramView = headerView.findViewById(R.id.view_histogram);
        scoreTitleView = headerView.findViewById(R.id.tv_score_title);
        listView.addHeaderView(headerView, null, false);

        sortHeaderView = getLayoutInflater().inflate(R.layout.layout_score_sheet_list_header, null);
        sortLabelView = sortHeaderView.findViewById(R.id.tv_header_third_name);
        listView.addHeaderView(sortHeaderView, null, false);

        // Nothing is loaded yet and showHistogram is false, so the histogram container starts
        // hidden until setupContent runs.
        updateHeaderVisibility(showHistogram);

        // A 123dp gray spacer after the last row.
        View footerView = new View(this);
        footerView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f6));
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 123.f)));
        listView.addFooterView(footerView);
    }

    /**
     * Runs after initView because it writes titleView. The student name becomes the title when
     * given; otherwise a default report title is used.
     */
    private void initData() {
        Intent intent = getIntent();
        qid = intent.getLongExtra("qid", 0);
        examIdExtra = intent.getLongExtra("exam_id", 0);
        studentUid = intent.getStringExtra("student_uid");
        String studentName = intent.getStringExtra("student_name");
        if (T.isNotEmpty(studentName)) {
            titleView.setText(studentName);
        } else {
            titleView.setText(R.string.school_report_default_title);
        }

        // The report is fetched off the main thread, and its result arrives in onPostExecute.
        final GetReportDetailTask task = new GetReportDetailTask(qid, examIdExtra, studentUid);
        task.execute();
    }

    private final class GetReportDetailTask extends AsyncTask<Void, Void, String> {
        private final long qid;
        private final long examId;
        private final String studentUid;

        public GetReportDetailTask(long qid, long examId, String studentUid) {
            this.qid = qid;
            this.examId = examId;
            this.studentUid = studentUid;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs on a background thread and returns the raw response text for the exam score
            // detail.
            return WeiBoData.queryReportByUid(String.valueOf(qid), String.valueOf(examId), studentUid, "/v1/weibo/get_exam_score_detail");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty response is dropped silently. errcode 0 hands the report on; any other code
            // shows the server msg as a toast. The listed exceptions raised while handling the
            // report are caught here and only logged.
            if (T.isNotEmpty(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    if (root.optInt("errcode") == 0) {
                        handleReport(root);
                        return;
                    }
                    AppUtils.showToast(ScoreSheetWithHistogramActivity.this, root.optString("msg") + "", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds beans from score_list, then picks the sort column and builds the views.
     * chooseSortKey runs first so each bean's sortValue is set before the adapter shows it.
     */
    private void parseScoreList(final JSONArray array) {
        final int len = array.length();
        beans.clear();
        for (int i = 0; i < len; i++) {
            final ExamReportBean bean = new ExamReportBean();
            final JSONObject obj = array.optJSONObject(i);
            // course_tid defaults to "-1" when absent, and allow_analysis counts only when it is
            // exactly 1.
            bean.courseTid = obj.optString("course_tid", "-1");
            bean.allowAnalysis = 1 == obj.optInt("allow_analysis");
            bean.course = obj.optString("course") + "";
            bean.score = obj.optString("score") + "";
            bean.name = obj.optString("name") + "";
            bean.uid = SJ.getString(obj, "uid") + "";
            bean.studentNumber = obj.optString("student_number") + "";
            bean.total = obj.optString("total") + "";
            // This count sizes the chart arrays in setupContent.
            if (!"5".equals(bean.total)) {
                validCount++;
            }
            bean.avgScore = obj.optString("avg_score") + "";
            bean.ranking = obj.optString("ranking") + "";
            bean.median = obj.optString("median") + "";
            bean.maxScore = obj.optString("max_score") + "";
            bean.minScore = obj.optString("min_score") + "";
            bean.paperCount = obj.optInt("paper_count", 0);
            beans.add(bean);
        }
        chooseSortKey();
        setupContent();
    }

    /**
     * Copies each bean whose total is not "5" into the next chart slot j, with height set to the
     * score divided by 100, so "87" gives 0.87. A score of "0", or one that does not parse, gets
     * the gray bar color. The j < validCount guard keeps writes inside arrays of that size.
     */
    private void fillChartData(float[] yValue, int[] color) {
        int colorSize = colors.length;
        int j = 0;
        int size = beans.size();
        for (int i = 0; i < size && j < validCount; i++) {
            final ExamReportBean bean = (ExamReportBean) beans.get(i);
            if (!"5".equals(bean.total)) {
                scores[j] = bean.score;
                courseNames[j] = bean.course;
                yValue[j] = 0.0f;
                try {
                    yValue[j] = Float.valueOf(scores[j]) / 100.0f;
                    if ("0".equals(scores[j])) {
                        color[j] = R.color.gray_d8;
                    } else {
                        // Color follows the bean index i, not the slot j: if bean 0 is skipped and
                        // bean 1 fills slot 0, slot 0 takes colors[1].
                        color[j] = colors[i % colorSize];
                    }
                } catch (NumberFormatException e) {
                    color[j] = R.color.gray_d8;
                }
                j++;
            }
        }
    }

    /**
     * Picks the first statistic present in any bean, trying avg_score, max_score, min_score,
     * median and ranking in that order. It copies that field into every bean's sortValue for the
     * third list column. For example, if no bean has an average but one has a max, every row shows
     * its max, including rows whose max is empty. When no field is found, sortKey stays null and
     * sortValue is left untouched.
     */
    private void chooseSortKey() {
        sortKey = null;
        for (Object obj : beans) {
            if (T.isNotEmpty(((ExamReportBean) obj).avgScore)) {
                sortKey = "avg_score";
                break;
            }
        }
        if (sortKey == null) {
            for (Object obj : beans) {
                if (T.isNotEmpty(((ExamReportBean) obj).maxScore)) {
                    sortKey = "max_score";
                    break;
                }
            }
        }
        if (sortKey == null) {
            for (Object obj : beans) {
                if (T.isNotEmpty(((ExamReportBean) obj).minScore)) {
                    sortKey = "min_score";
                    break;
                }
            }
        }
        if (sortKey == null) {
            for (Object obj : beans) {
                if (T.isNotEmpty(((ExamReportBean) obj).median)) {
                    sortKey = "median";
                    break;
                }
            }
        }
        if (sortKey == null) {
            for (Object obj : beans) {
                if (T.isNotEmpty(((ExamReportBean) obj).ranking)) {
                    sortKey = "ranking";
                    break;
                }
            }
        }
        if (T.isNotEmpty(sortKey)) {
            for (Object obj : beans) {
                ExamReportBean bean;
                bean = (ExamReportBean) obj;
                String key=this.sortKey;
                switch (key) {
                    case "ranking":
                        bean.sortValue=bean.ranking;
                        break;
                    case "median":
                        bean.sortValue=bean.median;
                        break;
                    case "max_score":
                        bean.sortValue=bean.maxScore;
                        break;
                    case "min_score":
                        bean.sortValue=bean.minScore;
                        break;
                    case "avg_score":
                        bean.sortValue=bean.avgScore;
                        break;
                }
            }
        }
    }

    /**
     * A null sortKey, left when chooseSortKey found no key, falls to the default label.
     */
    private void updateSortLabel() {
        String sortText;
        // ranking shows the sort label, and each other key shows its own statistic name.
        String str = sortKey == null ? "" : sortKey;
        switch (str) {
            case "avg_score":
                sortText=getString(R.string.str_avg_score);
                break;
            case "ranking":
                sortText=getString(R.string.str_sort);
                break;
            case "median":
                sortText=getString(R.string.median);
                break;
            case "min_score":
                sortText=getString(R.string.str_min_score);
                break;
            case "max_score":
                sortText=getString(R.string.str_max_score);
                break;
            default:
                sortText=getString(R.string.str_avg_score);
                break;
        }
        sortLabelView.setText(sortText);
    }

    /**
     * Does nothing when beans is empty. Bars are 32dp wide with 15dp gaps in a 131dp tall chart.
     * With fewer than two chartable courses the histogram view is hidden and the header stays
     * collapsed.
     */
    private void setupContent() {
        if (T.isNonEmptyArrayList(beans)) {
            float[] yValuePercent = new float[validCount];
            int[] colorValue = new int[validCount];
            scores = new String[validCount];
            courseNames = new String[validCount];
            fillChartData(yValuePercent, colorValue);
            int width = DensityUtil.dpToPx(this, 32.f);
            int betweenSpace = DensityUtil.dpToPx(this, 15.f);
            int histogramHeight = DensityUtil.dpToPx(this, 131.f);
            if (validCount >= 2) {
                showHistogram = true;
                histogramView.setData(this, courseNames, yValuePercent, colorValue, width, betweenSpace, histogramHeight);
            } else {
                histogramView.setVisibility(View.GONE);
            }
            MyAdapter adapter = new MyAdapter(this, beans);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // Called after showHistogram may have become true, so the header container opens only
            // when a chart was drawn.
            updateHeaderVisibility(showHistogram);
        }
    }

    /**
     * Sets the header title to the report title, followed by the exam date when exam_time is
     * positive. exam_time is in seconds, so it is multiplied by 1000 before formatting. The report
     * id is stored before parsing so later clicks can use it, and the sort label is updated after
     * parseScoreList has chosen the key.
     */
    private void handleReport(final JSONObject root) {
        final JSONObject obj = root.optJSONObject("exam_report");
        if (T.isNonEmptyJsonObject(obj)) {
            final String title = obj.optString("title") + "";
            if (T.isNotEmpty(title) && null != scoreTitleView) {
                final long time = SJ.getLong(obj, "exam_time");
                String date = null;
                if (time > 0) {
                    date = TimeUtil.formatTime(time * 1000, getString(R.string.time_format_str));
                }
                String text = title;
                if (T.isNotEmpty(date)) {
                    text = String.format("%s %s", title, date);
                }
                scoreTitleView.setText(text);
            }
            examId = obj.optString("id") + "";
            final JSONArray scores = obj.optJSONArray("score_list");
            parseScoreList(scores);
            updateSortLabel();
        }
    }

    /**
     * Shows each bean's course, score and chosen statistic on rows that alternate between white
     * and light gray.
     */
    private final class MyAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList items;
        private final LayoutInflater inflater;
        private final int grayColor;
        private final int whiteColor;

        MyAdapter(Context context, ArrayList items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            grayColor = ContextCompat.getColor(context, R.color.gray_fbfbfb);
            whiteColor = ContextCompat.getColor(context, R.color.white);
        }

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null == items ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_score_sheet_content_version5point6, null);
                holder = new ItemHolder();
                holder.course = convertView.findViewById(R.id.tv_course);
                holder.score = convertView.findViewById(R.id.tv_score);
                holder.avgScore = convertView.findViewById(R.id.tv_avg_score);
                holder.arrow = convertView.findViewById(R.id.iv_arrow_right);
                holder.layout = convertView.findViewById(R.id.llayout);
                holder.bottomSpace = convertView.findViewById(R.id.v_bottom_space);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            final ExamReportBean item = (ExamReportBean) getItem(position);
            if (null != item) {
                holder.course.setText(item.course);
                holder.score.setText(item.score);
                holder.avgScore.setText(item.sortValue);
            }

            // INVISIBLE keeps the arrow's space, so rows without analysis lay out like rows with
            // it.
            holder.arrow.setVisibility(item.allowAnalysis ? View.VISIBLE : View.INVISIBLE);

            if (position % 2 == 0) {
                holder.layout.setBackgroundColor(whiteColor);
            } else {
                holder.layout.setBackgroundColor(grayColor);
            }

            // The bottom spacer shows only under the last row, and only when that row sits at an
            // odd position, which has the gray background. With 4 rows position 3 shows it; with 5
            // rows position 4 hides it.
            if (position == getCount() - 1) {
                holder.bottomSpace.setVisibility(position % 2 == 0 ? View.GONE : View.VISIBLE);
            } else {
                holder.bottomSpace.setVisibility(View.GONE);
            }

            setScoreColor(context, holder.course, item);
            bindItemClick(holder, item, position);
            return convertView;
        }

        /**
         * Only a course with papers gets a tap handler on its name. That handler requests the
         * paper list for this exam, course and student, and workflowListener opens the result.
         * Otherwise the listener is cleared and the view made non-clickable and non-focusable,
         * because a recycled view may still carry a listener from an earlier row.
         */
        private void bindItemClick(final ItemHolder holder, final ExamReportBean bean, final int position) {
            if (bean.paperCount > 0) {
                holder.course.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_exam_paper_list");
                        builder.addLong("qid", qid);
                        builder.addString("exam_id", examId);
                        // Reads beans by position, which matches the adapter because both use the
                        // same list.
                        builder.addString("course_tid", ((ExamReportBean) beans.get(position)).courseTid);
                        builder.addString("suid", ((ExamReportBean) beans.get(position)).uid);
                        ApiWorkflow.request(ScoreSheetWithHistogramActivity.this, builder, workflowListener, true);
                    }
                });
            } else {
                holder.course.setOnClickListener(null);
                holder.course.setClickable(false);
                holder.course.setFocusable(false);
            }
        }

        public final class ItemHolder {
            TextView course;
            TextView score;
            LinearLayout layout;
            TextView avgScore;
            View bottomSpace;
            ImageView arrow;
        }
    }

    /**
     * The histogram container is shown only when a chart was drawn. The sort header's arrow is
     * INVISIBLE with a chart and GONE without, so it never shows either way.
     */
    private void updateHeaderVisibility(boolean showHistogram) {
        if (!showHistogram) {
            headerView.findViewById(R.id.rl_header_container).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.rl_header_container).setVisibility(View.VISIBLE);
        }

        int visibility = showHistogram ? View.INVISIBLE : View.GONE;
        sortHeaderView.findViewById(R.id.iv_arrow_right).setVisibility(visibility);
    }

    /**
     * bg_ffaa33 marks course names that open papers, and the others use gray_66.
     */
    private void setScoreColor(Context context, TextView view, ExamReportBean bean) {
        if (bean.paperCount > 0) {
            view.setTextColor(ContextCompat.getColor(context, R.color.bg_ffaa33));
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.gray_66));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to come before initData, which sets the title and starts the fetch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_sheet_with_histogram);
        initView();
        initData();
        disableAutoFit();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Positions count the header views, so the header count is subtracted. Indexes outside
        // beans, such as the headers or the footer, are ignored; with two headers, position 2 is
        // the first bean.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0 || index >= beans.size()) {
            return;
        }

        ExamReportBean bean = (ExamReportBean) beans.get(index);
        if (null != bean && bean.allowAnalysis) {
            // The last argument passes whether the bean's total is "5".
            StartActivityUtils.openScoreAnalysis(this, String.valueOf(qid), bean.name, bean.course, bean.uid, examId, 1, "5".equals(bean.total));
        }
    }
}
