/*
 * Keeps one boolean per current gid in the private "pwd_modify" preferences file. Both methods
 * rebuild the key from OnlineData on every call, so the value follows whichever gid is current at
 * that moment.
 */
package com.drarotix.qun.activity.settings.modify.password;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.engine.online.OnlineData;

public final class PwdModifySharePreference {

    /**
     * For gid 42 the key is "modified42".
     */
    private static String buildKey() {
        final long currentGid = OnlineData.getCurrentGidFor();
        return "modified" + currentGid;
    }

    public static boolean isPwdModified(final Context context) {
        final int flag = Context.MODE_PRIVATE;
        final SharedPreferences sp = context.getSharedPreferences("pwd_modify", flag);
        final String key = buildKey();
        // Returns true when nothing has been stored under this key yet.
        return sp.getBoolean(key, true);
    }

    public static void setPwdModified(final Context context, final boolean modified) {
        final int flag = Context.MODE_PRIVATE;
        final SharedPreferences sp = context.getSharedPreferences("pwd_modify", flag);
        final SharedPreferences.Editor edit = sp.edit();

        final String key = buildKey();
        edit.putBoolean(key, modified);
        edit.apply();
    }

}
