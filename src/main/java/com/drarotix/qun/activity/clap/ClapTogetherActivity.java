/*
 * Shows the clap entry screen; tapping the main area, if the account passes AccountCheck, opens
 * the invite result screen (forwarding qunid) when isQunInvite is set, otherwise the plain result
 * screen, then finishes itself so Back does not return here.
 */
package com.drarotix.qun.activity.clap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.AccountCheck;

public class ClapTogetherActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claptogetherpage);
		initViews();
		disableAutoFit();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string._clap);
		((RelativeLayout) findViewById(R.id.rl_press_main))
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_press_main:
			// If the account check fails, the tap does nothing and this screen stays open.
			if (AccountCheck.isAccountValid(this)) {
				Intent i = new Intent();
				if (getIntent().getBooleanExtra("isQunInvite", false)) {
					 // The qunid extra is copied as a string straight from the launching intent.
					 i.putExtra("qunid",getIntent().getStringExtra("qunid"));
					 i.setClass(this, ClapTogetherResultOfInviteActivity.class);
				} else {
					 i.setClass(this, ClapTogetherResultActivity.class);
				}
				startActivity(i);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
