/*
 * Shows the members of one group as a list of teachers to pick from and returns the choice through
 * setResult. onCreate builds the title bar, the list and its footer, then initAdapter fills the
 * teachers list from the local member table and marks any teacher passed in. A row tap or the
 * footer button puts a Teacher under the "teacher" extra, sets RESULT_OK and finishes the
 * activity.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择老师
 */
public final class SelectTeacherActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * The adapter reads this same list instance, so rows added here after the adapter is built
	 * appear without copying.
	 */
	private final List teachers = new ArrayList();
	private ListView listView;
	private TeacherAdapter adapter;

	private void initTitleBar() {
		BaseActivityUtils.initBackButton((ImageView) findViewById(R.id.iv_back));
		((TextView) findViewById(R.id.tv_title)).setText(R.string.course_select_teacher_title);
	}

	/**
	 * Without a "qid" extra the list stays empty and only the footer option can be chosen.
	 */
	private void initAdapter() {
		adapter = new TeacherAdapter(this, teachers);
		Intent intent = getIntent();
		String qid = intent.getStringExtra("qid");
		if (T.isNotEmpty(qid)) {
			long uid = AppUtils.getUid();
			// qid must parse as a long, or Long.parseLong throws here.
			List<JSONObject> array = DbQunMember.getMemberListByRole(this, uid,
					Long.parseLong(qid), 1);
			for (JSONObject jo : array) {
				Teacher t = Teacher.fromJson(jo);
				teachers.add(t);
			}
			// The caller's previous pick is marked by id, so it does not need to be the same
			// object as any freshly built Teacher.
			if (intent.hasExtra("teacher")) {
				Teacher t = intent.getParcelableExtra("teacher");
				adapter.setSelectedTeacher(t);
			}
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_teacher);
		initTitleBar();
		listView = findViewById(R.id.lv_teacher_list);
		listView.setOnItemClickListener(this);
		View view =View.inflate(this,  R.layout.course_add_notsure, null);
		// The footer is added before initAdapter calls setAdapter, because older Android releases
		// reject footers added after an adapter is set.
		listView.addFooterView(view);
		
		// footer option: return a placeholder teacher with id "0"
		Button addTeacher = view.findViewById(R.id.btn_add_teacher);
		addTeacher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Teacher t = new Teacher();
				t.setId("0");
				t.setName(getResources().getString(R.string.unsure));
				intent.putExtra("teacher", t);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		initAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes teachers directly because the list has no header view.
		Teacher t = (Teacher) teachers.get(position);
		adapter.setSelectedTeacher(t);
		adapter.notifyDataSetChanged();
		Intent intent = new Intent();
		intent.putExtra("teacher", t);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
