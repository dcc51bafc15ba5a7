/*
 * Builds a tree of group nodes from JSON. parseTree reads one node's fields and recurses through
 * parseTreeList on "child_list"; parseTreeList skips null or empty entries. A missing "child_list"
 * leaves children null, and childCount comes separately from "child_count", so it can differ from
 * the size of children.
 */
package com.drarotix.qun.datadefine;

import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QunTree {

	public long id;
	public String name;
	public String icon;
	public String pinyin;
	public int following;
	public int sourceType;
	public long lwid;
	public int childCount;

	public List children;

	public static QunTree parseTree(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		QunTree info = new QunTree();

		info.id = jo.optLong("id");
		info.name = jo.optString("name");
		info.icon = jo.optString("icon");
		info.pinyin = jo.optString("pinyin");
		info.following = jo.optInt("following");
		info.lwid = jo.optLong("lwid");
		// Holds whatever QunSrcUtil.getQunIconRes returns for this node's JSON.
		info.sourceType = QunSrcUtil.getQunIconRes(jo);
		info.childCount = jo.optInt("child_count");

		info.children = parseTreeList(jo.optJSONArray("child_list"));

		return info;
	}

	public static List parseTreeList(JSONArray json) {
		if (json == null) {
			return null;
		}
		List list = new ArrayList();
		for (int i = 0; i < json.length(); i++) {
			JSONObject jo = json.optJSONObject(i);
			if (!ValueUtil.isNonEmptyJsonObject(jo)) {
				continue;
			}
			list.add(parseTree(jo));

		}
		return list;
	}

}
