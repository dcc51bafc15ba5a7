/*
 * Reads typed values from org.json objects without throwing. Each getter returns a default when
 * the object, key or value is missing, and it tries looser readings first, such as booleans as 1/0
 * or numbers parsed from text. The variants that take several keys try them in order and return
 * the first hit, using a sentinel to tell a hit from a miss. The increment and decrement helpers
 * read through getInt and write back with put. The later methods forward to these readers under
 * other names, so each behaves exactly like the method it calls.
 */
package com.drarotix.qun.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 相关工具类
 */
public final class SJ {

	/**
	 *  判断两个字符串是否相等
	 */
	public static boolean isEqualString(String s1, String s2) {
		return T.isNotEmpty(s1) ? s1.equals(s2) : !T.isNotEmpty(s2);
	}

	/**
	 * A missing or unreadable value counts as 0, so the first call stores 1. A JSONException from
	 * put is swallowed.
	 */
	public static void incrementInt(JSONObject jso, String k) {
		int i = getInt(jso, k) + 1;
		try {
			jso.put(k, i);
		} catch (JSONException e) {
		}
	}

	public static boolean getBoolean(JSONObject jso, String key) {
		return getBoolean(jso, key, false);
	}

	/**
	 * When the value cannot be read as a boolean, the method falls back to getInt: any non-zero
	 * number, such as 2 or "5", gives true, and anything else gives false. def applies only when
	 * the object, key or value is absent.
	 */
	public static boolean getBoolean(JSONObject jso, String key, boolean def) {
		boolean ret = def;
		if (null != jso && null != key && jso.has(key)) {
			try {
				ret = jso.getBoolean(key);
			} catch (JSONException e) {
				ret = false;
				if (getInt(jso, key, 0) != 0) {
					ret = true;
				}
			}
		}
		return ret;
	}

	public static double getDouble(JSONObject jso, String key) {
		return getDouble(jso, key, 0);
	}

