/*
 * Shows the total-score ranking of one exam for a group. The screen reads the group and exam ids
 * from the intent, fetches the report in GetExamReportTask and appends one ExamReportBean per
 * ranked student to reportList. MyAdapter shows that list below a header row that cannot be
 * selected. The task sets examReportId and fills reportList, the same list instance the adapter
 * reads, so the rows appear after notifyDataSetChanged. Tapping a row opens the score analysis for
 * that student using the report id.
 */
package com.drarotix.qun.activity.score;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.StartActivityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TotalScoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private long qunId;
    private int examId;
    private TextView titleView;
    private TextView scoreTitleView;
    private ListView listView;
    /**
     * Created once in initData and handed to MyAdapter by reference; the task later appends to
     * this same list instead of replacing it, so the adapter sees the new rows.
     */
    private ArrayList<ExamReportBean> reportList;
    private MyAdapter adapter;
    /**
     * Filled from the response's exam_report id and passed to the score analysis screen on each
     * row tap.
     */
    private String examReportId;
    private String studentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_score);
        // Views are looked up before initData uses them. Intent extras are read before initData
        // starts the task, whose query is built from qunId and examId.
        initViews();
        readIntentExtras();
        initData();
        disableAutoFit();
    }

    private void readIntentExtras() {
        // Missing extras leave qunId and examId at -1; studentName is read but not used in the
        // code shown.
        qunId = getIntent().getLongExtra("qunId", -1);
        examId = getIntent().getIntExtra("examId", -1);
        studentName = getIntent().getStringExtra("student_name");
    }

    private void initData() {
        titleView.setText(R.string.total_score);
        new GetExamReportTask(this).execute();
        reportList = new ArrayList<>();
        adapter = new MyAdapter(this, reportList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.list_view);
        scoreTitleView = findViewById(R.id.tv_score_title);

        View headerView = getLayoutInflater().inflate(R.layout.item_total_score_header, null);
        // The header is added as not selectable, so taps on it are not delivered as item clicks
        // and position minus the header count stays at 0 or above.
        listView.addHeaderView(headerView, null, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header rows: with the one header, tapping the first student
        // row gives position 1, which maps to reportList index 0.
        int headerCount = listView.getHeaderViewsCount();
        ExamReportBean bean = reportList.get(position - headerCount);
        if (bean == null) return;
        StartActivityUtils.openScoreAnalysis(this, String.valueOf(qunId),
                bean.name, getString(R.string.api_class_qun_total),
                bean.uid, examReportId, 2,
                "5".equals(bean.type));
    }

    private class GetExamReportTask extends CC.AsyncQueryTask {

        public GetExamReportTask(Context ctx) {
            super(ctx);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The group and exam ids are converted to strings for the query, with an empty third
            // argument and the exam report detail endpoint.
            return get(WeiBoData.queryReportByUid(String.valueOf(qunId), String.valueOf(examId), "", "/v1/weibo/get_exam_report_detail"));
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            // Only a result of 0 parses mJson; any other result leaves the list empty.
            if (ret == 0) {
                try {
                    JSONObject object = mJson.optJSONObject("exam_report");
                    String title = "" + object.optString("title");
                    examReportId = "" + object.optString("id");
                    scoreTitleView.setText(title);
                    // Each entry supplies uid, student_number, name, ranking and total. If
                    // exam_report or the ranking array is missing, a call on null throws, and the
                    // catch block prints the error instead of crashing the screen.
                    JSONArray array = object.optJSONArray("total_ranking_list");
                    int len = array.length();
                    for (int i=0; i<len; i++) {
                        ExamReportBean bean = new ExamReportBean();
                        object = array.optJSONObject(i);
                        bean.uid = "" + object.optString("uid");
                        bean.studentNumber = "" + object.optString("student_number");
                        bean.name = "" + object.optString("name");
                        bean.ranking = "" + object.optString("ranking");
                        bean.total = "" + object.optString("total");
                        reportList.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds each ExamReportBean to one reused row view; positions here count only data rows,
     * because ListView handles the header itself.
     */
    private final class MyAdapter extends BaseAdapter {

        private ArrayList<ExamReportBean> reports;
        private LayoutInflater inflater;
        private Context context;

        MyAdapter(Context context, ArrayList<ExamReportBean> reports) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.reports = reports;
        }

        @Override
        public int getCount() {
            if (reports == null)
                return 0;
            else
                return reports.size();
        }

        @Override
        public Object getItem(int position) {
            if (reports == null)
                return null;
            else
                return reports.get(position);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated rows keep an ItemHolder in their tag, so a recycled convertView skips the
            // findViewById lookups. The arrow is made visible once, when the row is inflated.
            ItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_total_score_content, null);
                holder = new ItemHolder();
                holder.numberView = (TextView) convertView.findViewById(R.id.tv_student_number);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_student_name);
                holder.positionView = (TextView) convertView.findViewById(R.id.tv_score_position);
                holder.scoreView = (TextView) convertView.findViewById(R.id.tv_score);
                holder.layoutView = convertView.findViewById(R.id.llayout);
                holder.arrowView = convertView.findViewById(R.id.iv_arrow_right);
                holder.arrowView.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            ExamReportBean bean = (ExamReportBean) getItem(position);
            holder.numberView.setText(String.valueOf(bean.studentNumber));
            holder.nameView.setText(bean.name);
            holder.positionView.setText(bean.ranking);
            holder.scoreView.setText(bean.total);
            // Alternate row background colours
            if (position%2 == 0) {
                // Position 0 gets yellow_fffcf8 and position 1 gets yellow_fffaf1, and the colours
                // keep alternating down the list.
                holder.layoutView.setBackgroundColor(getResources().getColor(R.color.yellow_fffcf8));
            } else {
                holder.layoutView.setBackgroundColor(getResources().getColor(R.color.yellow_fffaf1));
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as its id, since the beans carry no numeric key used here.
            return position;
        }

        public class ItemHolder {
            TextView numberView, nameView, positionView, scoreView;
            LinearLayout layoutView;
            ImageView arrowView;
        }
    }
}
