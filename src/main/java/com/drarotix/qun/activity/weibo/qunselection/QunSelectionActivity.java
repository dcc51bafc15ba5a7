/*
 * Selection screen that inflates its layout, wires the OK button and keeps the frame container,
 * then reads two string extras from the launching intent. onCreate fixes the order: views first,
 * then extras, then the fragment step, which in mode 0 looks up a QunFragment by fragmentTag.
 */
package com.drarotix.qun.activity.weibo.qunselection;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public class QunSelectionActivity extends BaseActivity {
	private int mode = 0;
	private FrameLayout frameLayout;
	private String fragmentTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_selection2);
		initViews();
		readIntentExtras();
		ensureFragment();
	}
	private void ensureFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction();
		// Only mode 0 takes the fragment path; with any other mode neither the lookup nor
		// onFragmentReady runs.
		if (mode == 0) {
			QunFragment fragment = (QunFragment) fragmentManager
					.findFragmentByTag(fragmentTag);
			if (fragment == null) {
				QunFragment.newInstance();
			}
			// Reached whether or not the tag lookup found a fragment.
			onFragmentReady();
		}
	}

	private void onFragmentReady() {
	}

	private void initViews() {
		Button btnOk = findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(okClickListener);
		frameLayout = findViewById(R.id.frame_layout);
	}

	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	private void readIntentExtras() {
		Intent intent = getIntent();
		intent.getStringExtra("asds");
		intent.getStringExtra("tyy");
	}
}
