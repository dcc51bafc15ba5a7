// Stand-in for a missing part of the private floatwindow library (floatwindow.xnw.lib; the rest of it is in the tree): the player's saved
// position (in the app's preferences) and debug logging.
package floatwindow.xnw.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class SpUtil {
    private static final String PREFS = "float_window";

    private SpUtil() {
    }

    public static void log(String message) {
        Log.d("FloatWindow", message);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The saved value of the key, or the default; the default's type says which kind is read. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
