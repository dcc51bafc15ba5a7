/*
 * Saves, in the background, a named group of receivers on the server, for either homework or
 * notices. doInBackground posts the name and the selected members as JSON to the endpoint chosen
 * by mIsHomework, then passes the raw response to the base class's get. make_uids is a deprecated
 * static helper that builds a JSON array with one {qunId: [uids]} object per selected group.
 */
package com.drarotix.qun.homework;

import android.content.Context;

import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;

import java.util.ArrayList;

import com.drarotix.qun.pojo.BasicStringPair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveReceiversTeamTask extends CC.QueryTask {

	long gid;
	String name;
	ArrayList<QunWithSelectedMember> selected;
	boolean mIsHomework;

	public SaveReceiversTeamTask(Context context, long gid, String name,
			ArrayList<QunWithSelectedMember> selected,boolean isHomework) {
		super(context, "", true);
		this.gid = gid;
		this.name = name;
		this.selected = selected;
		mIsHomework = isHomework;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		ArrayList<BasicStringPair> para = new ArrayList<BasicStringPair>();
		para.add(new BasicStringPair("group_name", name));
		para.add(new BasicStringPair("receiver", QunWithSelectedMember
				.toJson(selected)));
		// The group id is sent as its decimal string; the isHomework flag given to the constructor
		// picks the work or the notice endpoint.
		String jsonStr = WeiBoData
				.requestWithList(gid + "", mIsHomework ? "/api/save_work_group" : "/api/save_notice_group", para);
		return get(jsonStr);
	}

	@Deprecated
	public static String make_uids(ArrayList<QunWithSelectedMember> selected) {
		JSONArray quns = new JSONArray();

		// Each entry becomes one single-key object, e.g. qunId 5 with members 7 and 9 gives
		// {"5":[7,9]}. Null members give an empty array, and an entry that throws is skipped.
		for (QunWithSelectedMember qwm : selected) {
			JSONObject json = new JSONObject();
			JSONArray uids = new JSONArray();
			try {
				if (qwm.members != null) {
					for (long uid : qwm.members) {
						uids.put(uid);
					}
				}
				json.put(qwm.qunId + "", uids);
				quns.put(json);
			} catch (NullPointerException e) {
				
			} catch (JSONException e) {
			}
		}

		return quns.toString();
	}

}
