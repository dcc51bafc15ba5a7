/*
 * Shows the questions received from the cover page one at a time, collects the answers held in
 * each QuestionResult, and submits them together. currentIndex and isLastPage drive the flow: each
 * press of the next button shows the following question until the last one, after which the button
 * reads finish and the next press submits. A successful submit posts a QuestionnaireFlag event and
 * returns RESULT_OK, and a confirmed exit returns RESULT_OK without the event. The back key and
 * the stop view both go through the same exit confirmation.
 */
package com.drarotix.qun.activity.qun.questionnaire.answer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.questionnaire.model.IObligatoryListener;
import com.drarotix.qun.activity.qun.questionnaire.model.QuestionResult;
import com.drarotix.qun.activity.qun.questionnaire.view.ListAnsweringItemView;
import com.drarotix.qun.activity.weibo.model.QuestionnaireFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逐道答题页面
 */
public final class AnsweringActivity extends BaseActivity implements
		View.OnClickListener, IObligatoryListener {
	private TextView pageView;
	private TextView stopView;
	private LinearLayout bodyLayout;
	private FontSizeTextView nextButton;

	private String workId;
	private List<QuestionResult> results;
	/**
	 * Number of questions shown so far, which is also the 1-based number of the question on
	 * screen.
	 */
	private int currentIndex;
	private int totalCount;

	/**
	 * Set once the last question is shown; from then on the next button submits instead of
	 * advancing.
	 */
	private boolean isLastPage;

	/**
	 * The work id must parse as a long for the event, and RESULT_OK here also makes the cover page
	 * close.
	 */
	private final OnWorkflowListener submitListener = new OnWorkflowListener() {

		@Override
		public void onSuccessInUiThread(JSONObject response) {
			setResult(RESULT_OK);
			EventBusUtils.post(new QuestionnaireFlag(4, Long.valueOf(workId), 0L));
			finish();
		}
	};

	private void readExtras() {
		Intent data = getIntent();
		workId = data.getStringExtra("wid");
		results = (List<QuestionResult>) data.getSerializableExtra("list");
	}

	/**
	 * Builds one entry with "question_id" and "answer" per question, using the value stored
	 * through setMaxChoices as the id. For types 1 and 2 the checked flags select options up to
	 * the sequence count: options A, B, C checked as true, false, true give ["A","C"] for type 2
	 * and ["A"] for type 1, which stops at the first. Type 3 sends the description as is, type 4
	 * replaces a null or empty one with "", and any other type sends an empty array.
	 */
	private String buildAnswerJson() {
		JSONArray array = new JSONArray();

		for (int i = 0; i < results.size(); i++) {
			QuestionResult item = results.get(i);
			try {
				JSONObject object = new JSONObject();
				object.put("question_id", item.getMaxChoices());
				JSONArray answer = new JSONArray();
				if (item.getQuestionIndex() == 1 || item.getQuestionIndex() == 2) {
					if (item.getChecked() != null) {
						for (int j = 0; j < item.getSequence(); j++) {
							if (item.getChecked()[j]) {
								answer.put(item.getOptions()[j]);
								if (item.getQuestionIndex() == 1) {
									break;
								}
							}
						}
					}
				} else if (item.getQuestionIndex() == 3) {
					answer.put(item.getDescription());
				} else if (item.getQuestionIndex() == 4) {
					String description = item.getDescription();
					if (TextUtils.isEmpty(description)) {
						description = "";
					}
					answer.put(description);
				}
				object.put("answer", answer);
				array.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return array.toString();
	}

	private void submitAnswers() {
		String result = buildAnswerJson();
		// The work id and the JSON answer text are both sent as string fields.
		ApiEnqueue.Builder ab = new ApiEnqueue.Builder("/v1/weibo/answer_question");
		ab.addString("wid", workId);
		ab.addString("answer", result);
		ApiWorkflow.request(this, ab, submitListener, true, true);
	}

	/**
	 * 退出答题确认对话框
	 */
	private void confirmExit() {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setTitle(R.string.message_prompt);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Exiting also reports RESULT_OK, so the cover page closes as well.
						setResult(RESULT_OK);
						finish();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setMessage(R.string.str_answer_stop);
		builder.show();

	}

	private void initView() {
		pageView = findViewById(R.id.tv_page);
		stopView = findViewById(R.id.tv_stop);
		bodyLayout = findViewById(R.id.layout_body);
		nextButton = findViewById(R.id.btn_answer_next);

		stopView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void showNextQuestion() {
		// Without questions nothing is shown and isLastPage stays false, so the next button keeps
		// calling this method with no effect.
		if (results == null || results.size() <= 0) {
			return;
		}

		totalCount = results.size();
		// Post-increment: with three questions the calls show indexes 0, 1 and 2 and leave
		// currentIndex at 1, 2 and 3, so the page reads 1/3 to 3/3.
		QuestionResult data = results.get(currentIndex++);

		if (bodyLayout.getChildCount() > 0) {
			bodyLayout.removeAllViews();
		}

		bodyLayout.addView(new ListAnsweringItemView(this, data, true, this,
				currentIndex));

		pageView.setText(String.format(getString(R.string.str_answer_page),
				currentIndex, totalCount));

		// Reached on the third call for three questions, or on the first call when there is only
		// one.
		if (currentIndex == totalCount) {
			isLastPage = true;
			nextButton.setText(R.string.finish);
		}
		
		updateNextButton(data);
	}

	/**
	 * A remark of "1" disables the button when the question is shown, and onObligatoryChanged sets
	 * the enabled state after that.
	 */
	private void updateNextButton(QuestionResult result) {
		if("1".equals(result.getRemark())){
			nextButton.setEnabled(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so leaving always goes through the confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onObligatoryChanged(boolean obligatory) {
		nextButton.setEnabled(obligatory);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_stop:
			confirmExit();
			break;
		case R.id.btn_answer_next:
			if (isLastPage) {
				submitAnswers();
			} else {
				showNextQuestion();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answering);
		initView();
		// Views come before extras and both before the first question, since showNextQuestion
		// needs the layout and the results list.
		readExtras();
		showNextQuestion();
	}
}
