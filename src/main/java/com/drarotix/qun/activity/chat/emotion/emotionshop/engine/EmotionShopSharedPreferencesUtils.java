/*
 * Persists emotion-shop data in one private SharedPreferences file named emo_shop. The shop list
 * JSON is stored under a key per current user id. One more entry remembers the last user id seen,
 * so isGidChanged can detect when a different user's id is current. Every write uses apply(), so
 * it is written asynchronously.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;

public final class EmotionShopSharedPreferencesUtils {

	/**
	 * Holds the last positive user id stored by saveLastGid.
	 */
	private static final String KEY_GID = "last_gid";
	private static final String KEY_EMOTION_SHOP = "emo_shop";

	/**
	 * Builds a key per user from the current user id, for example id 42 gives "emo_shop42". Each
	 * user's shop list is therefore kept apart in the same file.
	 */
	private static String buildPrefKey() {
		final long gid = AppUtils.getCurrentUid();
		return KEY_EMOTION_SHOP + gid;
	}

	@SuppressWarnings("WeakerAccess")
	public static boolean isGidChanged() {
		final long gid = AppUtils.getCurrentUid();
		// Returns true only when both the current and the stored id are positive and they differ.
		// Before any id has been saved, the stored value defaults to 0 and the result is false.
		if (gid > 0) {
			final SharedPreferences shp = Xnw.getInstance().getSharedPreferences(KEY_EMOTION_SHOP, Context.MODE_PRIVATE);
			final long lastGid = shp.getLong(KEY_GID, 0);
			if (lastGid > 0 && lastGid != gid) {
				return true;
			}
		}
		return false;
	}

	public static void saveLastGid() {
		final SharedPreferences shp = Xnw.getInstance().getSharedPreferences(KEY_EMOTION_SHOP, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = shp.edit();
		final long gid = AppUtils.getCurrentUid();
		// A non-positive id is not written, so a previously stored id stays. apply() is still
		// called with an empty edit.
		if (gid > 0) {
			editor.putLong(KEY_GID, gid);
		}
		editor.apply();
	}

	public static void saveShopData(final String listJsonStr) {
		final SharedPreferences shp = Xnw.getInstance().getSharedPreferences(KEY_EMOTION_SHOP, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = shp.edit();
		final String key = buildPrefKey();
		editor.putString(key, listJsonStr);
		editor.apply();
	}

	public static String getShopData() {
		final SharedPreferences shp = Xnw.getInstance().getSharedPreferences(KEY_EMOTION_SHOP, Context.MODE_PRIVATE);
		// Returns null when nothing has been saved for the current user's key.
		final String shopData = shp.getString(buildPrefKey(), null);
		return shopData;
	}
}
