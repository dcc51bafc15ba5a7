/*
 * Loads one questionnaire's detail by the "wid" extra, shows its title and question count, and
 * turns each question into a QuestionResult. The start button passes that list and the id to
 * AnsweringActivity and waits for its result, and a RESULT_OK reply closes this page too. The
 * results list is created before the load begins and filled in place by the load listener, so a
 * press before the load finishes sends the list as it stands at that moment.
 */
package com.drarotix.qun.activity.qun.questionnaire.answer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.questionnaire.model.QuestionResult;
import com.drarotix.qun.activity.qun.questionnaire.model.ResultDescription;
import com.drarotix.qun.activity.qun.questionnaire.task.CreatorQuestionnaireDetailTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.FontSizeTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 答题开始页面
 */
public final class AnswerCoverActivity extends BaseActivity {
	/**
	 * Shared by startActivityForResult and onActivityResult so only the answering page's result is
	 * acted on.
	 */
	private final int requestCode = 1;
	private String workId;

	private List<QuestionResult> results;

	private TextView titleView;
	private TextView countView;
	FontSizeTextView startButton;

	/**
	 * Maps JSON fields onto QuestionResult setters as they are named: "id" goes to setMaxChoices,
	 * "type" to setQuestionIndex and "is_answer" to setRemark, and AnsweringActivity reads them
	 * back through the matching getters.
	 */
	private final OnWorkflowListener loadListener = new OnWorkflowListener() {

		@Override
		public void onSuccessInUiThread(JSONObject response) {
			JSONObject detail = response.optJSONObject("questionnaire");
			String title = detail.optString("title");

			ResultDescription description = new ResultDescription();
			description.setName(title);
			description.setSelected(false);
			JSONArray questions = detail.optJSONArray("question");
			// The displayed count comes from "question_count", not from the length of the question
			// array.
			int questionCount = detail.optInt("question_count");
			description.setDetail(String.valueOf(questionCount));

			for (int i = 0, size = questions.length(); i < size; i++) {
				JSONObject question = questions.optJSONObject(i);
				QuestionResult data = new QuestionResult();
				JSONObject content = question.optJSONObject("content");
				question.optString("max_chose");
				data.setLimit(question.optInt("max_chose"));
				if (question.optString("min_chose") != null) {
					data.setMinChoices(question.optInt("min_chose"));
				}
				data.setRemark(question.optString("is_answer"));
				data.setMaxChoices(question.optInt("id"));
				data.setQuestionIndex(question.optInt("type"));
				data.setOptionCount(question.optInt("all_answer_count"));
				data.setTitle(content.optString("title"));
				JSONArray option = content.optJSONArray("option");

				// Options stay unset for a question without any; the sequence is set to the option
				// count and bounds the checked-option loop in AnsweringActivity.
				if (option != null && option.length() > 0) {
					String[] options = new String[option.length()];
					for (int j = 0, s = option.length(); j < s; j++) {
						options[j] = option.optString(j);
					}

					data.setOptions(options);
					data.setSequence(options.length);
				}
				results.add(data);
			}

			showSummary(title, questionCount);
		}
	};

	private void readWorkId() {
		workId = getIntent().getStringExtra("wid");
	}

	/**
	 * An empty or null title becomes "", so the format always gets a string; for example,
	 * question_count 5 fills the count template with 5.
	 */
	private void showSummary(String title, int questionCount) {
		if (TextUtils.isEmpty(title)) {
			title = "";
		}

		titleView.setText(String.format(
				getString(R.string.str_questionnaire), title));
		countView.setText(String.format(
				getString(R.string.str_answer_count), questionCount));
	}

	private void initView() {
		titleView = findViewById(R.id.tv_title);
		countView = findViewById(R.id.tv_count);
		startButton = findViewById(R.id.btn_answer_start);
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("list", (Serializable) results);
				intent.putExtra("wid", workId);
				intent.setClass(AnswerCoverActivity.this,
						AnsweringActivity.class);
				startActivityForResult(intent, requestCode);
			}
		});
	}

	/**
	 * With no work id nothing is loaded and the list stays empty.
	 */
	private void loadQuestionnaire() {
		results = new ArrayList<QuestionResult>();
		if (!TextUtils.isEmpty(workId)) {
			new CreatorQuestionnaireDetailTask("", false,
					AnswerCoverActivity.this, loadListener, workId).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK arrives after either a submitted answer or a confirmed exit in
		// AnsweringActivity, and both close this page.
		if (resultCode == RESULT_OK) {
			if (requestCode == this.requestCode) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_cover);

		initView();
		// Read after initView but before loadQuestionnaire, which needs the id.
		readWorkId();

		loadQuestionnaire();
	}
}
