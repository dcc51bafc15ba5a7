/*
 * Shows a two-button confirmation before placing a phone call, with the number and "?" appended to
 * the prompt text. The negative button only dismisses.
 */
package com.drarotix.qun.activity.userinfo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

public final class DialogUtil {

	public static void showConfirmJumpDialog(final Context context, final String tel) {

		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.XNW_AddAllFriendActivity_3));
		builder.setMessage(context.getString(R.string.XNW_UserMessageActivity_3) + tel + "?");
		builder.setPositiveButton(context.getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The context is cast to Activity here, so callers have to pass an Activity or
				// this tap throws ClassCastException.
				StartActivityUtils.callPhone((Activity) context, tel);
			}
		}).setNegativeButton(context.getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		builder.show();
	}
}
