/*
 * Shows score statistics for one course of one exam report. The course, group id and report id
 * come from Intent string extras. ExamCourseDetailsTask fetches "/api/get_exam_course_detail" and,
 * when the result code is 0, fills the summary fields. It then builds one Student per entry of
 * "score_list", counts them into five score bands for the text fields and the pie chart, and lists
 * them in a ScoreStatisticsAdapter below a header view. Tapping a student row opens
 * SchoolRepostDetailActivity for that student.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ScoreStatisticsAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.Student;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.PieChartView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreReportStatisticsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView list_view;
	
	private TextView tv_title;
	private TextView tv_max_score;
	private TextView tv_min_score;
	private TextView tv_avg_score;
	private TextView tv_above_avg_total;
	private TextView tv_below_avg_total;
	private PieChartView chartView;
	
	/**
	 * Null until a reply with at least one score arrives; onItemClick and setRangePercentage read
	 * it, and list rows are only clickable once it is set.
	 */
	private List<Student> lsStudent;
	
	private TextView tv_class_A_count;
	private TextView tv_class_B_count;
	private TextView tv_class_C_count;
	private TextView tv_class_D_count;
	private TextView tv_class_E_count;
	private TextView tv_class_A_percentage;
	private TextView tv_class_B_percentage;
	private TextView tv_class_C_percentage;
	private TextView tv_class_D_percentage;
	private TextView tv_class_E_percentage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_report_statistics);
		initViews();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// All three extras are read as strings; onItemClick later parses qid and report_id as
		// longs.
		String course = intent.getStringExtra("course");
		String qid = intent.getStringExtra("qid");
		String report_id = intent.getStringExtra("report_id");
		
		new ExamCourseDetailsTask(this, qid, report_id, course).execute();
	}
	
	@SuppressLint("InflateParams")
	private void initViews() {
        tv_title = findViewById(R.id.tv_title);
		list_view = findViewById(R.id.list_view);
		View header;
		// isTablet picks between the tablet and phone header layouts; both must contain the chart
		// view id "view".
		if(isTablet()){
			header = getLayoutInflater().inflate(R.layout.header_score_statistics_4_tablet, null);
		}else{
			header = getLayoutInflater().inflate(R.layout.header_score_statistics, null);
		}
		// The header becomes list position 0, so student rows start at position 1.
		list_view.addHeaderView(header);
		chartView = header.findViewById(R.id.view);
		
		// headerview
		tv_max_score = findViewById(R.id.tv_max_score);
		tv_min_score = findViewById(R.id.tv_min_score);
		tv_avg_score = findViewById(R.id.tv_avg_score);
		tv_above_avg_total = findViewById(R.id.tv_above_avg_total);
		tv_below_avg_total = findViewById(R.id.tv_below_avg_total);
		
		tv_class_A_count = findViewById(R.id.tv_class_A_count);
		tv_class_B_count = findViewById(R.id.tv_class_B_count);
		tv_class_C_count = findViewById(R.id.tv_class_C_count);
		tv_class_D_count = findViewById(R.id.tv_class_D_count);
		tv_class_E_count = findViewById(R.id.tv_class_E_count);
		
		tv_class_A_percentage = findViewById(R.id.tv_class_A_percentage);
		tv_class_B_percentage = findViewById(R.id.tv_class_B_percentage);
		tv_class_C_percentage = findViewById(R.id.tv_class_C_percentage);
		tv_class_D_percentage = findViewById(R.id.tv_class_D_percentage);
		tv_class_E_percentage = findViewById(R.id.tv_class_E_percentage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转至学生成绩详细信息界面
		if(position!=0){ // header
			String number = lsStudent.get(position-1).st_no;
			// The student's score detail: SchoolRepostDetailActivity reads these extras.
			Intent intent = new Intent(ScoreReportStatisticsActivity.this, SchoolRepostDetailActivity.class);
			// The string extras are converted to longs here because SchoolRepostDetailActivity
			// reads "qid" and "exam_id" as longs.
			intent.putExtra("qid", Long.parseLong(getIntent().getStringExtra("qid")));
			intent.putExtra("exam_id", Long.parseLong(getIntent().getStringExtra("report_id")));
			intent.putExtra("student_number", number);
			intent.putExtra("exam_is_from", 3);
			startActivity(intent);
		}
	}

    // 设置饼图信息
	private void setRangePercentage() {
		// Bands use lower bounds only: 90 and up is A, 80 to under 90 B, 70 to under 80 C, 60 to
		// under 70 D, anything lower E. Example: scores 95, 85, 72 and 40 give A=1, B=1, C=1, D=0,
		// E=1.
		int countClassA = 0;
		int countClassB = 0;
		int countClassC = 0;
		int countClassD = 0;
		int countClassE = 0;
		int size = lsStudent.size();
		for (int i = 0; i < size; i++) {
			Student st = lsStudent.get(i);
			float score = toScore(st.st_score);
			if(score>=90){
				countClassA++;
			}else if(score>=80){
				countClassB++;
			}else if(score>=70){
				countClassC++;
			}else if(score>=60){
				countClassD++;
			}else{
				countClassE++;
			}
		}
		
		// Each band's share of all students as a fraction; for the four-student example each
		// non-empty band is 0.25 and D is 0.0.
		float oA = Float.valueOf(countClassA) / size;
		float oB = Float.valueOf(countClassB) / size;
		float oC = Float.valueOf(countClassC) / size;
		float oD = Float.valueOf(countClassD) / size;
		float oE = Float.valueOf(countClassE) / size;
		
		// The percent formatter multiplies by 100, so 0.25 is shown as "25%" in the default
		// locale.
		NumberFormat nf = NumberFormat.getPercentInstance(); // 获取格式化对象  
		
		tv_class_A_count.setText(String.valueOf(countClassA)+getResources().getString(R.string.people_str));
		tv_class_B_count.setText(String.valueOf(countClassB)+getResources().getString(R.string.people_str));
		tv_class_C_count.setText(String.valueOf(countClassC)+getResources().getString(R.string.people_str));
		tv_class_D_count.setText(String.valueOf(countClassD)+getResources().getString(R.string.people_str));
		tv_class_E_count.setText(String.valueOf(countClassE)+getResources().getString(R.string.people_str));
		
		tv_class_A_percentage.setText(nf.format(oA));
		tv_class_B_percentage.setText(nf.format(oB));
		tv_class_C_percentage.setText(nf.format(oC));
		tv_class_D_percentage.setText(nf.format(oD));
		tv_class_E_percentage.setText(nf.format(oE));
		
		List<Float> percentage = new ArrayList<Float>();
		percentage.add(oA);
		percentage.add(oB);
		percentage.add(oC);
		percentage.add(oD);
		percentage.add(oE);
		List<String> pieColor = new ArrayList<String>();
		pieColor.add(getResources().getString(R.color.color_pie_a));
		pieColor.add(getResources().getString(R.color.color_pie_b));
		pieColor.add(getResources().getString(R.color.color_pie_c));
		pieColor.add(getResources().getString(R.color.color_pie_d));
		pieColor.add(getResources().getString(R.color.color_pie_e));
		// The chart gets the five fractions in A to E order, the total count, and a matching list
		// of five colour strings.
		chartView.setData(percentage, size, pieColor);
	}
	
	// A missing or non-numeric score counts as 0, in the lowest band.
	private static float toScore(String score) {
		try {
			return Float.valueOf(score);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Maps a score to a band number: 90 to 100 gives 1, 70 to 80 gives 2, 60 to under 70 gives 3,
	 * 50 to under 60 gives 4, 0 to under 50 gives 5; a score in none of these keeps -1.
	 */
	public int getRange(float score) {
		int range = -1;
		if(score>=90&&score<=100){
			range = 1;
		}else if(score>=70&&score<=80){
			range = 2;
		}else if(score>=60&&score<70){
			range = 3;
		}else if(score>=50&&score<60){
			range = 4;
		}else if(score>=0&&score<50){
			range = 5;
		}
		
		return range;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Called instead of recreating the activity for configuration changes the activity
		// declares it handles; the chart is set up again with this context.
		chartView.init(this);
	}


	/**
	 * Carries the three request values; the base class supplies get, mJson and the Integer result
	 * passed to onPostExecute.
	 */
	private class ExamCourseDetailsTask extends CC.QueryTask {
		private String qid;
		private String report_id;
		private String course;

		public ExamCourseDetailsTask(Context activity, String qid, String report_id
        , String course){
			super(activity,"");
			this.qid = qid;
			this.report_id = report_id;
			this.course = course;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			
			// Runs off the UI thread; the integer from get(json) becomes the result handed to
			// onPostExecute.
			String json = WeiBoData.queryReportCourse(qid, report_id, course,  "/api/get_exam_course_detail");
			
			return get(json);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			int errCode = result;
			JSONObject data = null;
			// Only a result of 0 fills the screen; any other code leaves the views empty.
			if ( errCode == 0) {
				data = mJson.optJSONObject("exam_report");
				
				data.optString("id");
				data.optString("qid");
				data.optString("uid");
				data.optString("title");
				data.optString("exam_time");
				
				// All statistics are read as strings and shown exactly as the server sent them.
				JSONObject statistic_info = data.optJSONObject("statistic_info");
				String course = statistic_info.optString("course");
				String avg_score = statistic_info.optString("avg_score");
				String max_score = statistic_info.optString("max_score");
				String min_score = statistic_info.optString("min_score");
				String above_avg_total = statistic_info.optString("above_avg_total");
				String below_avg_total = statistic_info.optString("below_avg_total");
				
				tv_title.setText(course);
				tv_max_score.setText(max_score);
				tv_min_score.setText(min_score);
				tv_avg_score.setText(avg_score);
				tv_above_avg_total.setText(
						getResources().getString(R.string.str_above_avg) + above_avg_total 
						+ getResources().getString(R.string.people_str));
				tv_below_avg_total.setText(
						getResources().getString(R.string.str_below_avg) + below_avg_total 
						+ getResources().getString(R.string.people_str));
				
				JSONArray score_list = data.optJSONArray("score_list");
				int count = score_list.length();
				// An empty score list leaves lsStudent null and sets no adapter or click listener.
				if(count>0){
					lsStudent = new ArrayList<Student>();
					
					for (int i = 0; i < count; i++) {
						try {
							Student st = new Student();
							JSONObject obj = (JSONObject) score_list.get(i);
							st.st_no = obj.optString("student_number");
							st.st_name = obj.optString("name");
							st.st_ranking = obj.optString("ranking");
							st.st_score = obj.optString("score");
							// A missing or non-numeric score counts as 0. A non-object element
							// stops the loop early and keeps the students parsed so far.
							int range = getRange(toScore(st.st_score));
							// The band number from getRange is stored on each Student.
							st.range = range;
							
							lsStudent.add(st);
						} catch (JSONException e) {
							e.printStackTrace();
							break;
						}
					}
					
					// Band counts are computed only after the loop finishes, over every student
					// parsed.
					setRangePercentage();
					
					// A new adapter is set on each successful reply, replacing any earlier list.
					ScoreStatisticsAdapter adapter = new ScoreStatisticsAdapter(ScoreReportStatisticsActivity.this, lsStudent);
					list_view.setAdapter(adapter);
					list_view.setOnItemClickListener(ScoreReportStatisticsActivity.this);
				}
			}
		}
	}
}
