/*
 * Shows the safety-service about screen. onCreate inflates the layout and looks up the description
 * text and the call button. initDescription then colours part of each text, and a tap on the
 * button passes a fixed number to StartActivityUtils.callPhone. initDescription must run after
 * both views are found, because it reads and rewrites their text.
 */
package com.drarotix.qun.activity.safe;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.StartActivityUtils;

public class SafeAboutActivity extends BaseActivity {

	private TextView detailsText;
	private Button telButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_about);

		detailsText = findViewById(R.id.details_txt);
		telButton = findViewById(R.id.tel_btn);
		
		initDescription();
		
		telButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivityUtils.callPhone(SafeAboutActivity.this, "4000000000");
			}
		});
	}

	private void initDescription() {
		// The second string is substituted into the format of the first, then found again with
		// indexOf so that only the substituted name gets the orange span; e.g. if the name starts
		// at index 5 and is 4 characters long, the span covers 5 to 9.
		String description = String.format(getString(R.string.safe_xnw_desc1),getString(R.string.safe_xnw_desc2));
		// 商品名称改变字体颜色
		int i = description.indexOf(getString(R.string.safe_xnw_desc2));
		int j = getString(R.string.safe_xnw_desc2).length() + i;

		SpannableString sStyle = new SpannableString(description);
		sStyle.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffaa33)),
				i, j, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		detailsText.setText(sStyle);
		
		// 400电话
		String telText = telButton.getText().toString();

		SpannableString telStyle = new SpannableString(telText);
		// The span runs from the first occurrence of this digit prefix in the button's own label
		// to the label's end, so the label must contain the prefix for the start index to be
		// non-negative.
		int numberStart = telText.indexOf("400");
		int numberEnd = telText.length();
		telStyle.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffaa33)),
				numberStart, numberEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		
		telButton.setText(telStyle);
	}
}
