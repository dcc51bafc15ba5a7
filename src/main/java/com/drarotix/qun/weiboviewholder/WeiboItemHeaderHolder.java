package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

/**
 * Only supplies a Holder type; there are no members of its own.
 * The two header click handlers (the first commit's anonymous classes $1 and $2) stand below.
 */
public class WeiboItemHeaderHolder extends WeiboItemBaseModle {
	public static class Holder extends BaseHolder {
	}

	/**
	 * Click handler that opens the user page with the captured id, name and extra text.
	 */
	static class UserPageClickListener implements View.OnClickListener {
		Context context;
		long id;
		String name;
		String extra;

		@Override
		public void onClick(View v) {
			StartActivityUtils.openUserDetailWithName(context, Long.toString(id), name);
		}
	}

	static class HomePageClickListener implements View.OnClickListener {
		long id;
		String idText;
		Context context;
		String name;
		String extra;

		@Override
		public void onClick(View v) {
			// Acts only when both ids are set and differ. A non-numeric idText throws from parseLong.
			if (id > 0 && T.isValid(idText) && id != Long.parseLong(idText)) {
				// The view tag picks the destination: the home page for "to_homepage", otherwise user
				// info.
				if ("to_homepage".equals(v.getTag())) {
					StartActivityUtils.openOtherHomePage(context, idText, name, extra);
				} else {
					StartActivityUtils.startUserInfo(context, idText);
				}
			}
		}
	}

}
