/*
 * Lists the user's course subjects from the server and returns the chosen one to the caller as a
 * Course, in a RESULT_OK result with the "course" extra. The subjects list is shared with the
 * adapter, and each load clears and refills it. A long press opens a confirm dialog that deletes
 * the pressed subject and then reloads the list. The footer opens a dialog for a new name, and a
 * successful add also returns the new subject and closes, so adding counts as choosing.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desprition 选择课程
 */

public final class SelectCourseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private TextView titleView;
	/**
	 * Built on the first long press and reused afterwards.
	 */
	private MyAlertDialog optionsDialog;
	/**
	 * Built on first use and reused; its field keeps the last typed text between openings because
	 * nothing clears it.
	 */
	private AlertDialog addCourseDialog;
	private EditText courseNameEdit;
	// row that was long-clicked last; the reused dialog deletes its subject
	private View longClickedView;

	private CurriculumSubjectAdapter adapter;
	/**
	 * Raw list of subject JSONObjects handed to the adapter by reference, so changing it and
	 * calling notifyDataSetChanged is how the list refreshes.
	 */
	private final List subjects = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_course);

		initTitleBar();

		ListView courseListView = findViewById(R.id.lv_course_list);
		courseListView.setOnItemClickListener(this);
        courseListView.setOnItemLongClickListener(this);
		View footerView = View.inflate(this, R.layout.course_add_subject, null);
		// Added as a footer, so the add row sits below the subjects and its position is past the
		// adapter items.
		courseListView.addFooterView(footerView);
		// All three footer views open the same add dialog.
		footerView.findViewById(R.id.ll_add_course).setOnClickListener(this);
		footerView.findViewById(R.id.btn_add_course).setOnClickListener(this);
		footerView.findViewById(R.id.iv_add_course).setOnClickListener(this);
		adapter = new CurriculumSubjectAdapter(this, subjects);
		courseListView.setAdapter(adapter);
		requestSubjectList();
		disableAutoFit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_course:
		case R.id.ll_add_course:
		case R.id.iv_add_course:
			showAddCourseDialog();
			break;
		case R.id.tv_str_cancel:
			addCourseDialog.dismiss();
			break;
		case R.id.tv_str_ok:
			// The typed name is passed on as is; requestAddSubject rejects an empty name with a
			// toast, and the dialog closes either way.
			String courseName = courseNameEdit.getText().toString();
			requestAddSubject(courseName);
			addCourseDialog.dismiss();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Rows with no JSONObject item are ignored; a picked subject is converted by
		// CurriculumUtil.parseCourse and returned.
		final JSONObject jsonObject = (JSONObject) adapter.getItem(position);
		if (null != jsonObject) {
            Course course = CurriculumUtil.parseCourse(jsonObject);
            Intent intent = new Intent();
            intent.putExtra("course", course);
            setResult(RESULT_OK, intent);
            finish();
        }
	}

	@Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
		// Stored so that the shared dialog's positive button acts on the most recently pressed
		// row, not on the row from when the dialog was built.
		longClickedView = view;
		if (null == optionsDialog) {
			MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
			builder.setTitle(R.string.XNW_QuickLogActivity_6);
			builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(R.string.str_ok0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// The subject JSON is read from the row's tag under R.id.tv_subject; a row
					// without that tag closes the dialog without sending a request.
					JSONObject jsonObject = (JSONObject) longClickedView.getTag(R.id.tv_subject);
					if (jsonObject != null) {
                        requestDeleteSubject(jsonObject);
					}
					dialog.dismiss();
				}
			});
			optionsDialog = builder.create();
		}

        optionsDialog.show();
        // Returning true consumes the long press, so onItemClick is not also called for it.
        return true;
	}

	private void initTitleBar() {
        ImageView leftImg = findViewById(R.id.iv_back);
        BaseActivityUtils.setBackKeyListener(leftImg);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.course_select_title);
        RelativeLayout rlRight = findViewById(R.id.rl_right);
        rlRight.setVisibility(View.VISIBLE);
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText(R.string.save_tip);
        tvRight.setOnClickListener(this);
    }

	private void requestSubjectList() {
		String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/get_subject_list";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        // The reply's subject_list replaces the whole list in loadSubjectsListener.
        ApiWorkflow.request(this, builder, loadSubjectsListener, true);
	}
	private final OnWorkflowListener loadSubjectsListener = new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(final JSONObject json) {
			subjects.clear();
            JSONArray subjectArray = json.optJSONArray("subject_list");
            // Clearing before adding means a reload after a delete shows the server's current list
            // with no stale entries.
            CqObjectUtils.addJsonObjects(subjects, subjectArray);
            adapter.notifyDataSetChanged();
		}
	};

	private void showAddCourseDialog() {
        if (null == addCourseDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View contentView = View.inflate(this, R.layout.add_course_edittext, null);
            builder.setView(contentView);
            courseNameEdit = contentView.findViewById(R.id.et_course_name);
			courseNameEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The trimmed text is cut to 20 UTF-8 bytes by TextUtil and written back only
					// when the cut changed it and left something; a field holding " ab" trims to
					// "ab", which equals its cut, so the leading space stays and the caret is not
					// moved.
					String text = s.toString().trim();
					String valid = TextUtil.truncateUtf8Bytes(text, 20);
					if (!TextUtils.isEmpty(valid) && !valid.equals(text)) {
						// setText fires this watcher again; it rewrites again only while trimming
						// and cutting still change the text.
						courseNameEdit.setText(valid);
						courseNameEdit.setSelection(valid.length());
					}
				}
			});
            contentView.findViewById(R.id.tv_str_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.tv_str_ok).setOnClickListener(this);
            addCourseDialog = builder.create();
        }
        addCourseDialog.show();

        // Waits 100 ms after show so the dialog is on screen before the field takes focus and the
        // soft keyboard is requested through InputMethodManager.
        courseNameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                courseNameEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) courseNameEdit.getContext().getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(courseNameEdit, 0);
            }
        }, 100);
	}

    private void requestDeleteSubject(JSONObject json) {
		// optString yields an empty id when the JSON has none, and the request is still sent.
		String id = json.optString("id");

		String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/delete_subject";
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
		builder.addString("id",id);
		ApiWorkflow.request(this, builder, deleteSubjectListener, true);
    }

	private final OnWorkflowListener deleteSubjectListener = new OnWorkflowListener(){
		@Override
		public void onSuccessInUiThread(final JSONObject json) {
			ToastUtil.show(R.string.XNW_CommentItem_1, 0);
			// After a delete the whole list is fetched again instead of removing the row locally.
			requestSubjectList();
		}
	};

    private void requestAddSubject(String subjectName) {
        if (ValueUtil.isNotEmpty(subjectName)) {
            String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/add_subject";
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
            builder.addString("name", subjectName);
            ApiWorkflow.request(this, builder, addSubjectListener, true);
        } else {
            ToastUtil.show(R.string.course_name_not_null, Toast.LENGTH_LONG);
        }
    }

    private final OnWorkflowListener addSubjectListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            ToastUtil.show(R.string.course_add_successful,0);
            // The new subject is read from the reply's "subject" object and returned like a tapped
            // row, so a successful add closes this screen with it selected.
            JSONObject result = json.optJSONObject("subject");
            Course course = CurriculumUtil.parseCourse(result);
            Intent intent = new Intent();
            intent.putExtra("course", course);
            setResult(RESULT_OK, intent);
            addCourseDialog.dismiss();
            finish();
        }
    };
}
