/*
 * Decides whether the logged-in account is barred from posting in a given group, and shows the
 * prompt that leads to changing the phone number. isWriteDisabled reads the cached home group id
 * and the account's disable-write flag, and for other groups also the cached group data. The other
 * check and dialog methods only forward to isWriteDisabled and showDisableWriteDialog.
 */
package com.drarotix.qun.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.settings.ModifyUserPhoneActivity;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class DisableWriteMgr {
	
	public static boolean isWriteDisabled(final long qid) {
		long mHomeQid = CacheMyAccountInfo.getLongPref(
				Xnw.getInstance(), AppUtils.getLoginUid(), "myhome");

		// Without a stored home group id the account is never blocked.
		if (mHomeQid <= 0) {
			return false;
		}

		boolean isDisableWrite = CacheMyAccountInfo.isDisableWrite(
				Xnw.getInstance(), AppUtils.getLoginUid());
		if (!isDisableWrite) {
			return false;
		}

		// Only a positive qid other than the home group is looked up; the home group and ids of 0
		// or less are blocked once the flag is set. For example, with home 10, qid 10 gives true,
		// while qid 25 gives false if its cached data marks a class or course.
		if (qid > 0
				&& qid != CacheMyAccountInfo.getLongPref(Xnw.getInstance(), AppUtils.getLoginUid(), "myhome")) {
			try {
				JSONObject json_group_info = new JSONObject(
						QunsContentProvider.getData(Xnw.getInstance(), OnlineData.getCurrentGidFor(), qid));
				return !QunSrcUtil.isClassOrCourse(json_group_info);
			} catch (NullPointerException | JSONException e) {
				e.printStackTrace();
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * 显示禁止发布的提示对话框，确定后进入修改手机号页面
	 */
	public static void showDisableWriteDialog(final Context context) {
		String msg = T.getStringById(R.string.XNW_DisableWriteMgr_1);
		final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
				context).setTitle(R.string.message_prompt).setMessage(
				msg);
		builder.setPositiveButton(R.string.str_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
							Intent intent = new Intent(context, ModifyUserPhoneActivity.class);
							context.startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}


	/** Same as isWriteDisabled. */
	public static boolean isDisabled(final long qid) {
		return isWriteDisabled(qid);
	}

	/** Same as isWriteDisabled. */
	public static boolean isForbidden(final long qid) {
		return isWriteDisabled(qid);
	}

	/** Same as showDisableWriteDialog. */
	public static void showDisabledTip(final Context context) {
		showDisableWriteDialog(context);
	}

	/** Same as showDisableWriteDialog. */
	public static void showDisabledDialog(final Context context) {
		showDisableWriteDialog(context);
	}

	/** Same as showDisableWriteDialog. */
	public static void showForbidden(final Context context) {
		showDisableWriteDialog(context);
	}
}
