/*
 * Shows the clap screen and, when its main area is tapped, opens one of two result screens chosen
 * by the launching intent, then closes itself.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

public class ClapTogetherActivity extends BaseActivity implements View.OnClickListener {
	 
	private RelativeLayout rl_press_main;
	private TextView tv_title;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claptogetherpage);
		initView();
		
		disableAutoFit();
	}

	private void initView() {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(R.string._clap);
		rl_press_main = findViewById(R.id.rl_press_main);
		rl_press_main.setOnClickListener(this);
	}

	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_press_main:
			Intent resultIntent = new Intent();
			// A missing extra reads as false, so a plain launch goes to
			// ClapTogetherResultActivity. Only the invite path forwards qunid, which is null if
			// the caller did not supply it.
			boolean isQunInvite = getIntent().getBooleanExtra("isQunInvite", false);
			if(isQunInvite){
				String qunid = getIntent().getStringExtra("qunid");
				resultIntent.putExtra("qunid", qunid);
				resultIntent.setClass(this, ClapTogetherResultOfInviteActivity.class);
			}else{
				resultIntent.setClass(this, ClapTogetherResultActivity.class);
			}
			
			startActivity(resultIntent);
			// Finishing here takes this screen off the back stack, so Back from the result screen
			// does not return to it.
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

}
