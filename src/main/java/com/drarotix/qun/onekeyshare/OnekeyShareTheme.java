/*
 * Enumerates the share themes, each tied to a single implementation instance created along with
 * the enum.
 */
package com.drarotix.qun.onekeyshare;

import com.drarotix.qun.onekeyshare.themes.classic.ClassicTheme;

public enum OnekeyShareTheme {

	CLASSIC(0, new ClassicTheme());;

	private final int id;
	private final OnekeyShareThemeImpl impl;

	private OnekeyShareTheme(int id, OnekeyShareThemeImpl impl) {

		this.id = id;
		this.impl = impl;
	}

	public OnekeyShareThemeImpl getImpl() {
		return impl;
	}

	public int getId() {
		return id;
	}

	/**
	 * An unknown id falls back to CLASSIC, so this never returns null. For example, fromId(5)
	 * yields CLASSIC.
	 */
	public static OnekeyShareTheme fromId(int id) {
		for (OnekeyShareTheme theme : values()) {
			if (theme.id == id) {
				return theme;
			}
		}
		return CLASSIC;
	}

}
