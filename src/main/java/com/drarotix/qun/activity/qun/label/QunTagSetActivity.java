/*
 * Settings screen for one label, opened with its qid, two list positions and a serialized
 * QunLabelData taken from the launching intent. It shows the label's name, access level and
 * publish level. Tapping a permission row opens QunTagPermissionSelectActivity. A broadcast
 * receiver registered in onCreate takes the chosen text back, updates the row and writes the
 * matching number into labelData. The name is edited in an overlay, and deletion goes through a
 * confirm dialog. Each runs a CC.QueryTask, and on a zero result it reports the change through
 * QunLabelMgr.sendWithIntent with type 13 for a rename or 12 for a delete.
 */
package com.drarotix.qun.activity.qun.label;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SoftInputUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

/**
 * 圈标签设置页面
 */
@SuppressLint("InflateParams")
public final class QunTagSetActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Group id from the "qid" extra, or -1 when the extra is absent; it is sent to the network
	 * calls and the permission page as a string.
	 */
	private long qid;
	private Intent intent;
	private TextView titleView;
	private TextView tagNameView;
	private TextView visitView;
	private TextView publishView;
	/**
	 * Both positions are never read here; they are only forwarded unchanged to the permission page
	 * and to the result intents, and default to -1.
	 */
	private int positionFather;
	private int positionChild;
	private MyReceiver receiver;
	private RelativeLayout tagNameLayout;
	private RelativeLayout visitLayout;
	private RelativeLayout publishLayout;
	/**
	 * Shared mutable label: the receiver overwrites its accessibility and writeLevel, and both
	 * tasks read its channelId.
	 */
	private QunLabelData labelData;
	private TextView delButton;
	/**
	 * Overlay holding the name editor; its visibility decides whether back and the row listeners
	 * act on the overlay or the page.
	 */
	private RelativeLayout transparentLayout;
	private EditText createTagEdit;
	private TextView okView;
	/**
	 * Built on the first delete tap and reused for every later tap.
	 */
	private MyAlertDialog deleteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_qun_tag_set_page);

		intent = getIntent();

		qid = intent.getLongExtra("qid", -1);
		positionFather = intent.getIntExtra("position_father", -1);
		positionChild = intent.getIntExtra("position_child", -1);
		labelData = (QunLabelData) intent
				.getSerializableExtra("single_label_data");

		if (null == receiver) {
			receiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.QUN_LABEL_PERMISSION_ACTION);
		// Registered before initView, so a broadcast can arrive only once the views below exist,
		// since delivery happens on the main thread after onCreate returns.
		registerReceiver(receiver, filter);

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Matches the registration in onCreate; without it the receiver would stay registered
		// after the activity is destroyed.
		if (null != receiver) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Receives the permission choice as display text under "permission", with "type" 10 for access
	 * or 11 for publish, the same flags onClick sends to the permission page.
	 */
	private final class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.QUN_LABEL_PERMISSION_ACTION.equals(action)) {

				int result = intent.getIntExtra("type", -1);
				switch (result) {
				case 11: // 发布权限
				{
					String writeLevel = intent.getStringExtra("permission");
					if (T.isNotEmpty(writeLevel)) {
						getPublishView().setText(
								writeLevel);
					}
					if (T.isNotEmpty(writeLevel)) {
						// Publish scale is 0 to 2: high text gives 2, middle gives 1, and any
						// other non-empty text gives 0, the inverse of the publish switch in
						// fillLabelTexts.
						int level = 0;
						if (writeLevel.equals(Constants.getHighPermissionText())) {
							level = 2;
						} else if (writeLevel.equals(Constants
								.getMiddlePermissionText())) {
							level = 1;
						}
						getLabelData().writeLevel = level;
					}
				}
					break;
				case 10: // 访问权限
				{
					String writeLevel = intent.getStringExtra("permission");
					if (T.isNotEmpty(writeLevel)) {
						getVisitView().setText(writeLevel);
					}
					if (T.isNotEmpty(writeLevel)) {
						// Access scale is 1 to 3, one higher than publish. For example, middle
						// text gives 2, and fillLabelTexts maps 2 back to the middle text.
						int level = 1;
						if (writeLevel.equals(Constants.getHighPermissionText())) {
							level = 3;
						} else if (writeLevel.equals(Constants
								.getMiddlePermissionText())) {
							level = 2;
						}
						getLabelData().accessibility = level;
					}
				}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Looks up the views and attaches this activity as the click listener for the rows, overlay
	 * and OK button, then fills the texts.
	 */
	private void initView() {

		titleView = findViewById(R.id.tv_title);
		tagNameView = findViewById(R.id.tv_right_tag_name);
		visitView = findViewById(R.id.tv_right_tag_visit);
		publishView = findViewById(R.id.tv_right_tag_publish);
		tagNameLayout = findViewById(R.id.rl_tag_name);
		visitLayout = findViewById(R.id.rl_tag_visit);
		publishLayout = findViewById(R.id.rl_tag_publish);
		delButton = findViewById(R.id.btn_del_tag);
		setClickListenersEnabled(true);
		titleView.setText(R.string.tag_set);
		transparentLayout = findViewById(R.id.rl_transparent_et);
		transparentLayout.setOnClickListener(this);
		createTagEdit = findViewById(R.id.et_create_tag);
		// 确定按钮监听
		okView = findViewById(R.id.btn_ok);
		okView.setOnClickListener(this);

		fillLabelTexts();
	}

	/** 给标签的名称、访问权限、发布权限赋值 */
	private void fillLabelTexts() {

		// With no label data, the three value texts keep whatever the layout set.
		if (null == labelData) {
			return;
		}
		// 群标签名称
		tagNameView.setText(labelData.label_name);
		int accessibility = labelData.accessibility;
		// 访问权限
		String visibleText;
		// 1 shows low and 2 shows middle; 3 and any other value fall to the high text.
		switch (accessibility) {
		case 1:
			visibleText = Constants.getLowPermissionText();
			break;
		case 2:
			visibleText = Constants.getMiddlePermissionText();
			break;
		default:
			visibleText = Constants.getHighPermissionText();
			break;
		}
		visitView.setText(visibleText);
		// 发布权限
		int writeLevel = labelData.writeLevel;
		String publishText;
		// 0 shows low and 1 shows middle; any other value, including 2, shows high.
		switch (writeLevel) {
		case 0:
			publishText = Constants.getLowPermissionText();
			break;
		case 1:
			publishText = Constants.getMiddlePermissionText();
			break;
		default:
			publishText = Constants.getHighPermissionText();
			break;
		}
		publishView.setText(publishText);
	}

	/**
	 * Detaching the listeners while the name overlay is open keeps taps on the rows and the delete
	 * button from acting until the overlay closes.
	 */
	private void setClickListenersEnabled(boolean flag) {

		if (flag) {
			tagNameLayout.setOnClickListener(this);
			visitLayout.setOnClickListener(this);
			publishLayout.setOnClickListener(this);
			delButton.setOnClickListener(this);
		} else {
			tagNameLayout.setOnClickListener(null);
			visitLayout.setOnClickListener(null);
			publishLayout.setOnClickListener(null);
			delButton.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_tag_name: // 修改标签名称
			transparentLayout.setVisibility(View.VISIBLE);
			setClickListenersEnabled(false);
			String labelName = tagNameView.getText().toString();
			if (T.isNotEmpty(labelName)) {
				createTagEdit.setText(labelName);
				// Places the cursor after the last character of the current name.
				createTagEdit.setSelection(labelName.length());
			}
			createTagEdit.requestFocus();
			SoftInputUtil.showSoftInput(QunTagSetActivity.this, createTagEdit);
			break;
		case R.id.rl_tag_visit: // 设置访问权限
			// 跳到权限选择页面
			intent = new Intent(this, QunTagPermissionSelectActivity.class);
			// The qid goes out as a String here, not as the long it was received as.
			intent.putExtra("qid", String.valueOf(qid));
			intent.putExtra("type", 10); // 修改权限标志
			intent.putExtra("position_father", positionFather);
			intent.putExtra("position_child", positionChild);
			// 传权限数字，接收页面匹配的权限
			intent.putExtra("permission", labelData.accessibility);
			intent.putExtra("single_label_data", labelData);
			startActivity(intent);
			break;
		case R.id.rl_tag_publish: // 设置发布权限
			// 跳到权限选择页面
			intent = new Intent(this, QunTagPermissionSelectActivity.class);
			intent.putExtra("qid", String.valueOf(qid));
			intent.putExtra("type", 11); // 修改权限标志
			intent.putExtra("position_father", positionFather);
			intent.putExtra("position_child", positionChild);
			// 传权限数字，接收页面匹配的权限
			intent.putExtra("permission", labelData.writeLevel);
			intent.putExtra("single_label_data", labelData);
			startActivity(intent);
			break;
		case R.id.btn_del_tag: // 删除标签
			if (null == this.deleteDialog) {
				this.deleteDialog = new MyAlertDialog.Builder(this)
						.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Deletion starts only from the positive button; the negative
								// button just closes the dialog.
								new DelQunChannelTask(QunTagSetActivity.this).execute();
							}
						}).setTitle(R.string.message_prompt).
						setMessage(getString(R.string.XNW_QunTagSetActivity_1)).create();
			}
			this.deleteDialog.show();
			break;
		case R.id.rl_transparent_et: // 点击透明区域，隐藏编辑框
			transparentLayout.setVisibility(View.GONE);
			SoftInputUtil.hideSoftInputFromView(QunTagSetActivity.this, createTagEdit);
			setClickListenersEnabled(true);
			break;
		case R.id.btn_ok: // 点击确定，修改群标签名称
			// Trimmed, so a name of only spaces counts as empty and shows the toast instead of
			// calling the server.
			String toModTagName = createTagEdit.getText().toString().trim();
			if (T.isNotEmpty(toModTagName)) { // 名字不为空，修改名字
				new ModifyQunChannelNameTask(QunTagSetActivity.this,
						toModTagName).execute();
			} else { // 名字为空，提示不能为空
				AppUtils.showToastRes(this,
						R.string.qun_tag_set_tip1, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the name overlay and restores the row listeners; only when the overlay
		// is hidden does it leave the page.
		if (transparentLayout.getVisibility() == View.VISIBLE) {
			transparentLayout.setVisibility(View.GONE);
			setClickListenersEnabled(true);
		} else {
			super.onBackPressed();
		}
	}

	/** 网络调用，修改圈标签名称 */
	private final class ModifyQunChannelNameTask extends CC.QueryTask {

		/**
		 * Holds the trimmed, non-empty name, because the OK handler starts this task only after
		 * its emptiness check.
		 */
		private final String labelName;

		public ModifyQunChannelNameTask(Context context, String labelName) {
			super(context, "", true);
			this.labelName = labelName;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The overlay closes and the listeners come back whatever the result, so a failed
			// rename also returns to the page with the old name still shown.
			transparentLayout.setVisibility(View.GONE);
			setClickListenersEnabled(true);
			if (result == 0) {
				tagNameView.setText(labelName);
				// 修改成功，需通知群标签列表页刷新
				Intent intent = new Intent();
				intent.putExtra("type", 13); // 修改群标签名称标志
				intent.putExtra("position_father", positionFather);
				intent.putExtra("position_child", positionChild);
				if (T.isNotEmpty(labelName)) {
					intent.putExtra("label_name", labelName);
				}
				// Type 13 with the positions and the new name lets the receiving list update the
				// matching entry.
				QunLabelMgr.sendWithIntent(QunTagSetActivity.this, intent, qid);
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {

			String qidStr = String.valueOf(qid);
			String channelId = labelData.channelId;
			// Builds the modify URL from the qid string, the label's channelId and the new name,
			// with the five other arguments passed as null; get returns the result code that
			// onPostExecute checks against 0.
			String url = WeiBoData.createQunChannel(qidStr,
					channelId, labelName, null, null, null, null, null, "/v1/weibo/modify_qun_channel");
			return get(url);
		}
	}

	/** 网络调用，删除圈标签 */
	private final class DelQunChannelTask extends CC.QueryTask {

		public DelQunChannelTask(Context context) {
			super(context, "", true);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Only a zero result reports type 12 and closes the page; any other result leaves the
			// page open with the label unchanged.
			if (result == 0) {
				// 删除成功，需通知群标签列表页刷新
				Intent intent = new Intent();
				intent.putExtra("type", 12); // 删除群标签标志
				intent.putExtra("position_father", positionFather);
				intent.putExtra("position_child", positionChild);
				QunLabelMgr.sendWithIntent(QunTagSetActivity.this, intent, qid);
				finish();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String qidStr = String.valueOf(qid);
			String channelId = labelData.channelId;
			String url = WeiBoData.removeQunChannel(qidStr, channelId, "/v1/weibo/remove_qun_channel");
			return get(url);
		}
	}

	/**
	 * Used by MyReceiver to reach the publish view, the visit view and labelData.
	 */
	private TextView getPublishView() {
		return publishView;
	}

	private TextView getVisitView() {
		return visitView;
	}

	private QunLabelData getLabelData() {
		return labelData;
	}
}
