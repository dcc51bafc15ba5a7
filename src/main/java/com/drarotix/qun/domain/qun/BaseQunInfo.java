/*
 * Fills a plain holder of public group fields from one JSON object in its constructor, using SJ's
 * lookups for each key. Most keys are snake_case, but member count is read from "memberCount" and
 * identity from "indentity", as spelled here.
 */
package com.drarotix.qun.domain.qun;

import androidx.annotation.NonNull;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public final class BaseQunInfo {
	public long qunId;
	public String name;
	public String icon;
	public String label;
	public String description;
	public int type;
	public int memberCount;
	public boolean allowJoin;
	public String pinyin;
	public boolean disableQunChat;
	public long schoolQid;
	public boolean hasOpenChannel;
	public int identity;
	public boolean isForumMode;
	public int studentCount;
	public String fullName;
	public int labelInt;

	/**
	 * A key that is missing is left to SJ's lookup defaults; the object itself must not be null.
	 */
	public BaseQunInfo(@NonNull JSONObject o) {
		qunId = SJ.optLong(o, "id");
		name = SJ.optString(o, "name");
		icon = SJ.optString(o, "icon");
		label = SJ.optString(o, "label");
		description = SJ.optString(o, "description");
		type = SJ.optInt(o, "type");
		memberCount = SJ.optInt(o, "memberCount");
		allowJoin = SJ.optBoolean(o, "allow_join");
		pinyin = SJ.optString(o, "pinyin");
		disableQunChat = SJ.optBoolean(o, "disable_qun_chat");
		schoolQid = SJ.optLong(o, "school_qid");
		hasOpenChannel = SJ.optBoolean(o, "has_open_channel");
		identity = SJ.optInt(o, "indentity");
		isForumMode = SJ.optBoolean(o, "is_forum_mode");
		studentCount = SJ.optInt(o, "student_count");
		fullName = SJ.optString(o, "full_name");
		labelInt = SJ.optInt(o, "label_int");
	}

}
