/*
 * Keeps the live-interaction login data in two places: an in-memory account that callers set and
 * clear directly, and an account and token stored as strings in the app-context SharedPreferences
 * file "xnw.interaction.live". Reads return null when a key was never written or was written as
 * null.
 */
package com.drarotix.qun.activity.live.interact.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;

public class CacheUtil
{
	/**
	 * Held only in memory and separate from the stored "account" key, so it is lost with the
	 * process and setting one does not change the other.
	 */
	private static String cachedAccount;

	public static void clearCachedAccount() {
		cachedAccount = null;
	}

	public static String getCachedAccount() {
		return cachedAccount;
	}

	public static Context getContext() {
		return Xnw.getAppContext();
	}

	public static void setCachedAccount(String account) {
		cachedAccount = account;
	}

	public static String getAccount() {
		return getPreference("account");
	}

	public static String getToken() {
		return getPreference("token");
	}

	private static void putPreference(String key, String value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		// apply() saves asynchronously: later reads in this process see the value at once, but it
		// reaches disk later.
		editor.apply();
	}

	public static void setAccount(String account) {
		putPreference("account", account);
	}

	public static void setToken(String token) {
		putPreference("token", token);
	}

	private static SharedPreferences getPreferences() {
		// Mode 0 is Context.MODE_PRIVATE.
		return getContext().getSharedPreferences("xnw.interaction.live", 0);
	}

	private static String getPreference(String key) {
		return getPreferences().getString(key, null);
	}

}
