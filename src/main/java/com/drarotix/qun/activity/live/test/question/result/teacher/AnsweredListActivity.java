/*
 * Shows a teacher a paged list of the students who answered an exam. Pages of 30 come from
 * teacher_get_exam. Each successful response appends its student_list to a list that the adapter
 * also renders, and page holds the last page requested. Load-more moves page forward and a failure
 * moves it back. A StuListFlag event with listType 0 clears the list and reloads from page 1.
 * Tapping a student opens the teacher result page for that student.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.test.question.result.ResultViewImpl;
import com.drarotix.qun.activity.live.question.result.bean.Student;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已答题列表（老师）
 *
 */
public final class AnsweredListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

	private XRecyclerView listView;
	private TextView titleView;
	private TextView emptyView;
	/**
	 * This list is shared with the adapter by reference, so every change here must be followed by
	 * a notify call on the adapter.
	 */
	private ArrayList<Student> students = new ArrayList<>();
	private StudentListItemAdapter adapter;
	private long qid;
	private int courseId;
	private int examId;
	/**
	 * 当前页码
	 */
	private int page = 1;
	/**
	 * Total answered count from the last response. Load-more stays enabled while the list holds
	 * fewer students than this.
	 */
	private int total;
	private int paperId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_answered);
		initView();
		// initView runs before readIntentExtras because readIntentExtras sends the first request,
		// and that request's callbacks use the list view and the adapter.
		readIntentExtras();
		EventBusUtils.register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(StuListFlag stuListFlag) {
		if (stuListFlag.listType == 0) {
			// The list is cleared and the adapter notified before the request because showStudents
			// only appends. Without this step the reload would add a second copy of every student.
			students.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			requestStudents();
		}
	}

	/**
	 * Pull-to-refresh is turned off in initView, so only load-more drives paging.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request and stepped back if that request fails, so the
		// next load-more retries it.
		page++;
		requestStudents();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// qid and paperId are not sent with the request. They are only passed on when a student is
		// opened.
		qid = intent.getLongExtra("qid", 0);
		courseId = intent.getIntExtra("course_id", 0);
		examId = intent.getIntExtra("exam_id", 0);
		paperId=intent.getIntExtra("paper_id",0);
		requestStudents();
	}

	private void requestStudents() {
		String path = PathUtil.getServerUrl() + "/v2/live/exam/teacher_get_exam";
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder(path);
		builder.addParam("exam_id", examId);
		builder.addParam("page", page);
		builder.addParam("limit", 30);
		ApiWorkflow.request(this, builder, workflowListener);
	}

	private OnWorkflowListener workflowListener = new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(@NonNull JSONObject json) {
			listView.stopLoading();
			showStudents(json);
			
		}

		@Override
		public void onFailedInUiThread(JSONObject json, int code, String text) {
			super.onFailedInUiThread(json, code, text);
			listView.stopLoading();
			// The floor of 1 keeps a failed first load from moving page to 0.
			if (page > 1) page--;
		}
	};

	private void showStudents(JSONObject json) {
		if (json == null)return;
		// total is read before student_list is checked. A response without the list therefore
		// updates total but not the title or the rows.
		total=SJ.optInt(json,"total");
		JSONArray studentList = json.optJSONArray("student_list");
		if (studentList == null)return;
		titleView.setText(String.format(getString(R.string.str_answer_nums),total));
		if (total==0||studentList.length()<=0){//如果已答条目小于等于0，则显示空白页面
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		for (int i = 0; i < studentList.length(); i++) {
			Student student=new Student(studentList.optJSONObject(i));
			students.add(student);
		}
		adapter.notifyDataSetChanged();
		// Example with full pages and a total of 65: the pages hold 30, 30 and 5. After the third
		// page the list holds 65, so load-more turns off.
		listView.setLoadingMoreEnabled(!(total <= students.size()));
	}

	private void initView() {
		titleView = findViewById(R.id.tv_title);
		emptyView= findViewById(R.id.tv_none);
		listView = findViewById(R.id.xRecyclerView);
		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setPullRefreshEnabled(false);
		listView.setLoadingListener(this);
		adapter = new StudentListItemAdapter(this, students);
		listView.setAdapter(adapter);
		adapter.setItemClickListener(new OnRecyclerItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (students==null)return;
				if (students.get(position)==null)return;
				Class<TeacherResultHomePageActivity> cls=TeacherResultHomePageActivity.class;
				int studentId=students.get(position).getId();
				String studentName=students.get(position).getNick();
				// Opens the result page with the tapped student's id and nickname, together with
				// the ids read from the intent.
				ResultViewImpl.start(AnsweredListActivity.this, cls,qid,courseId,-1,examId,paperId,studentId,studentName);
			}
		});
	}

}
