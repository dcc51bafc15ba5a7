/*
 * Maps group role names to integer levels and tests levels: owner is 0, master 1, member 2 and
 * headteacher 3.
 */
package com.drarotix.qun.activity.userinfo.utils;

public final class IdentificationUtil {

	public static final boolean isOwner(int level) {
		return level == 0;
	}

	public static final boolean isMaster(int level) {
		return level == 1;
	}

	public static final boolean isHeadteacher(int level) {
		return level == 3;
	}

	/**
	 * Any unrecognized name falls back to 2, the member level. A null argument throws
	 * NullPointerException.
	 */
	public static final int parseIdentity(String level) {
		if (level.equals("owner")) {
			return 0;
		} else if (level.equals("master")) {
			return 1;
		} else if (level.equals("member")) {
			return 2;
		} else if (level.equals("headteacher")) {
			return 3;
		}
		return 2;
	}
}
