/*
 * Keeps qun JSON objects in memory, keyed by their "id" field and reached through a lazily created
 * singleton. put stores an object only when its id is positive, and always writes into the
 * singleton's map whichever instance it is called on. get reads the map of the instance it is
 * called on.
 */
package com.drarotix.qun.activity.qun;

import android.util.SparseArray;

import com.drarotix.qun.utils.SafeJson;

import org.json.JSONObject;

public final class CacheMemoryQun {

	private static CacheMemoryQun mInstance;
	private final SparseArray<JSONObject> map;

	private static int getQunId(JSONObject o) {
		return SafeJson.getInt(o, "id");
	}

	public CacheMemoryQun() {
		map = new SparseArray<>();
	}

	public static void clear() {
		final CacheMemoryQun aq = getInstance();
		aq.map.clear();
	}

	public static CacheMemoryQun getInstance() {
		if (mInstance == null) {
			mInstance = new CacheMemoryQun();
		}
		return mInstance;
	}

	public JSONObject get(long qid) {
		return map.get((int) qid);
	}

	public void put(JSONObject o) {
		final int qid = getQunId(o);
		if (qid > 0) {
			final CacheMemoryQun aq = getInstance();
			aq.map.put(qid, o);
		}
	}
}
