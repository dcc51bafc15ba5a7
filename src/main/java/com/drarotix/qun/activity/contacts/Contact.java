/*
 * Holds one phone contact's name, pinyin, phone, photo URI, id and section letter.
 */
package com.drarotix.qun.activity.contacts;

import android.net.Uri;

public final class Contact {
	public String name;
	public String pinyin;
	public String phone;
	public Uri photoUri;
	public long contactId;
	// 标记此联系人名字是否要以该字母重新 排列
	public String sectionLetter;
}
