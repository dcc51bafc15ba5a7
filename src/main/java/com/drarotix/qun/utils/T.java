package com.drarotix.qun.utils;

import android.os.Looper;
import android.util.Log;

import com.drarotix.qun.Xnw;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Short checks used all over the app: a value is "valid" (not empty) when it is not null and
 * holds something, whatever its kind (text, list, map, JSON object or array, array).
 * Also resource strings from the application context, and short logs.
 */
public final class T {
    private static final String TAG = "T";

    private T() {
    }

    public static boolean isNotEmpty(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).length() > 0;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length() > 0;
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) > 0;
        }
        return true;
    }

    public static boolean valid(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isValid(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isValidObject(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isValidText(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isValidString(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isValidJson(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isValidArray(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isValidList(Object value) {
        return isNotEmpty(value);
    }

    public static boolean hasText(Object value) {
        return isNotEmpty(value);
    }

    public static boolean hasItems(Object value) {
        return isNotEmpty(value);
    }

    public static boolean hasKeys(Object value) {
        return isNotEmpty(value);
    }

    public static boolean hasContent(Object value) {
        return isNotEmpty(value);
    }

    public static boolean hasArrayItems(Object value) {
        return isNotEmpty(value);
    }

    public static boolean notEmpty(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNotEmptyString(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNonEmptyString(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNotEmptyJson(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNotEmptyObject(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNotEmptyList(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNotEmptyArray(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNonEmptyJsonObject(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNonEmptyJsonArray(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNonEmptyList(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNonEmptyArrayList(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNonEmptyCollection(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNonEmptyArray(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNonEmptyLongArray(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getString(int resId) {
        return Xnw.getInstance().getString(resId);
    }

    public static String getStringById(int resId) {
        return getString(resId);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static void log(Object from, String msg) {
        Log.i(from == null ? TAG : from.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static boolean isNonEmpty(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNotNullOrEmpty(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isListValid(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isArrayValid(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isStringValid(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isListNotEmpty(Object value) {
        return isNotEmpty(value);
    }
}
