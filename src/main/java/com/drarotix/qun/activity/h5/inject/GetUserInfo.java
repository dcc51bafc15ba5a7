/*
 * Serves the page's user info request. handle posts the "get_user_info" message as message 1014,
 * and sendUserInfo answers through the page callback. When the requested uid equals
 * OnlineData.getCurrentGidFor(), the answer is a success-wrapped string: "user:" followed by a
 * JSON object with id, name and an optional mobile_info. Any other uid gets an error string with
 * errcode -2.
 */
package com.drarotix.qun.activity.h5.inject;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.view.XnwWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

// 调用js接口获取用户信息
public class GetUserInfo implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("get_user_info")) {
            return Boolean.FALSE;
        }
        if (handler != null) {
            handler.obtainMessage(1014, json).sendToTarget();
        }
        return Boolean.TRUE;
    }

    public static void sendUserInfo(JSONObject json, XnwWebView xnwWebView) {
        long uid = JsDelegate.getLong(json, "uid");
        Context context = xnwWebView.getContext();
        // The uid is read from the top level or from params; only an exact match takes the success
        // path.
        if (uid == OnlineData.getCurrentGidFor()) {
            JSONStringer js = new JSONStringer();
            try {
                js.object();
                js.key("id").value(uid);
                js.key("name").value(CacheMyAccountInfo.getShortDisplayName2(context, uid));
                String mobile = CacheMyAccountInfo.getMobile(context, uid);
                // mobile_info is added only when a cached mobile number is non-empty. For uid 5
                // that gives {"id":5,"name":...,"mobile_info":{"id":5,"mobile":...}}; without a
                // number the object holds just id and name.
                if (!TextUtils.isEmpty(mobile)) {
                    js.key("mobile_info");
                    js.object();
                    {
                        js.key("id").value(uid);
                        js.key("mobile").value(mobile);
                    }
                    js.endObject();
                }
                js.endObject();
            } catch (JSONException e) {
                // A JSONException is rethrown unchecked, so the page gets no callback in that
                // case.
                throw new RuntimeException(e);
            }
            JsCallbackUtil.execCallback(xnwWebView, json, JsCallbackUtil.wrapSuccessJson("user:" + js.toString()));
        } else {
            String str = "{" +
                    "   errcode: -2," +
                    "  msg: '参数不匹配'" +
                    " }";
            JsCallbackUtil.execCallback(xnwWebView, json, str);
        }
    }
}
