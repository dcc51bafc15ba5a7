/*
 * Pairs a sending item's JSON with its send progress for one list row.
 */
package com.drarotix.qun.activity.weibolist.adapter;

import org.json.JSONObject;

public final class SendingData {
	public JSONObject json;
	public SendingProgress progress;
}
