/*
 * Keeps, per user gid, SharedPreferences lists of ids whose pushes are switched off, one JSON
 * array for each of person, group chat and group log. add and remove read the array, edit it and
 * write it back through put. put commits and then broadcasts ACTION_PUSH_STATUS_CHANGE to
 * receivers registered with registerFilter. isPush is true unless the id is on the list. The many
 * public methods are aliases of add_nopush, remove_nopush and isPush.
 */
package com.drarotix.qun.engine.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;

public class PushStatusMgr {

	/**
	 * Keys inside the per-gid preferences file; typeName maps the TYPE_* constants onto them.
	 */
	private static final String PERSON_LIST = "xnw.qun.nopush.person_list";
	private static final String QUNCHAT_LIST = "xnw.qun.nopush.qunchat_list";
	private static final String QUNLOG_LIST = "xnw.qun.nopush.qunlog_list";
	public static final int TYPE_PERSON = 1;
	public static final int TYPE_QUNCHAT = 3;
	public static final int TYPE_QUNLOG = 4;

	public static void registerFilter(Context context,
			BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter(Constants.ACTION_PUSH_STATUS_CHANGE);
		context.registerReceiver(receiver, filter);
	}

	private static void sendBroadcast(Context context) {
		Intent intent = new Intent(Constants.ACTION_PUSH_STATUS_CHANGE);
		context.sendBroadcast(intent);
	}

	public static boolean isAction(Intent intent) {
		return Constants.ACTION_PUSH_STATUS_CHANGE.equals(intent.getAction());
	}

	/** 拼接的key,用gid隔离 */
	private static String keyName() {
		// Naming the file after the gid keeps a separate set of lists for each account.
		return "nopush_list." + lava.GetMyGid();
	}

	/** 拼接的key -- 字段名 */
	private static String typeName(int type) {
		String ret = "";
		// An unknown type yields the empty key.
		switch (type) {
		case TYPE_PERSON:
			ret = PERSON_LIST;
			break;
		case TYPE_QUNCHAT:
			ret = QUNCHAT_LIST;
			break;
		case TYPE_QUNLOG:
			ret = QUNLOG_LIST;
			break;
		}
		return ret;
	}

	/** 字段 -- nopush_list对象 */
	private static JSONArray get(Context context, String typename) {
		// Without a logged-in gid there are no lists, so null is returned.
		if (lava.GetMyGid() <= 0)
			return null;

		SharedPreferences settings = context.getSharedPreferences(keyName(),
				Context.MODE_PRIVATE);
		String text = settings.getString(typename, "");
		JSONArray list = null;
		try {
			// The empty default makes JSONArray throw JSONException, so get returns null until a
			// list is stored.
			list = new JSONArray(text);
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 字段 - nopush_list */
	private static void put(Context context, String typename, JSONArray list) {
		if (lava.GetMyGid() <= 0 || null == list)
			return;

		SharedPreferences settings = context.getSharedPreferences(keyName(),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(typename, list.toString());
		// commit() writes synchronously, so receivers of the following broadcast read the new
		// list.
		edit.commit();
		sendBroadcast(context);
	}

	public static void put_nopush_list(Context context, int type, JSONArray list) {
		String typename = typeName(type);
		put(context, typename, list);
	}

	private static boolean find(Context context, String typename, long id) {
		if (lava.GetMyGid() <= 0)
			return false;
		try {
			JSONArray list = get(context, typename);
			// A null list throws NullPointerException, which is caught, so find returns false and
			// pushes count as enabled.
			for (int i = 0; i < list.length(); i++) {
				if (list.optLong(i) == id)
					return true;
			}
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 不推送 加
	private static void add(final Context context, final String typename,
			final long id) {
		if (lava.GetMyGid() <= 0)
			return;
		try {
			JSONArray list = get(context, typename);
			// get returns null until something is stored, so the first add starts a new list.
			if (list == null)
				list = new JSONArray();
			for (int i = 0; i < list.length(); i++) {
				// A duplicate id returns early, with no write and no broadcast.
				if (list.optLong(i) == id)
					return;
			}
			// Ids are stored as strings; optLong reads numeric strings as numbers, so find still
			// matches them.
			list.put("" + id);
			put(context, typename, list);
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	// 不推送 减
	private static void remove(Context context, String typename, long id) {
		if (lava.GetMyGid() <= 0)
			return;
		try {
			JSONArray list = get(context, typename);
			// Only the first match is overwritten with "0", so the array keeps its length.
			for (int i = 0; i < list.length(); i++) {
				if (list.optLong(i) == id) {
					list.put(i, "0");
					break;
				}
			}
			// When no list is stored, the NullPointerException thrown above skips this write.
			put(context, typename, list);
		} catch(NullPointerException e) {
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean isPush(final Context context, final int type,
			final long id) {
		// Also true when no gid is logged in, since find then returns false.
		return !find(context, typeName(type), id);
	}

	// 不推送 加
	public static void add_nopush(final Context context, final int type,
			final long id) {
		add(context, typeName(type), id);
	}

	// 不推送 减
	public static void remove_nopush(Context context, int type, long id) {
		remove(context, typeName(type), id);
	}

	public static void saveIdListForType(Context context, int type, JSONArray list) {
		put_nopush_list(context, type, list);
	}

	public static void registerPushReceiver(Context context, BroadcastReceiver receiver) {
		registerFilter(context, receiver);
	}

	public static boolean isPushBroadcast(Intent intent) {
		return isAction(intent);
	}

	public static boolean canPush(Context context, int type, long id) {
		return isPush(context, type, id);
	}

	public static boolean isEnabled(Context context, int type, long id) {
		return isPush(context, type, id);
	}

	public static boolean isPushEnabled(Context context, int type, long id) {
		return isPush(context, type, id);
	}

	public static void addNoPush(Context context, int type, long id) {
		add_nopush(context, type, id);
	}

	public static void disable(Context context, int type, long id) {
		add_nopush(context, type, id);
	}

	public static void disablePush(Context context, int type, long id) {
		add_nopush(context, type, id);
	}

	public static void removeNoPush(Context context, int type, long id) {
		remove_nopush(context, type, id);
	}

	public static void enable(Context context, int type, long id) {
		remove_nopush(context, type, id);
	}

	public static void enablePush(Context context, int type, long id) {
		remove_nopush(context, type, id);
	}

	/** Subscribing to a group's pushes takes it off the no-push list. */
	public static void addStatus(Context context, int type, long id) {
		remove_nopush(context, type, id);
	}

	/**
	 * Unsubscribing puts the id on the no-push list.
	 */
	public static void removeStatus(Context context, int type, long id) {
		add_nopush(context, type, id);
	}
}
