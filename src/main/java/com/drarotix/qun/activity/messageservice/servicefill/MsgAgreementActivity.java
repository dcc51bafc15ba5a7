package com.drarotix.qun.activity.messageservice.servicefill;

import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.WebWeiboActivity;

public class MsgAgreementActivity extends WebWeiboActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the inherited right-side (share) button of the title bar, which is only available
		// after super.onCreate has run.
		findViewById(R.id.iv_browser_share).setVisibility(View.GONE);
	}
}
