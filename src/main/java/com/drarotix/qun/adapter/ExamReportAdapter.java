/*
 * Shows one list row per entry of a report's "score_list" array: course name, the report's
 * creation time, how many are above and below average, and the max, min and average scores.
 * setData copies the array into mListJson, which getCount, getItem and getView then read. Every
 * row reads its time from the same report object, and each row's table gets that whole report as
 * its tag.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamReportAdapter extends BaseAdapter {

	private Context mContext;

	private JSONObject mExamReportJson;

	/**
	 * Starts empty, so getCount returns 0 when the constructor gets a null report or "score_list"
	 * cannot be read.
	 */
	private List<JSONObject> mListJson = new ArrayList<JSONObject>();

	public ExamReportAdapter(Context context, JSONObject mExamReportJson) {
		this.mContext = context;
		setData(mExamReportJson);
	}

	public void setData(JSONObject examReportJson) {
		mExamReportJson = examReportJson;
		try {
			if (mExamReportJson != null) {
				JSONArray score_list = mExamReportJson.getJSONArray("score_list");
				// The list is only replaced after getJSONArray succeeds, so a report without
				// "score_list" keeps the earlier rows. If getJSONObject fails partway, the rows
				// added so far stay.
				mListJson = new ArrayList<JSONObject>();
				for (int i = 0; i < score_list.length(); i++) {
					mListJson.add(score_list.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return mListJson.size();
	}

	@Override
	public Object getItem(int position) {
		return mListJson.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row caches its views in a ViewHolder tag, so a recycled row skips the findViewById
		// lookups.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.score_weibo_report_item, null);
			vh.tb_exam_report = convertView.findViewById(R.id.tb_exam_report);
			vh.tv_score_subject = convertView.findViewById(R.id.tv_score_subject);
			vh.tv_score_sned_time = convertView.findViewById(R.id.tv_score_sned_time);
			vh.tv_score_avg_count = convertView.findViewById(R.id.tv_score_avg_count);
			vh.tv_max_score = convertView.findViewById(R.id.tv_max_score);
			vh.tv_min_score = convertView.findViewById(R.id.tv_min_score);
			vh.tv_avg_score = convertView.findViewById(R.id.tv_avg_score);
			BaseActivity.fitFontSize(convertView, null);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		try {
			JSONObject json = (JSONObject) getItem(position);

			// The tag is the report, not the score entry, so any listener on the table gets the
			// report-level fields such as "ctime".
			vh.tb_exam_report.setTag(mExamReportJson);
			vh.tv_score_subject.setText(json.optString("course"));
			long ctime = mExamReportJson.optLong("ctime");
			String formatCtime = TimeUtil.formatQunListTime(ctime);
			vh.tv_score_sned_time.setText(formatCtime);
			int above_avg_total = json.optInt("above_avg_total", 0);
			int below_avg_total = json.optInt("below_avg_total", 0);
			vh.tv_score_avg_count.setText("平均分以上:" + above_avg_total + "人 平均分以下:" + below_avg_total + "人");

			// optDouble gives a double, so a score of 90 shows as "90.0分", and a missing field
			// shows as "0.0分".
			vh.tv_max_score.setText(json.optDouble("max_score", 0) + "分");
			vh.tv_min_score.setText(json.optDouble("min_score", 0) + "分");
			vh.tv_avg_score.setText(json.optDouble("avg_score", 0) + "分");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		public TableLayout tb_exam_report;
		public TextView tv_score_subject;
		public TextView tv_score_sned_time;
		public TextView tv_score_avg_count;
		public TextView tv_max_score;
		public TextView tv_min_score;
		public TextView tv_avg_score;
	}
}
