/*
 * Fills an exam-score feed row. bindViews finds the header and exam views for a row view, and
 * bindScore writes one JSON item into them. bindViews must run first, because bindScore only reads
 * the holder's fields. Any exception while binding is printed, and the remaining views of that row
 * keep whatever they held before.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ScoreUtil;
import com.drarotix.qun.utils.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreListItem extends WeiboItem {
	static public class ViewHolder extends BaseHolder {
		TextView typeView;
		TextView detailView;
		RelativeLayout tableLayout;
		TextView nameView;
		TextView dateView;
		TextView titleView;
	}

	static public void bindViews(View view, ViewHolder holder) {
		WeiboItem.initHeaderViews(view, holder); // the row's author header
		holder.tableLayout = view.findViewById(R.id.rl_score_table);
		
		holder.nameView = view.findViewById(R.id.tv_exam_name);
		holder.dateView = view.findViewById(R.id.tv_exam_date);
		holder.titleView = view.findViewById(R.id.tv_exam_titlle);
		holder.typeView = view.findViewById(R.id.tv_exam_type);
		holder.detailView = view.findViewById(R.id.tv_exam_detail);
		holder.sendAddressLayout.setVisibility(View.INVISIBLE); // the header's extra (send address) part
	}

	static public void bindScore(Context context, ViewHolder holder, JSONObject json) {
		try {
			holder.tableLayout.setTag(json);
			
			String title = json.optString("title");
			holder.titleView.setText(title);
			
			String exam_type_name = json.optString("type_name");
			holder.typeView.setText(exam_type_name);
			
			bindUserHeader(context, holder, json);
			
			// A result counts as present when is_exam_report is 0 or missing; this choice picks
			// the label text and whether the detail line is shown.
			int is_exam_report = json.optInt("is_exam_report", 0); 
			boolean IsHaveResult = is_exam_report == 0;
			holder.nameView.setText(IsHaveResult
					? com.drarotix.qun.utils.T.getString(R.string.XNW_ScoreListItem_1)
					: com.drarotix.qun.utils.T.getString(R.string.XNW_ScoreListItem_2));
			
			// set date
			long time = json.optLong("exam_time", 0);
			// exam_time is read as seconds and scaled to milliseconds for formatting; a missing
			// value formats time 0.
			String date = TimeUtil.formatDate(time * 1000,
					com.drarotix.qun.utils.T.getString(R.string.XNW_TimeUtil_1));
			holder.dateView.setText(date);
			
			// set score
			if (IsHaveResult) {
				String score_text = "";
				// Only the first inner array of score_list is read. Each entry appends course
				// followed by score, with commas between entries, and a non-level score that
				// starts with a digit also gets a suffix string. For example, Math 90 and then
				// English A (a level score) give Math90 plus the suffix, a comma, and EnglishA.
				JSONArray score_list = json.optJSONArray("score_list");
				if (com.drarotix.qun.utils.T.isValid(score_list)) {
					JSONArray scores = score_list.getJSONArray(0);
					for (int j = 0; j < scores.length(); j++) {
						JSONObject score_json = scores.getJSONObject(j);
						String course = score_json.optString("course");
						String score = score_json.optString("score");
						if (!"".equals(score_text)) {
							score_text += ",";
						}
						score_text += course + score;
						if (!ScoreUtil.isLevelScore(score_json)) {
							// An empty score skips the digit check, which would otherwise fail on
							// charAt(0).
							if(score.length()<=0){
								continue;
							}
							char chr = score.charAt(0);
							if(chr>='0' && chr<='9'){
								score_text += com.drarotix.qun.utils.T.getString(R.string.XNW_ExamReportAdapter_3);
							}
						}
					}
				}
				holder.detailView.setText(score_text);
			}
			
			// The detail line is hidden whenever there is no result, even though its text was not
			// changed on that path.
			holder.detailView.setVisibility(IsHaveResult ? View.VISIBLE : View.GONE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
