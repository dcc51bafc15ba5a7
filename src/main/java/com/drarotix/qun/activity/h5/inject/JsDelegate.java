/*
 * Routes page messages to registered handlers and gives them shared value lookups. dispatchJson
 * parses the string once and offers the object to each OnEventMethod in registration order,
 * stopping at the first one that returns true. The lookups check a key at the top level first and
 * fall back to the nested "params" object.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsDelegate {

    public static int getInt(JSONObject json, String key) {
        return getIntOrDefault(json, key, 0);
    }

    /**
     * A top-level key wins even when params also has it: {"visible":0,"params":{"visible":1}}
     * gives 0. A null object gives defValue.
     */
    public static int getIntOrDefault(JSONObject json, String key, int defValue) {
        if (json == null) {
            return defValue;
        }
        if (json.has(key)) {
            return json.optInt(key);
        }
        JSONObject params = json.optJSONObject("params");
        return SJ.getInt(params, key, defValue);
    }

    /**
     * A null object gives -1, unlike getInt's 0 and getString's empty string.
     */
    public static long getLong(JSONObject json, String key) {
        if (json == null) {
            return -1;
        }
        if (json.has(key)) {
            return json.optLong(key);
        }
        JSONObject params = json.optJSONObject("params");
        return SJ.getLong(params, key);
    }

    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        if (json.has(key)) {
            return json.optString(key, "");
        }
        JSONObject params = json.optJSONObject("params");
        return SJ.getString(params, key);
    }

    /**
     * optString gives an empty string when "type" is absent, so handlers can call equals on the
     * result without a null check.
     */
    public static String getType(JSONObject json) {
        return json.optString("type");
    }

    /**
     * Handlers are kept in registration order. A handler that accepts every message, such as
     * LogMethod, hides every handler registered after it.
     */
    private final List methods = new ArrayList(48);
    private final Handler handler;

    public JsDelegate(Handler handler) {
        super();
        this.handler = handler;
    }

    public void register(OnEventMethod method) {
        methods.add(method);
    }

    /**
     * Empty input shows a toast and returns false. Unparseable JSON also returns false, with no
     * toast, and so does a message that no handler claims.
     */
    public boolean dispatchJson(String json) {
        if (TextUtils.isEmpty(json)) {
            ToastUtil.show(R.string.err_param_is_null);
            return Boolean.FALSE;
        }
        try {
            JSONObject jsJson = new JSONObject(json);
            boolean result = Boolean.FALSE;
            for (int i = 0, n = methods.size(); i < n; i++) {
                OnEventMethod method = (OnEventMethod) methods.get(i);
                result = method.handle(jsJson, handler);
                if (result) break;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }
}
