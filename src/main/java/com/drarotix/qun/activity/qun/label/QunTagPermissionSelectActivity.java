/*
 * Lets the user pick one of three levels (open, member, master) for a single label's view
 * permission (type 10) or publish permission (type 11). onCreate reads the label, type, current
 * value and list positions from the intent, then initView titles the page and marks the current
 * level. A tap converts the row into the type's numbering and sends it with ModifyQunChannelTask.
 * On success, the result goes back through QunLabelMgr.sendWithIntent and the screen closes. Type
 * 10 numbers open/member/master as 1/2/3 and type 11 as 0/1/2, and each switch here follows that
 * mapping.
 */
package com.drarotix.qun.activity.qun.label;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.Constants;

@SuppressLint("InflateParams")
public final class QunTagPermissionSelectActivity extends BaseActivity implements
View.OnClickListener{
	private int type;//查看权限 : 10, 发布权限 : 11
	/**
	 * Value from the intent, or -1 if absent. currentPermission starts from it and changes on each
	 * tap before the server answers.
	 */
	private int permission;
	private int currentPermission;
	private String qid;
	/**
	 * Positions of the label in the parent list and among its parent's children, passed back
	 * unchanged with the result; -1 when absent.
	 */
	private int fatherPosition;
	private int childPosition;
	private QunLabelData label;
	private Intent intent;
	private TextView titleView;
	private ImageView memberCheck;
	private ImageView masterCheck;
	private ImageView openCheck;


	private void initView() {
		titleView = findViewById(R.id.tv_title);
		memberCheck = findViewById(R.id.iv_right_gou_member);
		masterCheck = findViewById(R.id.iv_right_gou_master);
		openCheck = findViewById(R.id.iv_right_gou_open);
		findViewById(R.id.rl_member).setOnClickListener(this);
		findViewById(R.id.rl_master).setOnClickListener(this);
		findViewById(R.id.rl_open).setOnClickListener(this);
		// An unknown type leaves the title empty and skips marking, so the checks keep their
		// layout visibility.
		switch(type){
			case 10:
				titleView.setText(R.string.visit_permission);//查看权限
				updateCheckVisibility();
				break;
			case 11:
				titleView.setText(R.string.publish_permission);//发布权限
				updateCheckVisibility();
				break;
			default:
				titleView.setText("");
		}
	}


	/**
	 * Maps currentPermission to the matching Constants code for the result intent, e.g. type 11
	 * with value 0 gives openPermission(). An unmatched value or type gives "".
	 */
	private String resolvePermissionCode() {
		switch (type) {
			case 10:
				switch (currentPermission) {
					case 1:
						return Constants.openPermission();
					case 2:
						return Constants.memberPermission();
					case 3:
						return Constants.masterPermission();
					default:
						return "";
				}
			case 11:
				switch (currentPermission) {
					case 0:
						return Constants.openPermission();
					case 1:
						return Constants.memberPermission();
					case 2:
						return Constants.masterPermission();
					default:
						return "";
				}
			default:
				return "";
		}
	}


	/**
	 * All three checks start hidden and only the one for the current level is shown, so at most
	 * one mark appears. For example, type 10 with value 2 shows only memberCheck.
	 */
	private void updateCheckVisibility() {
		int memberCheckState = View.INVISIBLE;
		int masterCheckState = View.INVISIBLE;
		int openCheckState = View.INVISIBLE;
		switch (type) {
			case 10:
				switch (currentPermission) {
					case 1:
						openCheckState = View.VISIBLE;
						break;
					case 2:
						memberCheckState = View.VISIBLE;
						break;
					case 3:
						masterCheckState = View.VISIBLE;
						break;
				}
				break;
			case 11:
				switch (currentPermission) {
					case 0:
						openCheckState = View.VISIBLE;
						break;
					case 1:
						memberCheckState = View.VISIBLE;
						break;
					case 2:
						masterCheckState = View.VISIBLE;
						break;
				}
				break;
		}
		// Each check is updated only when its visibility actually differs.
		if (memberCheck.getVisibility() != memberCheckState) {
			memberCheck.setVisibility(memberCheckState);
		}
		if (masterCheck.getVisibility() != masterCheckState) {
			masterCheck.setVisibility(masterCheckState);
		}
		if (openCheck.getVisibility() != openCheckState) {
			openCheck.setVisibility(openCheckState);
		}
	}


	/**
	 * choice is the row choice: 1 open, 2 member, 3 master. For type 11 it is shifted down by one,
	 * so master is 3 for type 10 and 2 for type 11. Any other choice, or an unknown type, keeps
	 * the current value.
	 */
	private void selectPermission(int choice) {
		switch (type) {
			case 10:
				currentPermission = choice;
				break;
			case 11:
				switch (choice) {
					case 1:
						currentPermission = 0;
						break;
					case 2:
						currentPermission = 1;
						break;
					case 3:
						currentPermission = 2;
						break;
				}

			default:
				break;
		}
	}


	private final class ModifyQunChannelTask extends CC.QueryTask {

		public ModifyQunChannelTask(Context ctx) {
			super(ctx, "", true);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Only the code matching the type is filled in and the other is passed as null; an
			// out-of-range value leaves both null.
			String publishCode = null;
			String visitCode = null;
			switch (type) {
				case 10:
					if (currentPermission == 1 || currentPermission == 2
							|| currentPermission == 3) {
						// The raw level number is sent as text, e.g. "2" for member under type 10.
						visitCode = String.valueOf(currentPermission);
					}
					break;
				case 11:
					if (currentPermission == 0 || currentPermission == 1
							|| currentPermission == 2) {
						publishCode = String.valueOf(currentPermission);
					}
				default:
					break;
			}
			return get(WeiBoData.createQunChannel(qid, label.channelId, null,
					null, null, null, publishCode, visitCode,
					"/v1/weibo/modify_qun_channel"));
		}

		@Override
		protected void onPostExecute(Integer rc) {
			super.onPostExecute(rc);
			// Only a result of 0 refreshes the marks, sends the result and closes. Any other
			// result keeps the screen open, with currentPermission already holding the new choice.
			if (rc == 0) {
				updateCheckVisibility();
				Intent data = new Intent();
				data.putExtra("type", type);
				data.putExtra("permission", resolvePermissionCode());
				data.putExtra("position_father", fatherPosition);
				data.putExtra("position_child", childPosition);
				QunLabelMgr.sendWithIntent(
						QunTagPermissionSelectActivity.this, data,
						Long.valueOf(qid));
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_open:
				// Rows always pass type-10 numbering (1 open, 2 member, 3 master);
				// selectPermission converts it for type 11.
				selectPermission(1);
				new ModifyQunChannelTask(QunTagPermissionSelectActivity.this).execute();
				break;
			case R.id.rl_member:
				selectPermission(2);
				new ModifyQunChannelTask(QunTagPermissionSelectActivity.this).execute();
				break;
			case R.id.rl_master:
				selectPermission(3);
				new ModifyQunChannelTask(QunTagPermissionSelectActivity.this).execute();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_tag_permission_select_page);
		intent = getIntent();
		// qid arrives as a string here and is parsed back to a long only when the result is sent.
		qid = intent.getStringExtra("qid");
		type=intent.getIntExtra("type", -1);
		permission = intent.getIntExtra("permission", -1);
		label = (QunLabelData) intent.getSerializableExtra("single_label_data");
        currentPermission=permission;
		fatherPosition = intent.getIntExtra("position_father", -1);
		childPosition = intent.getIntExtra("position_child", -1);
        initView();
	}

}
