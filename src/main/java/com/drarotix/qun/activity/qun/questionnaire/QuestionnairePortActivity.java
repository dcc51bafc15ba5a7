/*
 * Shows a questionnaire's saved drafts in a list under a header whose port entry opens the create
 * screen, and reloads the drafts whenever they may have changed. The intent's "bundle" extra
 * supplies the questionnaire id and is passed unchanged to every draft load. Each load response is
 * parsed into the drafts list that the adapter holds by reference, so changes reach the rows
 * through notifyDataSetChanged. Tapping a draft reopens it for editing, and a confirmed long press
 * deletes it and then reloads. Results from the create screen either close this page or start
 * another load.
 */
package com.drarotix.qun.activity.qun.questionnaire;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.questionnaire.api.DelQuestionnaireDraftWorkflow;
import com.drarotix.qun.activity.qun.questionnaire.api.GetQuestionnaireDraftWorkflow;
import com.drarotix.qun.activity.qun.questionnaire.data.DraftData;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问卷草稿列表页面，提供新建问卷入口
 */
public final class QuestionnairePortActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private ListView listView;
	private QuestionnairePortAdapter adapter;

	/**
	 * Header entry that opens the create screen without a draft id.
	 */
	private TextView portView;
	/**
	 * Header title above the drafts, visible only while at least one draft is loaded.
	 */
	private TextView draftTitleView;

	private String questionnaireId;
	/**
	 * Handed to the adapter as the same instance and only cleared and refilled in place, so the
	 * adapter always reads the current drafts.
	 */
	private final ArrayList<DraftData> drafts = new ArrayList<DraftData>();

	/**
	 * Receives every draft load, whether started by onCreate, by a return from the create screen
	 * or by a finished delete.
	 */
	private final OnWorkflowListener loadListener = new OnWorkflowListener() {

		@Override
		public void onSuccessInUiThread(JSONObject response) {
			refreshDrafts(response);
		}
	};

	/**
	 * Runs after a draft delete succeeds and starts a fresh load with the same bundle, so the
	 * deleted row disappears only once the new list arrives.
	 */
	private final OnWorkflowListener submitListener = new OnWorkflowListener() {

		@Override
		public void onSuccessInUiThread(JSONObject response) {
			new GetQuestionnaireDraftWorkflow(QuestionnairePortActivity.this,
					getIntent().getBundleExtra("bundle"),
					loadListener).execute();
		}
	};

	/**
	 * The header is inflated with no parent and added as the list's first row, which shifts every
	 * draft row down by one position; onItemClick and onItemLongClick undo that shift.
	 */
	private void initHeaderView() {
		LayoutInflater inflater = LayoutInflater
				.from(QuestionnairePortActivity.this);
		View headerView = inflater.inflate(
				R.layout.questionnaire_port_list_header, null);
		portView = headerView.findViewById(R.id.tv_port);
		draftTitleView = (TextView) headerView
				.findViewById(R.id.tv_draft_title);

		listView.addHeaderView(headerView);
	}

	private void readQuestionnaireId() {
		// A missing "bundle" extra makes the next line throw, and each draft load needs the same
		// extra.
		Bundle bd = getIntent().getBundleExtra("bundle");
		questionnaireId = bd.getString("qid");
	}

	private void parseDrafts(JSONObject response) {
		drafts.clear();
		// If the response has no "list" array, length() throws the caught NullPointerException and
		// drafts stay empty; a null entry ends parsing early, keeping the drafts read before it.
		try {
			JSONArray list = response.optJSONArray("list");
			for (int i = 0, size = list.length(); i < size; i++) {
				DraftData data = new DraftData();
				JSONObject draft = list.optJSONObject(i);
				data.id = draft.optString("id");
				data.uid = draft.optString("uid");
				data.content = draft.optString("content");
				drafts.add(data);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		listView = findViewById(R.id.lv_list);
		initHeaderView();
	}

	/**
	 * Request code 2 is the one onActivityResult checks.
	 */
	private void openPortPage() {
		StartActivityUtils.openQuestionnaireCreate(QuestionnairePortActivity.this,
				questionnaireId, 2);
	}

	/**
	 * Passes the draft's id so the create screen opens that draft, with the same request code 2.
	 */
	private void openDraft(DraftData data) {
		StartActivityUtils.openQuestionnaireCreateWithWid(
				QuestionnairePortActivity.this, questionnaireId, data.id,
				2);
	}

	private void initAdapter() {
		adapter = new QuestionnairePortAdapter(this, drafts);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		portView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Must run after initAdapter because it notifies the adapter; the header title hides when the
	 * parsed list is empty.
	 */
	private void refreshDrafts(JSONObject response) {
		parseDrafts(response);
		adapter.notifyDataSetChanged();
		if (ValueUtil.isNonEmptyArrayList(drafts)) {
			draftTitleView.setVisibility(View.VISIBLE);
		} else {
			draftTitleView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				// A missing "is_finish" extra counts as true, so the page closes unless the create
				// screen asks to stay, and staying starts a reload.
				boolean isFinish = data.getBooleanExtra("is_finish", true);
				if (isFinish) {
					finish();
				} else {
					new GetQuestionnaireDraftWorkflow(
							QuestionnairePortActivity.this, getIntent()
									.getBundleExtra("bundle"),
							loadListener).execute();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_port:
			openPortPage();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionnaire_port);
		// The id is read before any click can open the create screen, the views exist before the
		// adapter is attached, and the adapter exists before a load result can call refreshDrafts.
		readQuestionnaireId();
		initView();
		initAdapter();
		bindListeners();

		new GetQuestionnaireDraftWorkflow(this, getIntent().getBundleExtra(
				"bundle"), loadListener).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list has a header view at position 0
		position--;

		// With three drafts, positions 1 to 3 map to indexes 0 to 2, while the header becomes -1
		// and is ignored.
		if (position >= 0 && position < drafts.size()) {
			openDraft(drafts.get(position));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		position--;

		if (position >= 0 && position < drafts.size()) {
			// Captured as final so the dialog callback deletes the draft that was pressed.
			final DraftData draft = drafts.get(position);
			MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this)
					.setMessage(getString(R.string.XNW_QuickLogActivity_6));
			builder.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							new DelQuestionnaireDraftWorkflow(
									QuestionnairePortActivity.this,
									draft.id, submitListener).execute();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}

		// Returns true even for the header, consuming every long press so no item click follows
		// it.
		return true;
	}
}
