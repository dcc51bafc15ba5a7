/*
 * A dialog that shows a caller-given layout: its confirm button finishes the hosting Activity and
 * its cancel button only dismisses. onCreate expects the layout to contain confirm_btn and
 * cancel_btn. layoutId is set only by the three-argument constructor.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;

public final class ExitTipCustomDialog extends Dialog implements
		android.view.View.OnClickListener {
	
	 Context context;

	 private Button confirmButton;
	 private Button cancelButton;
	 int layoutId;
	
	public ExitTipCustomDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ExitTipCustomDialog(Context context, int theme, int layout) {
		super(context, theme);
		this.context = context;
		this.layoutId = layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// 执行确认按钮消息
			((Activity) context).finish();
			dismiss();
			break;
		case R.id.cancel_btn:
			// 执行取消按钮消息
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		confirmButton = findViewById(R.id.confirm_btn);
		cancelButton = findViewById(R.id.cancel_btn);
		// Both buttons get the same blue text color, resolved through ContextCompat from the
		// constructor's context.
		int color = ContextCompat.getColor(context,R.color.blue_ff1E90FF);
		confirmButton.setTextColor(color);
		cancelButton.setTextColor(color);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

}
