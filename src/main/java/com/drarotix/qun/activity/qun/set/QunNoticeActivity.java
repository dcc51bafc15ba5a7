/*
 * Edits one text value of a qun, chosen by the int extra "qunsetflag": the notice, the
 * description, a description returned only to the caller, or otherwise the name. onCreate needs
 * the "chaoQun" parcelable for the qun id; it sets the title, then pre-fills the text from the
 * matching intent extra. Tapping save reads the trimmed text and sends it to the matching endpoint
 * through ApiEnqueue.Builder and ApiWorkflow.request. Each success listener broadcasts the text
 * and finishes. Type 4 sends no request and returns the text as an activity result.
 */
package com.drarotix.qun.activity.qun.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.EditTextLimitView;

import org.json.JSONObject;

/**
 * 修改群公告或名称
 *
 */
public final class QunNoticeActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView, saveView;
	private EditTextLimitView contentView;
	private int type;// 1公告 3群简介 4简介(返回结果) 其他为群名称
	private String qunId;

	/**
	 * Used when sending and again in the success listeners, which re-read the field when the
	 * response arrives instead of keeping the value that was sent.
	 */
	private String readContent() {
		return contentView.getEditText().getText().toString().trim();
	}

	/**
	 * Posts qid and description to modify_qun_description; the outcome goes to
	 * descriptionListener.
	 */
	private void updateDescription(String qid, String description) {
		String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_qun_description";
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url, true);
		builder.addString("qid", qid);
		builder.addString("description", description);
		ApiWorkflow.request(this, builder, descriptionListener, true, true);
	}

	/**
	 * Posts qid and qname to modify_qun_name; success goes to nameListener, which also syncs home
	 * data.
	 */
	private void updateName(String qid, String name) {
		String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_qun_name";
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url, true);
		builder.addString("qid", qid);
		builder.addString("qname", name);
		ApiWorkflow.request(this, builder, nameListener, true, true);
	}

	/**
	 * Posts qid and notice to modify_qun_notice; success goes to noticeListener.
	 */
	private void updateNotice(String qid, String notice) {
		String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_qun_notice";
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url, true);
		builder.addString("qid", qid);
		builder.addString("notice", notice);
		ApiWorkflow.request(this, builder, noticeListener, true, true);
	}

	private void fillContent() {
		Intent intent = getIntent();
		// The default label sits between cases, but Java still matches 3 and 4 exactly; default is
		// taken only for other values, such as the missing-extra 0.
		switch (type) {
			case 1:
				String notice = intent.getStringExtra("notice");
				if (ValueUtil.isNotEmpty(notice)) {
					contentView.getEditText().setText(notice);
					contentView.getEditText().setSelection(notice.length());
				}
				break;
			default:
				String qunName = intent.getStringExtra("name");
				if (ValueUtil.isNotEmpty(qunName)) {
					contentView.getEditText().setText(qunName);
					contentView.getEditText().setSelection(qunName.length());
				}
				break;
			case 3:
				//群简介
				String description = intent.getStringExtra("description");
				if (ValueUtil.isNotEmpty(description)) {
					contentView.getEditText().setText(description);
					contentView.getEditText().setSelection(description.length());
				}
				break;
			case 4:
				String desc = intent.getStringExtra("description");
				if (ValueUtil.isNotEmpty(desc)) {
					contentView.getEditText().setText(desc);
					contentView.getEditText().setSelection(desc.length());
				}
				// Only type 4 caps the input, at 70, through EditTextLimitView.setLimit.
				contentView.setLimit(70);
				break;
		}
	}

	private void setTitleByType() {
		switch (type) {
			case 1:
				titleView.setText(getString(R.string.XNW_QunNoticeActivity_2));
				break;
			default:
				titleView.setText(getString(R.string.XNW_QunNoticeActivity_8));
				break;
			case 3:
				titleView.setText(getString(R.string.XNW_QunNoticeActivity_4));
				break;
			case 4:
				titleView.setText(getString(R.string.XNW_QunNoticeActivity_6));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_notice);

		Intent intent = getIntent();
		// A missing extra gives 0, which falls to the default branches and so edits the qun name.
		type = intent.getIntExtra("qunsetflag", 0);
		ChaoQun chaoQun = intent.getParcelableExtra("chaoQun");

		// Finishing before any findViewById call means onClick can never run against unset views.
		if (chaoQun == null) {
			finish();
			return;
		}
		qunId = chaoQun.getQunId();

		titleView = (TextView) findViewById(R.id.tv_qunnotice_title);
		contentView = findViewById(R.id.etl_content);

		saveView = (TextView) findViewById(R.id.btn_modify_qunnotice);
		saveView.setOnClickListener(this);

		setTitleByType();
		fillContent();
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks from any other view and does nothing when the qun id is empty.
		if (v != saveView || !ValueUtil.isNotEmpty(qunId)) {
			return;
		}
		String content = readContent();
		switch (type) {
			case 1:
				updateNotice(qunId, content);
				break;
			// Only the name must be non-empty; the notice and the description may be saved as "".
			default:
				if (!"".equals(content)) {
					updateName(qunId, content);
				} else {
					AppUtils.showToast(this, getString(R.string.XNW_ModifyQunCardActivity_4), false);
				}
				break;
			case 3:
				updateDescription(qunId, content);
				break;
			case 4:
				// Sends no request: the caller gets the trimmed text under "desc" and handles
				// saving it.
				Intent intent=new Intent();
				intent.putExtra("desc",content);
				setResult(RESULT_OK,intent);
				finish();
				break;
		}
	}


	/**
	 * Only the UI-thread success callback is overridden here and in the two listeners below; on
	 * failure the screen stays open.
	 */
	private final OnWorkflowListener noticeListener = new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(JSONObject result) {
			Intent intent = new Intent("qun.set");
			intent.putExtra("notice", readContent());
			sendBroadcast(intent);
			finish();
		}
	};
	private final OnWorkflowListener descriptionListener = new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(JSONObject result) {
			Intent intent = new Intent("qun.set");
			intent.putExtra("description", readContent());
			sendBroadcast(intent);
			finish();
		}
	};
	/**
	 * Unlike the other two listeners, it uses QUN_NAME_CHANGED_ACTION and refreshes home data for
	 * the current uid before finishing.
	 */
	private final OnWorkflowListener nameListener = new OnWorkflowListener() {

		@Override
		public void onSuccessInUiThread(JSONObject result) {
			Intent intent = new Intent(Constants.QUN_NAME_CHANGED_ACTION);
			intent.putExtra("qname", readContent());
			sendBroadcast(intent);
			HomeDataManager.syncHomeData(Xnw.getInstance(), AppUtils.getCurrentUid());
			finish();
		}
	};
}
