/*
 * Shows the activity_other_person_info_more layout and nothing else; this activity has no
 * listeners and no data loading.
 */
package com.drarotix.qun.activity.friends;

import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public final class OtherPersonInfoMoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_person_info_more);
	}

}
