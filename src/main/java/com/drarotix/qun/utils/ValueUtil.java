/*
 * Gathers static checks and logging helpers. The checks test strings, lists, JSON values, arrays
 * and pairs for null or emptiness, and many Object-typed ones forward to T.isNotEmpty. The log
 * calls tag messages with their caller's location, and debug, warning and device-side error output
 * depend on PathUtil.isGenymotionOrDevFlag.
 */
package com.drarotix.qun.utils;

import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.pojo.StringPair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ValueUtil {

    public static void logDebug(final String message) {
        if (PathUtil.isGenymotionOrDevFlag()) {
            try {
                // A Throwable made here records the current stack; element 0 is logDebug itself,
                // so element 1 is its caller, giving a tag such as "Foo.java(42):bar".
                final Throwable throwable = new Throwable();
                final StackTraceElement[] list = throwable.getStackTrace();
                String strLog = "";
                // With fewer than two frames the tag stays empty.
                if (list.length >= 2) {
                    strLog = list[1].getFileName() + "(" + list[1].getLineNumber() + "):" + list[1].getMethodName();
                }
                Log.d(strLog, message);
            } catch (final NullPointerException e) {
                // ignore NPE
            }
        }
    }

    public static void logError(final String message) {
        try {
            final Throwable throwable = new Throwable();
            final StackTraceElement[] list = throwable.getStackTrace();
            String strLog = "";
            if (list.length >= 2) {
                strLog = list[1].getFileName() + "(" + list[1].getLineNumber() + "):" + list[1].getMethodName();
            }

            // The error goes to AppUtils.logError regardless of the dev flag, and to Logcat as
            // well only when the flag is set.
            AppUtils.logError(strLog, message);

            if (PathUtil.isGenymotionOrDevFlag()) {
                Log.e(strLog, message);
            }
        } catch (final NullPointerException e) {
            // ignore NPE
        }
    }

    public static String getStringById(int id) {
        return Xnw.getInstance().getString(id);
    }

    public static void logWarning(final Object object, final String message) {
        try {
            if (PathUtil.isGenymotionOrDevFlag()) {
                // A null object throws NullPointerException on getClass, which the catch swallows,
                // so nothing is logged.
                Log.w(object.getClass().getSimpleName(), message);
            }
        } catch (final NullPointerException e) {
            // ignore NPE
        }

    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, which never equals the main looper,
        // so this returns false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int sizeOf(List list) {
        // A null list counts as size 0, so callers can loop up to it without a null check.
        return null == list ? 0 : list.size();
    }

    public static boolean isValidPair(final Pair pair) {
        return null != pair && null != pair.first && null != pair.second;
    }

    public static boolean isValidStringPair(StringPair pair) {
        // The name must be non-empty but the value only non-null, so a pair with an empty value
        // passes.
        return null != pair && isNotEmpty(pair.getName()) && null != pair.getValue();
    }

    public static boolean isNotEmpty(final String value) {
        // Whitespace is not trimmed: " " counts as non-empty, while null and "" do not.
        return null != value && value.length() > 0 && !"".equals(value);
    }

    public static boolean isNonEmptyArrayList(final ArrayList arrayList) {
        return null != arrayList && arrayList.size() > 0;
    }

    public static boolean isNonEmptyList(final List list) {
        return null != list && list.size() > 0;
    }

    public static boolean isNonEmptyJsonArray(final JSONArray jsonArray) {
        return null != jsonArray && jsonArray.length() > 0;
    }

    public static boolean isNonEmptyJsonObject(final JSONObject jsonObject) {
        return null != jsonObject && jsonObject.length() > 0;
    }

    public static boolean isNonEmptyLongArray(final long[] array) {
        return null != array && array.length > 0;
    }

    // the same checks under the names other files call them by; see T

    public static boolean hasItems(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasText(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNotEmptyArray(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNonEmptyJson(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isValid(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNotEmptyCollection(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNotEmptyList(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isValidObject(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isJsonNotEmpty(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNonEmptyArray(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isListNotEmpty(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNotEmptyJson(final Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNonEmptyString(final String value) {
        // Unlike the Object-typed checks, this goes to the String overload isNotEmpty in this
        // class, not to T, because the argument's static type is String.
        return isNotEmpty(value);
    }

    public static String getString(int id) {
        // Delegates to getStringById, so both read from the Xnw instance.
        return getStringById(id);
    }
}
