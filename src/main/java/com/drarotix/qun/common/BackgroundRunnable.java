/*
 * Base for runnables that parse a server JSON reply carrying "errcode" and "msg". Subclasses call
 * get, getArray or getList on the raw reply and then read mErrCode, mErrMsg and, where it is set,
 * mJson. The group id is fixed at construction, and the context comes from the application
 * singleton, so none of these calls depend on an Activity.
 */
package com.drarotix.qun.common;

import android.content.Context;
import android.content.res.Resources;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base runnable for background requests; parses the server's JSON reply.
 */
public abstract class BackgroundRunnable implements Runnable {
    protected final long mGid;
    protected final Context mContext;
    protected JSONObject mJson;
    /**
     * The error code left in place when the reply is empty, cannot be parsed, or has no "errcode"
     * key.
     */
    public static final int ERROR_DEFAULT = -6543;
    protected int mErrCode;
    protected String mErrMsg;

    public BackgroundRunnable(long gid){
        this.mGid = gid;
        this.mContext = Xnw.getInstance().getApplicationContext();
    }

    /**
     * With a null json this returns a string resource, or "" when the context is also null;
     * otherwise it returns optString("msg"), which is "" when the key is absent.
     */
    private static String getServerMsg(Context context, JSONObject json) {
        String msg = "";
        if (json == null) {
            if (context != null) {
                Resources res = context.getResources();
                msg = res.getString(R.string.err_server_return_1);
            }

        } else {
            msg = json.optString("msg");
        }
        return msg;
    }

    /**
     * All three fields are reset first so values from an earlier call cannot survive. An empty
     * reply leaves mErrMsg null. A reply that fails to parse leaves it "", because it is set to ""
     * before parsing. A reply with no "errcode" returns -6543.
     */
    protected int get(String result) {
        mErrCode = ERROR_DEFAULT;
        mErrMsg = null;
        mJson = null;
        try {
            if (ValueUtil.isNotEmpty(result)) {
                mErrMsg = "";
                mJson = new JSONObject(result);
                mErrCode = mJson.optInt("errcode", ERROR_DEFAULT);
                mErrMsg = getServerMsg(mContext, mJson);
            }
        } catch (NullPointerException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mErrCode;
    }

    /**
     * Unlike get and getList, this never touches mJson. An array comes back only for errcode 0 or
     * -1. A missing key throws JSONException and yields null, while mErrCode keeps the parsed
     * value.
     */
    protected JSONArray getArray(String result, String key) {
        JSONArray array = null;
        mErrCode = ERROR_DEFAULT;
        mErrMsg = null;
        try {
            if (ValueUtil.isNotEmpty(result)) {
                JSONObject json = new JSONObject(result);
                mErrCode = json.optInt("errcode", ERROR_DEFAULT);
                mErrMsg = getServerMsg(mContext, json);
                if (mErrCode == 0 || mErrCode == -1) {
                    array = json.getJSONArray(key);
                }
            }
        } catch (NullPointerException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * This stores the parsed reply in mJson but does not clear it first, so an empty reply leaves
     * mJson as an earlier call left it.
     */
    protected List<JSONObject> getList(String result, String key) {
        List<JSONObject> list = null;
        mErrCode = ERROR_DEFAULT;
        mErrMsg = null;
        try {
            if (ValueUtil.isNotEmpty(result)) {
                mJson = new JSONObject(result);
                mErrCode = mJson.optInt("errcode", ERROR_DEFAULT);
                mErrMsg = getServerMsg(mContext, mJson);
                if (mErrCode == 0 || mErrCode == -1) {
                    list = CqObjectUtils.toJsonObjectList(mJson.getJSONArray(key));
                }
            }
        } catch (NullPointerException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
