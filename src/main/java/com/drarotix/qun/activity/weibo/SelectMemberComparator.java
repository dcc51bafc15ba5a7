package com.drarotix.qun.activity.weibo;

import com.drarotix.qun.selectpeople.UserWithId;

import java.util.Comparator;

public class SelectMemberComparator implements Comparator<Object> {

	@Override
	public int compare(Object lhs, Object rhs) {

		// Both arguments must be UserWithId or the cast throws.
		return compare((UserWithId) lhs, (UserWithId) rhs);
	}

	/**
	 * 未设置标志的用户排在前面
	 */
	private int compare(UserWithId us1, UserWithId us2) {
		// An equal selected flag ranks as a tie, so sort order within each group depends on the sort's
		// stability.
		if (us1.isSelected() == us2.isSelected()) {
			return 0;
		} else if (!us1.isSelected()) {
			return -1;
		} else {
			return 1;
		}

	}

}
