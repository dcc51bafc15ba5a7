/*
 * Holds one third-party sign-in record: the site's authorization page, name, icon and type, plus
 * the token fields from a successful authorization. These can be restored from stored preferences.
 */
package com.drarotix.qun.activity.settings.modify.thirdlogin;

import android.content.Context;
import android.content.SharedPreferences;

public final class OauthData {
	/**
	 * 用户授权页
	 */
	public String url = "";

	/**
	 * 第三方网站名称
	 */
	public String name = "";

	/**
	 * 第三方网站图标
	 */
	public String icon = "";

	/**
	 * 第三方网站类型
	 */
	public String type = "";

	/**
	 * 授权成功的用户信息
	 */
	public String tokenType;
	public String rUid;
	public String accessToken;
	public String expiresTime;

	/**
	 * Writes into the argument, not into this instance, and returns it. A null argument returns
	 * null before any preference is read, and any missing key reads back as an empty string.
	 */
	public OauthData loadFromPrefs(Context ctx, OauthData data) {
		if (data == null)
			return null;

		SharedPreferences sp = ctx.getSharedPreferences("oauth", Context.MODE_PRIVATE);
		data.url = sp.getString("url", "");
		data.name = sp.getString("name", "");
		data.icon = sp.getString("icon", "");
		data.type = sp.getString("type", "");
		data.tokenType = sp.getString("token_type", "");
		data.rUid = sp.getString("r_uid", "");
		data.accessToken = sp.getString("access_token", "");
		data.expiresTime = sp.getString("expiresTime", "");
		return data;
	}
}
