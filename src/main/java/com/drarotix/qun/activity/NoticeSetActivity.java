/*
 * Notification settings screen. Five checkboxes mirror booleans in SettingHelper: each is loaded
 * from its stored value on start, and any toggle writes straight back through the matching setter
 * in onCheckedChanged. Two rows open SetQunMsgActivity, with the is_qun_rizhi extra telling it
 * which kind of message settings to show.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SettingHelper;

public class NoticeSetActivity extends BaseActivity implements View.OnClickListener
		,	CompoundButton.OnCheckedChangeListener{
	private RelativeLayout btn_qunmsgset;
	private CheckBox cb_msgreminder_1,cb_msgreminder_2,cb_msgreminder_3,cb_msgreminder_4,cb_msgreminder_5;
	private RelativeLayout rl_qunsetchat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.noticesetpage);
		initView();
	}
	
	private void initView() {
		btn_qunmsgset = this.findViewById(R.id.rl_qunmsgset);
		btn_qunmsgset.setOnClickListener(this);
		rl_qunsetchat = this.findViewById(R.id.rl_qunsetchat);
		rl_qunsetchat.setOnClickListener(this);
		cb_msgreminder_1 = (CheckBox) this.findViewById(R.id.cb_msgreminder_1);
		cb_msgreminder_2 = (CheckBox) this.findViewById(R.id.cb_msgreminder_2);
		cb_msgreminder_3 = (CheckBox) this.findViewById(R.id.cb_msgreminder_3);
		cb_msgreminder_4 = (CheckBox) this.findViewById(R.id.cb_msgreminder_4);
		cb_msgreminder_5 = (CheckBox) this.findViewById(R.id.cb_msgreminder_5);
		// Listeners are attached before setChecked below, so an initial setChecked that changes a
		// box's state, for example a stored true on a box starting unchecked, fires
		// onCheckedChanged and writes the same value back.
		cb_msgreminder_1.setOnCheckedChangeListener(this);
		cb_msgreminder_2.setOnCheckedChangeListener(this);
		cb_msgreminder_3.setOnCheckedChangeListener(this);
		cb_msgreminder_4.setOnCheckedChangeListener(this);
		cb_msgreminder_5.setOnCheckedChangeListener(this);
		boolean msgReminder = SettingHelper.getNewMsgReminder(this);
		cb_msgreminder_1.setChecked(msgReminder);
		boolean nightMsg = SettingHelper.getNightMsg(this);
		cb_msgreminder_2.setChecked(nightMsg);
		boolean msgdetail = SettingHelper.getMsgDetail(this);
		cb_msgreminder_3.setChecked(msgdetail);
		boolean noticesound = SettingHelper.getNoticeSound(this);
		cb_msgreminder_4.setChecked(noticesound);
		boolean noticevibrate = SettingHelper.getNoticeVibrate(this);
		cb_msgreminder_5.setChecked(noticevibrate);
	}

	@Override
	public void onClick(View v) {
		// Only the two rows are registered with this listener, so each click reaches one of the
		// two cases and then opens SetQunMsgActivity.
		Intent intent = new Intent(this,SetQunMsgActivity.class);
		switch (v.getId()) {
			case R.id.rl_qunmsgset:
				// 我的群日志消息 设置
				intent.putExtra("is_qun_rizhi", true);
				break;

			case R.id.rl_qunsetchat:
				// 群聊天消息设置
				intent.putExtra("is_qun_rizhi",false);
				break;
		}
		startActivity(intent);
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each checkbox id maps to exactly one SettingHelper setter; the new checked state is
		// saved immediately, with no separate save step.
		int id = buttonView.getId();
		switch (id) {
		case R.id.cb_msgreminder_1:
			SettingHelper.setNewMsgReminder(this, isChecked);
			break;
		case R.id.cb_msgreminder_2:
			SettingHelper.setNightMsg(this, isChecked);
			break;
		case R.id.cb_msgreminder_3:
			SettingHelper.setMsgDetail(this, isChecked);
			break;
		case R.id.cb_msgreminder_4:
			SettingHelper.setNoticeSound(this, isChecked);
			break;
		case R.id.cb_msgreminder_5:
			SettingHelper.setNoticeVibrate(this, isChecked);
			break;

		default:
			break;
		}

	}
}
