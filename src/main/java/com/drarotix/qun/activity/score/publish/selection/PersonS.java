/*
 * Serializable holder for one person's profile fields, read from a JSON object and exposed through
 * read-only getters.
 */
package com.drarotix.qun.activity.score.publish.selection;

import java.io.Serializable;

import org.json.JSONObject;

public final class PersonS implements Serializable{
	/**
	 * 如果你修改了这个类, 或者你必须改变serialVersionUID这个静态变量 这个类的字段是增加了,删除了; 一些类型改为原始类型(可能在之上做计算).
	 */
	private static final long serialVersionUID = 4564353598901803618L;

	private long id;
	private String identification;
	private String nick;
	private String remark;
	private String icon;
	private String realname;
	private String account;
	private boolean selected;
	
	/**
	 * Missing string keys become empty strings and a missing id becomes 0, so those getters never
	 * return null. remark always starts empty.
	 */
	public PersonS(JSONObject o) {
		// Read as a long, so ids beyond the int range survive here.
		id = o.optLong("id");
		icon = o.optString("icon", "");
		nick = o.optString("nick", "");
		account = o.optString("account", "");
		realname = o.optString("realname", "");
		remark = "";
	}
	
	public String getAccount() {
		return account;
	}
	public String getIcon() {
		return icon;
	}

	public String getRemark() {
		return remark;
	}
	
	public String getNick() {
		return nick;
	}
	
	public String getIdentification() {
		return identification;
	}
	
	public String getRealname() {
		return realname;
	}

	public long getId() {
		return id;
	}
	
	public boolean isSelected() {
		return selected;
	}

}
