/*
 * Holds a user's basic profile and role, filled from a JSON object, a Parcel or another instance.
 * The JSON constructor and parse use the same key mapping, reading uid from the key "id" and
 * resolving role first as text and then as an int. writeToParcel and the Parcel constructor must
 * handle the eight fields in the same order: one long, six strings, then one int. CREATOR rebuilds
 * instances through that Parcel constructor.
 */
package com.drarotix.qun.domain.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseUserInfo implements Parcelable, Serializable{

	/**
	 * Changing this value makes Java serialization reject instances written with the old value.
	 */
	private static final long serialVersionUID = 407005824101483243L;
	/**
	 * 用户ID
	 */
	public long uid;
	/**
	 * 用户备注
	 */
	public String remark;
	/**
	 * 用户昵称
	 */
	public String nickname;
	/**
	 * 用户姓名
	 */
	public String nick;
	/**
	 * 帐号
	 */
	public String account;
	/**
	 * 头像地址
	 */
	public String icon;
	/**
	 * 手机号
	 */
	public String mobile;
	/**
	 * 角色
	 */
	public int role = 0;

	public BaseUserInfo(JSONObject json){
		this.uid = SafeJson.getLong(json, "id");
		this.remark = SafeJson.getString(json, "remark");
		this.nickname = SafeJson.getString(json, "nickname");
		this.nick = SafeJson.getString(json, "nick");
		this.account = SafeJson.getString(json, "account");
		this.icon = SafeJson.getString(json, "icon");
		this.mobile = SafeJson.getString(json, "mobile");

		// Role may arrive as text or as a number: a non-empty "3" gives 3 and a non-numeric
		// "admin" gives 0. An empty string falls through to reading role as an int, defaulting to
		// 0.
		String roleStr = SafeJson.getStringByKeys("", json, "role");
		if(ValueUtil.isNotEmpty(roleStr)) {
			try {
				this.role = Integer.valueOf(roleStr);
			} catch (NumberFormatException e) {
				this.role = 0;
			}
		}else {
			this.role = SafeJson.getIntByKeys(json, 0, "role");
		}
	}


	/**
	 * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
	 * field into the wrong member.
	 */
	protected BaseUserInfo (Parcel in) {
		uid = in.readLong();
		remark = in.readString();
		nickname = in.readString();
		nick = in.readString();
		account = in.readString();
		icon = in.readString();
		mobile = in.readString();
		role = in.readInt();
	}

	public static final Parcelable.Creator<BaseUserInfo> CREATOR = new Parcelable.Creator<BaseUserInfo>() {
		@Override
		public BaseUserInfo createFromParcel(Parcel source) {
			return new BaseUserInfo(source);
		}

		@Override
		public BaseUserInfo[] newArray(int size) {
			return new BaseUserInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.uid);
		dest.writeString(this.remark);
		dest.writeString(this.nickname);
		dest.writeString(this.nick);
		dest.writeString(this.account);
		dest.writeString(this.icon);
		dest.writeString(this.mobile);
		dest.writeInt(this.role);
	}


	/**
	 * Leaves every field at its Java default, with role 0.
	 */
	public BaseUserInfo(){
	}

	/**
	 * Copies field by field; strings are shared, not duplicated, and both arguments must be
	 * non-null.
	 */
	public static void copy(BaseUserInfo origin, BaseUserInfo target){
		target.uid = origin.uid;
		target.role = origin.role;
		target.remark = origin.remark;
		target.nick = origin.nick;
		target.nickname = origin.nickname;
		target.account = origin.account;
		target.icon = origin.icon;
		target.mobile = origin.mobile;
	}

	/**
	 * Uses the same mapping as the JSON constructor but on an existing instance, assigning every
	 * field again.
	 */
	public static void parse(BaseUserInfo userInfo,JSONObject json){
		userInfo.uid = SafeJson.getLong(json, "id");
		userInfo.remark = SafeJson.getString(json, "remark");
		userInfo.nickname = SafeJson.getString(json, "nickname");
		userInfo.nick = SafeJson.getString(json, "nick");
		userInfo.account = SafeJson.getString(json, "account");
		userInfo.icon = SafeJson.getString(json, "icon");
		userInfo.mobile = SafeJson.getString(json, "mobile");

		String roleStr = SafeJson.getStringByKeys("", json, "role");
		if(ValueUtil.isNotEmpty(roleStr)) {
			try {
				userInfo.role = Integer.valueOf(roleStr);
			} catch (NumberFormatException e) {
				userInfo.role = 0;
			}
		}else {
			userInfo.role = SafeJson.getIntByKeys(json, 0, "role");
		}
	}

	public long getUid() {
		return uid;
	}
}
