/*
 * Confirms a finished binding using the DeviceItem passed in the "device" extra. It picks location
 * or school wording from the item's type, formats the success message with that wording and the
 * nickname, and colours the nickname. startUse sets RESULT_OK and closes, which the binding screen
 * passes back to its caller.
 */
package com.drarotix.qun.activity.safe;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.safe.model.DeviceItem;

public class SafeBindSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_bind_device_success);

		Intent intent = getIntent();
		DeviceItem dItem = (DeviceItem) intent.getParcelableExtra("device");
		
		String tipInfo = null;
		// Only type 0 gets the location wording; every other value gets the school wording.
		if ( dItem.getType() == 0 ) { // 定位设备
			tipInfo = getString(R.string.safe_xnw_device_location);
		} else {
			tipInfo = getString(R.string.safe_xnw_device_school);
		}
		
		TextView detailsText = findViewById(R.id.details_txt);
		String successText = String.format(getString(R.string.safe_xnw_bind_success_txt), tipInfo, dItem.getNickName());
		
		// 把昵称设置成橘黄色
		SpannableString sStyle = new SpannableString(successText);
		// indexOf finds the first occurrence, so if the same characters appear earlier in the
		// message, that earlier spot is the one coloured.
		int k = successText.indexOf(dItem.getNickName());
		int l = k + dItem.getNickName().length();
		
		sStyle.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffaa33)),
				k, l, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		
		detailsText.setText(sStyle);
	}
	
	public void startUse(View v) {
		setResult(RESULT_OK);
		finish();
	}

}
