/*
 * Entry screen of the safety service, with the product name coloured in its description. One
 * button starts device selection for a result; the other opens the card shop page in
 * WebWeiboActivity. When selection returns RESULT_OK for request 1, the map screen opens and this
 * screen closes, so Back from the map skips it.
 */
package com.drarotix.qun.activity.safe;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.WebWeiboActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.PathUtil;

public class SafeFirstPageActivity extends BaseActivity implements
		View.OnClickListener {

	private Button bindButton;
	private Button devicesButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_first_pafe);

		bindButton = findViewById(R.id.bind_btn);
		devicesButton = findViewById(R.id.get_devices_btn);
		bindButton.setOnClickListener(this);
		devicesButton.setOnClickListener(this);

		initDescription();
	}

	private void initDescription() {
		String description = String.format(
				getString(R.string.safe_xnw_desc1),
				getString(R.string.safe_xnw_desc2));
		// 商品名称改变字体颜色
		int i = description.indexOf(getString(R.string.safe_xnw_desc2));
		int j = getString(R.string.safe_xnw_desc2).length() + i;

		SpannableString sStyle = new SpannableString(description);
		sStyle.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffaa33)),
				i, j, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		TextView detailsText = findViewById(R.id.details_txt);
		detailsText.setText(sStyle);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == bindButton.getId()) {
			Intent intent = new Intent(this, SafeSelectDevicesActivity.class);
			startActivityForResult(intent, 1);
		} else if (v.getId() == devicesButton.getId()) {
			Intent intent = new Intent(this, WebWeiboActivity.class);
			// The shop URL is the web host plus a fixed path, with the user's uid as gid and the
			// passport as query parameters; e.g. uid 42 gives ...&gid=42&passport=...
			StringBuilder inputUrl = new StringBuilder(PathUtil.getWebHost());
			inputUrl.append("/security/index.php?act=card_shop");
			inputUrl.append("&gid=");
			inputUrl.append(String.valueOf(mLava.getUid()));
			inputUrl.append("&passport=");
			inputUrl.append(Xnw.getPassport());
			
			intent.putExtra("url", inputUrl.toString());
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 绑定成功
		if ( requestCode == 1
				&& resultCode == RESULT_OK ) {
			Intent intent = new Intent(this, SafeMapActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
