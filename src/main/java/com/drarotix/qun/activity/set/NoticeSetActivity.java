/*
 * Notification settings screen. It attaches a separate listener class to each of five checkboxes
 * and then loads their saved states from NoticePrefs. Two further rows open SetQunMsgActivity, and
 * they differ only in the "is_qun_rizhi" flag.
 */
package com.drarotix.qun.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.util.NoticePrefs;
import com.drarotix.qun.widget.MySetItemView;

public class NoticeSetActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticesetpage);
		bindListeners();
	}

	private void bindListeners() {
		findViewById(R.id.rl_qunmsgset).setOnClickListener(this);
		findViewById(R.id.rl_qunsetchat).setOnClickListener(this);

		CheckBox cb1 = ((MySetItemView) findViewById(R.id.rl_noticeset_1))
				.getCheckBox();
		// The listeners are attached before the saved states are applied below. So any setChecked
		// call that changes a box's state also runs that box's listener.
		cb1.setOnCheckedChangeListener(new NoticeCheckListener1(this));
		CheckBox cb3 = ((MySetItemView) findViewById(R.id.rl_noticeset_3))
				.getCheckBox();
		cb3.setOnCheckedChangeListener(new NoticeCheckListener3(this));
		CheckBox cb5 = ((MySetItemView) findViewById(R.id.rl_noticeset_5))
				.getCheckBox();
		cb5.setOnCheckedChangeListener(new NoticeCheckListener5(this));
		CheckBox cb8 = ((MySetItemView) findViewById(R.id.rl_noticeset_8))
				.getCheckBox();
		cb8.setOnCheckedChangeListener(new NoticeCheckListener8(this));
		CheckBox cb9 = ((MySetItemView) findViewById(R.id.rl_noticeset_9))
				.getCheckBox();
		cb9.setOnCheckedChangeListener(new NoticeCheckListener9(this));

		// Each box takes its initial state from its own NoticePrefs check.
		cb1.setChecked(NoticePrefs.isNotice1Enabled(this));
		cb3.setChecked(NoticePrefs.isNotice3Enabled(this));
		cb5.setChecked(NoticePrefs.isNotice5Enabled(this));
		cb8.setChecked(NoticePrefs.isNotice8Enabled(this));
		cb9.setChecked(NoticePrefs.isNotice9Enabled(this));
	}

	@Override
	public void onClick(View v) {
		// Only the two rows registered in bindListeners reach here. Both open the same screen,
		// with is_qun_rizhi true for rl_qunmsgset and false for rl_qunsetchat.
		Intent i = new Intent(this, SetQunMsgActivity.class);
		switch (v.getId()) {
		case R.id.rl_qunmsgset:
			i.putExtra("is_qun_rizhi", true);
			break;
		case R.id.rl_qunsetchat:
			i.putExtra("is_qun_rizhi", false);
			break;
		}
		startActivity(i);
	}

}
