/*
 * Shows the string from the launching intent's "msg" extra in one text view. The activity
 * registers itself with the application object on creation and removes itself on destroy.
 */
package com.drarotix.qun.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.lava;

public class ZxingShowActivity extends BaseActivity {

	private lava mApp;

	private TextView tv_show_zxing_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myzxing_show);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		initView();
		// Must follow initView, because initIntent writes into the text view that initView looks
		// up.
		initIntent();
	}

	private void initView() {
		tv_show_zxing_code = findViewById(R.id.tv_show_zxing_code);
	}

	private void initIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras at all, the text view keeps whatever the layout gives it.
		if (bundle != null) {
			tv_show_zxing_code.setText(bundle.getString("msg"));
		}
	}

	@Override
	protected void onDestroy() {
		mApp.activityRemove(this);
		super.onDestroy();
	}
}
