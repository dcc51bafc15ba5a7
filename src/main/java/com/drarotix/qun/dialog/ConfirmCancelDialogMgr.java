/*
 * Builds, in its constructor, a centred exit-confirmation dialog showing the exit title and the
 * given tip text. Cancel only closes it. Confirm closes it, sends the EXIT_ACTION broadcast when
 * setResultCode(1) was called, and finishes the context, which must therefore be an Activity.
 */
package com.drarotix.qun.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ScreenUtils;

public final class ConfirmCancelDialogMgr implements View.OnClickListener {

	private final Context context;
	private Dialog dialog;

	private View contentView;
	private final LayoutInflater inflater;
	String tipText;


	/**
	 * Stays 0 unless setResultCode is called; only the value 1 triggers the broadcast.
	 */
	private int resultCode;

	public ConfirmCancelDialogMgr(Context context,String string) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		tipText = string;
		getDialog();
	}

	private Dialog createDialog(View view) {
		Dialog dlg = new Dialog(context, R.style.adjustable_dim_dialog_style);
		dlg.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		WindowManager.LayoutParams attrs = dlg.getWindow().getAttributes();
		attrs.gravity = Gravity.CENTER;
		// The window is four fifths of the screen width, for example 864px on a 1080px screen.
		attrs.width  = (int) (ScreenUtils.getScreenWidth( context ) * 4.0f / 5.0f);
		dlg.getWindow().setAttributes(attrs);
		// Outside touches do not close the dialog, but back still cancels it, since setCancelable
		// is left unchanged.
		dlg.setCanceledOnTouchOutside(false);
		return dlg;
	}

	public Dialog getDialog() {
		if (contentView == null) {

			contentView = inflater
					.inflate(R.layout.transpond_msg_tip_dialog,
							null);
			Button btn_cancel = contentView.findViewById(R.id.btn_cancel);
			Button btn_confirm = contentView.findViewById(R.id.btn_confirm);

			TextView tv_tip1 = contentView.findViewById(R.id.tv_tip1);
			TextView tv_tip2 = contentView.findViewById(R.id.tv_tip2);

			tv_tip1.setText(context.getResources().getString(R.string.exit));
			tv_tip2.setText(tipText);

			btn_cancel.setOnClickListener(this);
			btn_confirm.setOnClickListener(this);

		}
		// The first call makes the Dialog around the content view; later calls return that one.
		if (dialog == null) {
			dialog = createDialog(contentView);
		}
		return dialog;
	}

	/**
	 * @param resultCode
	 *            the resultCode to set
	 */
	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void show() {
		// Does nothing when no dialog exists; the constructor normally creates it through
		// getDialog.
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_cancel: // 取消
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_confirm: // 确定
			// The dialog is dismissed before finish so it does not outlive the Activity's window.
			dialog.dismiss();
			if(1==resultCode){				
				context.sendBroadcast(new Intent(Constants.EXIT_ACTION));
			}
			((Activity) context).finish();
			break;
		}
	}
}
