/*
 * Builds list rows for an exam report, one row per course JSON item. Rows reuse inflated views
 * through a ViewHolder kept in the view's tag. The shared report object supplies the send time
 * shown on every row. Rows with score_type 5 show a separate area and hide the score details.
 * Other rows show max, min and average with a unit suffix, plus the counts above and below the
 * average.
 */
package com.drarotix.qun.activity.score;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

import org.json.JSONObject;

public final class ExamReportAdapter extends XnwBaseAdapter {

    private Context context;

    private List<JSONObject> items;
    private JSONObject report;

    /**
     * items must be set before the list asks for a count.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject jso = (JSONObject) getItem(position);
        View v;
        ViewHolder holder;
        int scoreType = SJ.getInt(jso, "score_type");
        if (convertView == null) {
            holder = new ViewHolder();
            v = View.inflate(context, R.layout.score_weibo_report_item, null);
            holder.examTable = v.findViewById(R.id.tb_exam_report);
            holder.subjectText = v.findViewById(R.id.tv_score_subject);
            holder.sendTimeText = v.findViewById(R.id.tv_score_sned_time);
            holder.normalLayout = v.findViewById(R.id.ll_score_type_normal);     //成绩的所有显示区域
            holder.normalAvgLayout = v.findViewById(R.id.rl_score_type_normal_avg);       //最高分，最低分，平均分区域
            holder.fiveLayout = v.findViewById(R.id.rl_score_type_five);      //score_type等于5的时候显示的区域
            // Hidden at inflate time; the per-row branch below sets it again anyway.
            holder.fiveLayout.setVisibility(View.GONE);
            holder.maxScoreText = v.findViewById(R.id.tv_max_score);     //最高分
            holder.minScoreText = v.findViewById(R.id.tv_min_score);      //最低分
            holder.avgScoreText = v.findViewById(R.id.tv_avg_score);    //平均分
            holder.avgCountText = v.findViewById(R.id.tv_score_avg_count);      //平均线上，平均线下人数
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        // Any exception while binding is printed and the row is returned with whatever was set
        // before it. For example, a null report makes report.optLong throw here.
        try {
            // The whole report object is attached to the table view's tag.
            holder.examTable.setTag(this.report);
            holder.subjectText.setText("" + jso.optString("course"));
            // The time comes from the report, not the item, so all rows show the same value.
            String sendTime = TimeUtil.formatTime(report.optLong("ctime"));
            holder.sendTimeText.setText(sendTime);
            // Missing counts default to 0.
            int aboveAvg = jso.optInt("above_avg_total", 0);
            int belowAvg = jso.optInt("below_avg_total", 0);
            // Both branches set all three visibilities because a recycled view keeps the previous
            // row's state.
            if (scoreType == 5) {
                holder.fiveLayout.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.normalAvgLayout.setVisibility(View.GONE);
            } else {
                holder.fiveLayout.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.normalAvgLayout.setVisibility(View.VISIBLE);
                // Text is label1 + above + unit + label2 + below + unit; with 12 above and 8
                // below, both numbers appear, each followed by the same unit string.
                holder.avgCountText.setText(T.getString(R.string.XNW_ExamReportAdapter_1)+ aboveAvg + T.getString(R.string.XNW_ClassAttendanceListActivity_3) + T.getString(R.string.XNW_ExamReportAdapter_2)
                        + belowAvg + T.getString(R.string.XNW_ClassAttendanceListActivity_3));
                holder.maxScoreText.setText(SJ.getString(jso, "max_score") + T.getString(R.string.XNW_ExamReportAdapter_4));
                holder.minScoreText.setText(SJ.getString(jso, "min_score") + T.getString(R.string.XNW_ExamReportAdapter_4));
                holder.avgScoreText.setText(SJ.getString(jso, "avg_score") + T.getString(R.string.XNW_ExamReportAdapter_4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        public TableLayout examTable;
        public TextView subjectText; //科目名称
        public TextView sendTimeText; //考试时间
        public LinearLayout normalLayout;
        public RelativeLayout normalAvgLayout;
        public TextView avgCountText;
        public TextView maxScoreText;
        public TextView minScoreText;
        public TextView avgScoreText;
        //score_type 5
        public RelativeLayout fiveLayout;

    }
}
