/*
 * Data holder for a group's fields, with nested types for its parent's name, unread message and
 * log counts, and its last weibo.
 */
package com.drarotix.qun.datadefine;

public class QunBase {
	public long id;
	public String group_last;
	public int member_count;
	public String full_name;
	public String name;
	public String pinyin;
	public String notice;
	public int top;
	public int indentity;
	public String icon;
	public int weibo_count;

	public Parent parent;

	public class Parent {
		String name;
	}

	public New_message new_message;

	public class New_message {
		int unread_group_msg;
		int unread_log;
	}

	public Last_weibo last_weibo;

	public class Last_weibo {
		long ctime;
		String content;
	}
}
