/*
 * Keeps one boolean, "modified", in the private "pwd_modify" preferences; the SetPwd4 screens use
 * it to choose titles. It reads false until setModified stores a value.
 */
package com.drarotix.qun.activity.login2.password;

import android.content.Context;
import android.content.SharedPreferences;

public class PwdModifySharePreference {

    static  public void setModified(Context context, boolean modified) {
        SharedPreferences pref = context.getSharedPreferences("pwd_modify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("modified", modified);
        // apply writes to disk in the background, and reads in the same process see the new value
        // at once.
        editor.apply();
    }

    static public boolean isModified(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pwd_modify", Context.MODE_PRIVATE);
        return pref.getBoolean("modified", false);
    }
}
