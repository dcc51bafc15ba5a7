/*
 * Stores the last login mode as an int in the "login_mode" preferences file. SMS login writes 1,
 * and MainLoginActivity shows the account tab for 0 and the dynamic tab otherwise.
 */
package com.drarotix.qun.activity.login2;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginMode {

    public static void setLoginMode(Context context, int type) {
        SharedPreferences preferences = context.getSharedPreferences( "login_mode", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt( "login_mode", type );
        editor.apply();

    }

    public static int getLoginMode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences( "login_mode", Context.MODE_PRIVATE );
        // The default of 1 means the dynamic tab is shown when nothing has been stored yet.
        return preferences.getInt( "login_mode", 1 );
    }

}
