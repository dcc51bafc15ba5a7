/*
 * Shows the school identification screen: onCreate inflates its layout and only then does
 * initTitle look up the title view and set its text, so the two calls must stay in that order.
 */
package com.drarotix.qun.activity.identifyschool;

import android.os.Bundle;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public class IdentifySchoolActivity extends BaseActivity {

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_identify_shcool);

		initTitle();
	}

	private void initTitle() {
		titleView = findViewById(R.id.tv_title);
		titleView.setText(R.string.title_identify_school);
	}
}
