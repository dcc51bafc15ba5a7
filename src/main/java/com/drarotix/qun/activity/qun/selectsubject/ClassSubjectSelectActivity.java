/*
 * Screen that lists a class's subjects, fetched by SubjectListTask for the qid found in the
 * launching intent's "bundle" extra. Picking a subject ends the screen with its name in the
 * "course" result extra. If the bundle's "hasNext" flag is true, it instead adds the subject id
 * and name to that bundle and starts the next screen through QunUtils.startTargetActivity. A
 * RESULT_OK from that screen, or a FINISH_SUBJECT_SELECT_ACTION broadcast, finishes this screen
 * with RESULT_OK, so the chain of screens closes together.
 */
package com.drarotix.qun.activity.qun.selectsubject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

public final class ClassSubjectSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, SubjectListTask.OnSubjectResultListener {

	/**
	 * Request code for the next screen, matched in onActivityResult.
	 */
	private final int requestCode = 0;

	private TextView titleView;
	private Button rightButton;

	private ListView listView;
	private ClassSubjectAdapter adapter;
	private final ArrayList subjects = new ArrayList();
	private String qid;
	private MyReceiver receiver;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_subject_base);
		// The receiver is registered here and unregistered in onDestroy, which keeps the pair
		// balanced over the activity's life.
		registerCourseReceiver();
		// initView must run before loadData, which uses titleView, rightButton and listView.
		initView();
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == this.requestCode) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);
	}

	private void finishWithCourse(String subjectName) {
		setResult(RESULT_OK, new Intent().putExtra("course", subjectName));
		finish();
	}

	private void registerCourseReceiver() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter(Constants.FINISH_SUBJECT_SELECT_ACTION);
		registerReceiver(receiver, filter);
	}

	private void initView() {
		titleView = findViewById(R.id.tv_top_title);
		rightButton = findViewById(R.id.btn_top_right);

		listView = findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
	}

	private void loadData() {
		titleView.setText(R.string.str_subject_selection);
		bundle = getIntent().getBundleExtra("bundle");
		// The intent must carry a "bundle" extra; if it is absent, bundle is null and this line
		// throws NullPointerException.
		qid = bundle.getString("qid");

		adapter = new ClassSubjectAdapter(this, subjects);
		listView.setAdapter(adapter);
		// INVISIBLE hides the right button but keeps its layout space.
		rightButton.setVisibility(View.INVISIBLE);

		SubjectListTask task = new SubjectListTask("", this, qid);
		task.setOnSubjectResultListener(this);
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same bundle is changed and passed on, so the next screen receives qid together with
		// subject_id and subject_name.
		if (bundle.getBoolean("hasNext", false)) {
			bundle.putString("subject_id", ((SubjectBean) subjects.get(position)).getId());
			bundle.putString("subject_name", ((SubjectBean) subjects.get(position)).getName());
			QunUtils.startTargetActivity(this, bundle, requestCode);
		} else {
			finishWithCourse(((SubjectBean) subjects.get(position)).getName());
		}
	}

	private final class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.FINISH_SUBJECT_SELECT_ACTION.equals(action)) {
				ClassSubjectSelectActivity.this.setResult(RESULT_OK);
				ClassSubjectSelectActivity.this.finish();
			}
		}
	}

	@Override
	public void onSubjectResult(List result) {
		// Each response replaces the list, and the list scrolls back to the first row.
		subjects.clear();
		if (T.isNonEmptyList(result)) {
			subjects.addAll(result);
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
	}
}
