/*
 * Shows a modal dialog after a share that offers two ways out, each ending the host activity.
 * showDialog inflates the layout once, sizes its container to four fifths of the screen width and
 * builds a new dialog that neither back key nor outside touch can close. One choice also clears
 * the app's activities through Xnw; the other refreshes the chat list first.
 */
package com.drarotix.qun.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ScreenUtils;

/**
 * Holds one content view across dialogs so button wiring happens once.
 */
public final class WebShareFinishDialogMgr implements View.OnClickListener{
	private final Context context;
	private final Activity activity;
	private final LayoutInflater inflater;

	private View contentView;
	private Dialog dialog;

	private TextView returnOtherView;
	private TextView returnXnwView;
	private LinearLayout container;
	private final Xnw xnw;

	public WebShareFinishDialogMgr(Context context, Activity activity, Xnw xnw) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.activity = activity;
		this.xnw = xnw;
	}

	private Dialog createDialog(View v) {
		Dialog dialog = new Dialog(context, R.style.WebShareTransparent);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setContentView(v, lp);
		// set the dialog location and size
		Window dialogWindow = dialog.getWindow();
		lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		dialog.setCanceledOnTouchOutside(false);
		// With cancel disabled, only the two buttons can leave this dialog.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Stores and returns the new dialog; redisplay relies on this having run.
	 */
	public Dialog showDialog() {
		if (contentView == null) {
			contentView = inflater
					.inflate(R.layout.web_share_finish_dialog, null);
			returnOtherView = contentView.findViewById(R.id.tv_return_other);
			returnXnwView = contentView.findViewById(R.id.tv_return_xnw);
			container = contentView.findViewById(R.id.ll_container);
			ViewGroup.LayoutParams VP = container.getLayoutParams();
			// Width is set on the inner container, e.g. a 720 px screen gives 576 px.
			VP.width = (int) (ScreenUtils.getScreenWidth(context) * 4.0F / 5.0F);
			container.setLayoutParams(VP);
			returnOtherView.setOnClickListener(this);
			returnXnwView.setOnClickListener(this);
		}

		return dialog = createDialog(contentView);
	}

	public boolean isDialogNull() {
		return dialog == null;
	}

	/**
	 * Requires showDialog first, because it shows the stored dialog.
	 */
	public void redisplay() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes this activity and then clears the activities tracked by Xnw.
		case R.id.tv_return_other:
			activity.finish();
			xnw.clearActivities();
			
			break;
		// Reloads the chat list so the shared message appears, then finishes only this activity.
		case R.id.tv_return_xnw:
			ChatListManager.invalidate();
			ChatListManager.refresh(context, AppUtils.getUserId());
			activity.finish();
			break;
		}
	}
}
