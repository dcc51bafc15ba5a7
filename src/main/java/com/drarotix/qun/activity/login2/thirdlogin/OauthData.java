/*
 * Adds token fields to the route fields and copies all eight strings to and from the private
 * "oauth" SharedPreferences file, using keys that match the field names. saveLocal writes the
 * current values. getLocal fills an instance the caller passes in, so stored values appear only
 * after an earlier save.
 */
package com.drarotix.qun.activity.login2.thirdlogin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录 OauthData
 */
public class OauthData extends LoginRoute {
    public String token_type;
    public String r_uid;
    public String access_token;
    public String expiresTime;

    public void saveLocal(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("oauth", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("url", url);
        ed.putString("name", name);
        ed.putString("icon", icon);
        ed.putString("type", type);
        ed.putString("token_type", token_type);
        ed.putString("r_uid", r_uid);
        ed.putString("access_token", access_token);
        ed.putString("expiresTime", expiresTime);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getLocal in the same process already sees these values.
        ed.apply();
    }

    public OauthData getLocal(Context mContext, OauthData data) {
        // A null argument returns null. Keys that were never saved read back as empty strings, not
        // null, even for the token fields that start as null.
        if (data == null) return null;
        SharedPreferences sp = mContext.getSharedPreferences("oauth", Context.MODE_PRIVATE);
        data.url = sp.getString("url", "");
        data.name = sp.getString("name", "");
        data.icon = sp.getString("icon", "");
        data.type = sp.getString("type", "");
        data.token_type = sp.getString("token_type", "");
        data.r_uid = sp.getString("r_uid", "");
        data.access_token = sp.getString("access_token", "");
        data.expiresTime = sp.getString("expiresTime", "");
        return data;
    }
}
