/*
 * Lets the user finish setting up a group and create it on the server. Intent extras pick the
 * mode: if both region and school name are present, the activity builds a locked class name from
 * the enrollment, grade and class extras and submits the school fields. Otherwise it creates a
 * basic group of the other type. Tapping the right title button runs CheckQunNameTask, and its
 * onPostExecute starts CreateQunTask, so creation always follows a name check. A receiver
 * registered in onCreate and unregistered in onDestroy closes the screen on create-group
 * broadcasts, including the one this screen sends itself.
 */
package com.drarotix.qun.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善班群信息（创建班群）
 */
public final class ClassQunMsgImproveActivity extends BaseActivity implements OnClickListener{
	/**
	 * True for a basic group and false for a class group. onCreate sets it from the region and
	 * school name extras, and it is passed to CreateQunTask.
	 */
	private boolean  isCreate ;
	/**
	 * Set from the is_press extra. When true, a successful creation sends invitations and opens
	 * the new group directly instead of the usual follow-up screen.
	 */
	private   boolean isPress ;
	private TextView                  qunNameTip;
	private TextView                  titleView;
	private EditText                  qunNameEdit;
	private EditText                  qunDescEdit;
	/**
	 * These class-group fields come from intent extras in onCreate. They are sent to the server
	 * only when isCreate is false.
	 */
	private String                    schoolName;
	private String                    countyId;
	private String                    schoolNature;
	private String                    schoolEducationalSystem;
	private String                    enrollingTime;
	private String                    schoolGrade;
	private String                    schoolClass;
	private MyBroadcastReceiver receiver;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen finishes only when a request-code-1 result carries create_qun_flag 1. data is
		// read without a null check, so a RESULT_OK result for request 1 must include an Intent.
		if (resultCode == RESULT_OK && requestCode == 1 && data.getIntExtra("create_qun_flag", 0)  == 1) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				// An empty name shows a toast and sends no request. A non-empty name goes through
				// the duplicate check before creation.
				if (T.isNotEmpty(qunNameEdit.getText().toString())) {
					new CheckQunNameTask(this).execute();
				}else {
					AppUtils.showToast(ClassQunMsgImproveActivity.this, getString(R.string.XNW_ClassQunMsgImproveActivity_1), false);
				}
			break;
			default:
				break;
		}
	}

	private void initView() {
		titleView = findViewById(R.id.tv_title);
		findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
		TextView buildTv = findViewById(R.id.tv_right);
		findViewById(R.id.tv_new_comer_clear).setVisibility(View.GONE);
		TextView tv_left = findViewById(R.id.tv_left);
		tv_left.setText(R.string.create_bulid);
		tv_left.setVisibility(View.INVISIBLE);
		buildTv.setVisibility(View.VISIBLE);
		buildTv.setText(R.string.create_bulid);
		buildTv.setOnClickListener(this);
		buildTv.setTextColor(getResources().getColorStateList(R.color.selector_qun_tag_select_color));
		qunNameTip = findViewById(R.id.tv_qun_name_tip);
		qunNameEdit = findViewById(R.id.tv_qunname);
		qunDescEdit = findViewById(R.id.et_qun_desc);
		Button qunMsgNext = findViewById(R.id.btn_qunmsg_next);
		qunMsgNext.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_msg_improve);
		// The receiver is registered before the view is set up, so a create-group broadcast that
		// arrives while this screen is open can close it.
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_CREATE_QUN);
		filter.addAction(Constants.ACTION_QUN_CHANGED);
		registerReceiver(receiver, filter);
		initView();
		Intent intent = getIntent();
		isPress = intent.getBooleanExtra("is_press", false);
		String homeLabel = intent.getStringExtra("qun_label");
		Log.e("jk", "qun_label,,,," + homeLabel);
		String qunName = intent.getStringExtra("mchat_name");
		qunNameEdit.setText(qunName);

		// 班群部分
		String regionName = intent.getStringExtra("region");
		schoolName = intent.getStringExtra("school_name");
		schoolNature = intent.getStringExtra("school_nature");
		schoolEducationalSystem = intent.getStringExtra("school_educational_system");
		enrollingTime = intent.getStringExtra("enrolling_time");
		schoolGrade = intent.getStringExtra("school_grade");
		schoolClass = intent.getStringExtra("school_class");
		countyId = intent.getStringExtra("county_id");
		// Both extras must be non-empty to use class mode. String.format with %s joins the three
		// extras, so values X, Y and Z give the name XYZ, and a missing extra appears as the text
		// null.
		if (T.isNotEmpty(regionName) && T.isNotEmpty(schoolName)) {
			titleView.setText(R.string.improve_class_qun);
			String grade = String.format("%s%s%s", enrollingTime, schoolGrade, schoolClass);
			qunNameEdit.setText(grade);
			qunNameTip.setText(R.string.grade_name);
			isCreate = false;
			// The generated name cannot be edited, so the check and the creation both use it
			// exactly as built.
			qunNameEdit.setEnabled(false);
		} else {
			qunNameEdit.setText(qunName);
			titleView.setText(R.string.create_qun);
			isCreate = true;
		}
	}

	/**
	 * Closes the activity on ACTION_CREATE_QUN when the intent carries either press_together or
	 * create_qun_success. ACTION_QUN_CHANGED intents are received but never close the screen,
	 * because both branches also require ACTION_CREATE_QUN.
	 */
	private final class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			boolean isCreateSuccess = intent.getBooleanExtra("create_qun_success", false);
			if (intent.getBooleanExtra("press_together", false)) {
				if (Constants.ACTION_CREATE_QUN.equals(action)) {
					ClassQunMsgImproveActivity.this.finish();
				}
			}
			if (isCreateSuccess) {
				if (Constants.ACTION_CREATE_QUN.equals(action)) {
					ClassQunMsgImproveActivity.this.finish();
				}
			}
		}
	}

	/**
	 * 检查群名称是否重复
	 */
	private final class CheckQunNameTask extends CC.QueryTask {
		private String qunName;

		public CheckQunNameTask(Context ctxt) {
			super(ctxt, "");
		}

		@Override
		protected void onPreExecute() {
			// The name is captured here, before doInBackground runs, so the background step works
			// on a plain string rather than on the EditText.
			qunName = qunNameEdit.getText().toString();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String url = "/v1/weibo/check_qun_name";
			// onPostExecute treats the returned status 0 as a name that may be used.
			return get(WeiBoData.queryQunByName(url, qunName));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Any non-zero result ends here without creating the group.
			if (result == 0) {
				// Even after a 0 result, creation is skipped with a toast when no network is
				// available.
				if (!NetCheck.isNetworkAvailable()) {
					AppUtils.showToast(ClassQunMsgImproveActivity.this, getString(R.string.XNW_ClapTogetherResultActivity_1), false);
					return;
				}
				// Basic mode sends the str_other resource as the type. Class mode passes
				// api_qun_type_class, but the class branch of CreateQunTask does not forward
				// qunType.
				if (isCreate) {
					new CreateQunTask(ClassQunMsgImproveActivity.this, qunNameEdit.getText().toString(),
							getString(R.string.str_other),
							qunDescEdit.getText().toString(), isCreate).execute();
				} else {
					new CreateQunTask(ClassQunMsgImproveActivity.this, qunNameEdit.getText().toString(),
							getString(R.string.api_qun_type_class),
							qunDescEdit.getText().toString(), isCreate).execute();
				}
			}
		}
	}

	/**
	 * 创建群
	 */
	private final class CreateQunTask extends CC.QueryTask {
		private final Context context;
		private final String  qunName;
		private final String  qunType;
		private final String  qunDesc;
		/**
		 * A copy of isCreate at launch. It selects createQunBasic or submitQunSchoolInfo, and also
		 * which follow-up screen opens.
		 */
		private final boolean isPlainCreate;

		public CreateQunTask(Context context, String qunName, String qunType, String qunDesc, boolean isPlainCreate) {
			super(context, "", true);
			this.context = context;
			this.qunName = qunName;
			this.qunType = qunType;
			this.qunDesc = qunDesc;
			this.isPlainCreate = isPlainCreate;

		}

		@Override
		protected Integer doInBackground(Void... params) {
			String url = "/v1/weibo/create_qun";
			String uid = Long.toString(AppUtils.getLoginUid());
			int result;
			// Basic groups send name, type and description. Class groups send the school fields
			// held by the activity instead of a type.
			if (isPlainCreate) {
				result = get(WeiBoData.createQunBasic(uid, url, qunName, qunType, qunDesc));
			} else {
				result = get(WeiBoData.submitQunSchoolInfo(uid, url, qunName, qunDesc,
						countyId, schoolName, schoolNature,
						schoolEducationalSystem, enrollingTime, schoolGrade, schoolClass));
			}
			// Invitations go out only after a successful creation in the is_press flow, using the
			// qid read from the task's mJson.
			if (isPress && result == 0) {
				try {
					JSONObject object = mJson;
					String qid = object.getString("qid");
					String invite_address = getIntent().getStringExtra("invite_address"); // 地址邀请
					// The same endpoint is called twice: once with the address-invite extra and
					// once with the phone-invite extra. A missing qid or a null is caught and
					// logged, and result stays 0, so the group still counts as created.
					WeiBoData.setInviteAddressStr(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/multi_invite_to_qun",qid, invite_address);
					String invite_phones= getIntent().getStringExtra("invite_phones"); // 电话邀请
					WeiBoData.setInviteAddressStr(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/multi_invite_to_qun", qid, invite_phones);
				} catch (NullPointerException| JSONException e) {
					e.printStackTrace();
				}
			}
			return result;
		}



		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// The cache is cleared and the chat list and home data are resynced so the new
				// group shows up elsewhere in the app.
				ChatListManager.clearCache();
				ChatListManager.refreshChatList(context, AppUtils.getLoginUid());
				HomeDataManager.syncHomeData(context, AppUtils.getLoginUid());
				// optLong returns 0 when qid is absent, so the screens opened below would receive
				// the id 0.
				long qunid = mJson.optLong("qid");
				try {
					//从 is_press 入口进入时
					if (isPress) {
						 JSONObject obj = new JSONObject();
						 obj.put("id",qunid+"");
						 obj.put("full_name", qunName);
						 obj.put("icon","");
						 obj.put("uid", Long.toString(AppUtils.getCurrentUid()));
						 obj.put("follow_status", "following");
						 StartActivityUtils.openQunByObject(context, obj);
						 AppUtils.showToast(context, getString(R.string.XNW_ClassQunMsgImproveActivity_4), false);
						 sendBroadcast(new Intent().setAction(Constants.ACTION_CREATE_QUN).putExtra("press_together", true));
						 finish();
						 return;
					}
				} catch (NullPointerException | JSONException e) {
					e.printStackTrace();
				}
				// Basic groups open the created-success screen, tagged with this activity as the
				// source. Class groups are entered directly.
				if (isPlainCreate) {
					StartActivityUtils.openQunCreatedSuccess(ClassQunMsgImproveActivity.this, String.valueOf(qunid), null,
							qunName, "", "fromClassQunMsgImproveActivity");
				} else {
					StartActivityUtils.enterQunIfAllowed(ClassQunMsgImproveActivity.this, String.valueOf(qunid));
				}
				// This broadcast also reaches this activity's own receiver, which finishes it
				// because create_qun_success is true.
				Intent intent = new Intent(Constants.ACTION_CREATE_QUN).putExtra("create_qun_success", true);
				sendBroadcast(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in onCreate and is skipped if the receiver was
		// never created.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
