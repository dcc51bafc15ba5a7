/*
 * Shows the activity_other_person_info_more layout with no further setup.
 */
package com.drarotix.qun.activity;

import android.os.Bundle;

import com.drarotix.qun.R;

public class OtherPersonInfoMoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_person_info_more);
	}
}
