/*
 * Turns a long press on a view into a callback carrying the account from the entry's user object.
 * bindLongClick installs a listener that passes the entry to dispatchAccount. dispatchAccount
 * calls ISearchByUser.onAccountSelected only when the entry, the account and the callback are all
 * present.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.view.View;

import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public final class NewSearchByUserMgr {

	private ISearchByUser callback;

	public NewSearchByUserMgr(ISearchByUser iSearchByUser) {
		setCallback(iSearchByUser);
	}

	private void dispatchAccount(JSONObject contentObj) {
		if (null != contentObj) {
			// optJSONObject returns null when user is missing, and whatever SJ.getString then
			// returns must still pass the T.isNotEmpty check.
			String account = SJ.getString(contentObj.optJSONObject("user"), "account");
			if (T.isNotEmpty(account)) {
				if (null != callback) {
					callback.onAccountSelected(account);
				}
			}
		}
	}

	public interface ISearchByUser {
		void onAccountSelected(String account);
	}

	private void setCallback(ISearchByUser iSearchByUser) {
		this.callback = iSearchByUser;
	}

	public void bindLongClick(View view, final JSONObject contentObj) {
		if (null != view) {
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					handleLongPress(NewSearchByUserMgr.this, contentObj);
					// Returning true consumes the long press even when no account was dispatched.
					return true;
				}
			});
		}
	}

	static void handleLongPress(NewSearchByUserMgr mgr, JSONObject contentObj) {
		mgr.dispatchAccount(contentObj);
	}
}
