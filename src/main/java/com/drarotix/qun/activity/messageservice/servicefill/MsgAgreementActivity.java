package com.drarotix.qun.activity.messageservice.servicefill;

import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.activity.WebWeiboActivity;

public class MsgAgreementActivity extends WebWeiboActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the inherited right-side view, which is only available after super.onCreate has
		// run.
		rightView.setVisibility(View.GONE);
	}
}