	/**
	 * If getDouble fails, the value's text is parsed with Double.parseDouble. If that fails too,
	 * the stack trace is printed and def is kept.
	 */
	public static double getDouble(JSONObject jso, String key, double def) {
		double ret = def;
		if (null != jso && null != key && jso.has(key)) {
			try {
				ret = jso.getDouble(key);
			} catch (NullPointerException | JSONException | NumberFormatException e) {
				try {
					ret = Double.parseDouble(jso.getString(key));
				} catch (NullPointerException | JSONException | NumberFormatException e2) {
					e2.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Keys are tried in order, and the first value getInt finds is returned. -12345678 marks a
	 * miss, so a key whose stored value is exactly -12345678 is passed over. Keys ("a","b") on
	 * {"b":3} give 3.
	 */
	public static int getIntByKeys(JSONObject jso, int def, String... keys) {
		for (String key: keys) {
			final int ret = getInt(jso, key, -12345678);
			if (-12345678 != ret) return ret;
		}
		return def;
	}

	public static int getInt(JSONObject jso, String key) {
		return getInt(jso, key, 0);
	}

	/**
	 * Three readings are tried in turn: the number itself, then a boolean as 1 or 0 (true gives
	 * 1), then Integer.parseInt of the text. If all fail, def is returned.
	 */
	public static int getInt(JSONObject jso, String key, int def) {
		int ret = def;
		if (null != jso && null != key && jso.has(key)) {
			try {
				ret = jso.getInt(key);
			} catch (JSONException e) {
				try {
					ret = jso.getBoolean(key) ? 1 : 0;
				} catch (JSONException e1) {
					try {
						ret = Integer.parseInt(jso.getString(key));
					} catch (NullPointerException | JSONException | NumberFormatException e2) {
					}
				}
			}
		}
		return ret;
	}

	public static int getIntByKeys(JSONObject jso, String... keys) {
		return getIntByKeys(jso, 0, keys);
	}

	/**
	 * Null comes back for a null object, a key T.isNotEmpty rejects, an absent key, a non-array
	 * value, or an array T.isNonEmptyJsonArray rejects, so callers only need to test for null.
	 */
	public static JSONArray getJSONArray(JSONObject jso, String key) {
		JSONArray array = null;
		if (null != jso && T.isNotEmpty(key) && jso.has(key)) {
			array = jso.optJSONArray(key);
			if (!T.isNonEmptyJsonArray(array)) {
				array = null;
			}
		}
		return array;
	}

	//兼容返回JsonObject 或者只有一个JsonObject的JsonArray的情况
	public static JSONObject getJSONObject(JSONObject jso, String key) {
		JSONObject jsonObject = null;
		if (null != jso && T.isNotEmpty(key) && jso.has(key)) {
			jsonObject = jso.optJSONObject(key);
			if (null == jsonObject) {
				JSONArray arr = jso.optJSONArray(key);
				if (T.isNonEmptyJsonArray(arr)) {
					// Only the first element is used, and the result is null when that element is
					// not an object.
					jsonObject = arr.optJSONObject(0);
				}
			}
		}
		return jsonObject;
	}

	/**
	 * Uses the same -12345678 sentinel scheme as getIntByKeys, but reads through getLong.
	 */
	public static long getLongByKeys(JSONObject jso, long def, String... keys) {
		for (String key: keys) {
			final long ret = getLong(jso, key, -12345678);
			if (-12345678 != ret) return ret;
		}
		return def;
	}

	public static long getLong(JSONObject jso, String key) {
		return getLong(jso, key, 0);
	}

	/**
	 * Falls back to Long.parseLong on the text. Unlike getInt there is no boolean step, so a value
	 * that is neither a number nor numeric text leaves def.
	 */
	public static long getLong(JSONObject jso, String key, long def) {
		long ret = def;
		if (null != jso && null != key && jso.has(key)) {
			try {
				ret = jso.getLong(key);
			} catch (JSONException e) {
				try {
					ret = Long.parseLong(jso.getString(key));
				} catch (NullPointerException | JSONException | NumberFormatException e2) {
				}
			}
		}
		return ret;
	}

	public static long getLongByKeys(JSONObject jso, String... keys) {
		return getLongByKeys(jso, 0, keys);
	}

	/**
	 * A null or empty key list throws IllegalArgumentException. A key counts as found whenever its
	 * reading is non-null, so an empty string stops the search: {"a":"","b":"x"} with keys
	 * ("a","b") gives "". defRet is returned only when no key is found.
	 */
	public static String getStringByKeys(String defRet, JSONObject jso, String... keys) {
		if (null == keys || keys.length == 0) {
			throw new IllegalArgumentException("miss key.");
		}

		for (String key: keys) {
			final String ret = getStringOrDefault(jso, key, null);
			if (null != ret) return ret;
		}
		return defRet;
	}

	public static String getString(JSONObject jso, String key) {
		String string = getStringOrDefault(jso, key, "");
		// This guard ensures the method never returns null.
		if (null == string) string = "";
		return string;
	}

	public static String getStringByKeys(JSONObject jso, String... keys) {
		return getStringByKeys("", jso, keys);
	}

	/**
	 * Three readings are tried in turn: text, then an int as its decimal text, then a boolean as
	 * "true" or "false". def is kept when all fail. The public overload further down takes defRet
	 * first, and that argument order is what tells the two apart.
	 */
	private static String getStringOrDefault(JSONObject jso, String key, String def) {
		String ret = def;
		if (null != jso && null != key && jso.has(key)) {
			try {
				ret = jso.getString(key);
			} catch (JSONException e) {
				try {
					ret = Integer.toString(jso.getInt(key));
				} catch (JSONException e1) {
					try {
						ret = Boolean.toString(jso.getBoolean(key));
					} catch (JSONException e2) {
					}
				}

			}
		}
		return ret;
	}

	/**
	 * Missing keys and values of 0 or less are left untouched, so this method never takes a count
	 * below 0: 1 becomes 0, and 0 stays 0.
	 */
	public static void decrementInt(JSONObject jso, String k) {
		final int i = getInt(jso, k);
		if (i <= 0) {
			return;
		}

		try {
			jso.put(k, i - 1);
		} catch (JSONException e) {
		}
	}

	// the same reads under the names other files call them by

	public static String optString(JSONObject jso, String key) {
		return getString(jso, key);
	}

	/** The first of the keys that the object has ("" when neither); a "" second key is no key. */
	public static String optString(JSONObject jso, String key, String otherKey) {
		return getStringByKeys(jso, key, otherKey);
	}

	public static String optString(String defRet, JSONObject jso, String... keys) {
		return getStringByKeys(defRet, jso, keys);
	}

	public static String optStringByKeys(JSONObject jso, String... keys) {
		return getStringByKeys(jso, keys);
	}

	public static String getFirstString(JSONObject jso, String... keys) {
		return getStringByKeys(jso, keys);
	}

	public static String getStringEither(JSONObject jso, String key, String otherKey) {
		return getStringByKeys(jso, key, otherKey);
	}

	public static String optFirst(JSONObject jso, String key, String otherKey) {
		return getStringByKeys(jso, key, otherKey);
	}

	public static String getStringOrDefault(String defRet, JSONObject jso, String key) {
		return getStringByKeys(defRet, jso, key);
	}

	public static String getStringWithDefault(String defRet, JSONObject jso, String key) {
		return getStringByKeys(defRet, jso, key);
	}

	/** A text field of an object inside the object. */
	public static String getNestedString(JSONObject jso, String objectKey, String key) {
		// A missing inner object passes null to getString, which yields "".
		return getString(getJSONObject(jso, objectKey), key);
	}

	/** The values of two fields joined with a comma. */
	public static String joinFields(JSONObject jso, String key, String otherKey) {
		// Missing fields read as "", so {"a":"1"} with ("a","b") gives "1,".
		return getString(jso, key) + "," + getString(jso, otherKey);
	}

	public static int optInt(JSONObject jso, String key) {
		return getInt(jso, key);
	}

	public static int optInt(JSONObject jso, String key, int def) {
		return getInt(jso, key, def);
	}

	public static int optInt(JSONObject jso, int def, String... keys) {
		return getIntByKeys(jso, def, keys);
	}

	public static int optIntWithDefault(JSONObject jso, String key, int def) {
		return getInt(jso, key, def);
	}

	public static int optIntDefault(JSONObject jso, String key, int def) {
		return getInt(jso, key, def);
	}

	public static int getIntOrDefault(JSONObject jso, String key, int def) {
		return getInt(jso, key, def);
	}

	/**
	 * Tries only these two keys, with 0 as the default.
	 */
	public static int getIntOfKeys(JSONObject jso, String key, String otherKey) {
		return getIntByKeys(jso, key, otherKey);
	}

	public static long optLong(JSONObject jso, String key, long def) {
		return getLong(jso, key, def);
	}

	public static long optLong(JSONObject jso, String... keys) {
		return getLongByKeys(jso, keys);
	}

	public static long optLong(JSONObject jso, long def, String... keys) {
		return getLongByKeys(jso, def, keys);
	}

	public static long getLongByKeysOrDefault(JSONObject jso, long def, String... keys) {
		return getLongByKeys(jso, def, keys);
	}

	/**
	 * Tries only these two keys, with 0 as the default.
	 */
	public static long getLongFallback(JSONObject jso, String key, String otherKey) {
		return getLongByKeys(jso, key, otherKey);
	}

	public static long getLongOrDefault(JSONObject jso, String key, long def) {
		return getLong(jso, key, def);
	}

	public static long getLongValue(JSONObject jso, String key) {
		return getLong(jso, key);
	}

	public static boolean optBoolean(JSONObject jso, String key) {
		return getBoolean(jso, key);
	}

	public static boolean optBoolean(JSONObject jso, String key, boolean def) {
		return getBoolean(jso, key, def);
	}

	public static JSONObject optJSONObject(JSONObject jso, String key) {
		return getJSONObject(jso, key);
	}

	public static JSONObject optJsonObject(JSONObject jso, String key) {
		return getJSONObject(jso, key);
	}

	public static JSONObject getJsonObject(JSONObject jso, String key) {
		return getJSONObject(jso, key);
	}

	public static JSONObject getObject(JSONObject jso, String key) {
		return getJSONObject(jso, key);
	}

	public static JSONArray optJSONArray(JSONObject jso, String key) {
		return getJSONArray(jso, key);
	}

	public static JSONArray optArray(JSONObject jso, String key) {
		return getJSONArray(jso, key);
	}

	public static JSONArray getArray(JSONObject jso, String key) {
		return getJSONArray(jso, key);
	}

	/** The raw value, or null when the object or the key is missing. */
	public static Object opt(JSONObject jso, String key) {
		// Unlike the typed readers, this returns the value as stored, with no conversion and no
		// default.
		return jso == null || key == null ? null : jso.opt(key);
	}

	public static Object getRaw(JSONObject jso, String key) {
		return opt(jso, key);
	}

	public static void increment(JSONObject jso, String k) {
		incrementInt(jso, k);
	}

	public static void increase(JSONObject jso, String k) {
		incrementInt(jso, k);
	}

	public static void increaseCount(JSONObject jso, String k) {
		incrementInt(jso, k);
	}

	public static void decrement(JSONObject jso, String k) {
		decrementInt(jso, k);
	}

	public static void decrease(JSONObject jso, String k) {
		decrementInt(jso, k);
	}

	public static void decreaseCount(JSONObject jso, String k) {
		decrementInt(jso, k);
	}

	public static double optDouble(JSONObject jso, String key) {
	    return getDouble(jso, key);
	}

	/**
	 * Reads through getLong, so the result is a long, and 0 when the value is absent.
	 */
	public static long getNumber(JSONObject jso, String key) {
	    return getLong(jso, key);
	}

	public static Object optValue(JSONObject jso, String key) {
	    return opt(jso, key);
	}

	public static JSONObject optJson(JSONObject jso, String key) {
	    return getJSONObject(jso, key);
	}
}
