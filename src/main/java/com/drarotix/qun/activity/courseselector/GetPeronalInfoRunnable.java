/*
 * Fetches the signed-in user's personal info by uid and, when CqObjectUtils.isSuccess accepts the
 * reply, updates the cached account data and role list, then hands the user object to the listener
 * on the UI thread. An empty response, a rejected result or a JSON error instead reports
 * onFailedInUiThread with null, -1 and an empty message. Neither callback fires unless both
 * activity and listener are non-null.
 */
package com.drarotix.qun.activity.courseselector;

import android.app.Activity;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetPeronalInfoRunnable implements Runnable {
    private Activity activity;
    private OnWorkflowListener listener;

    @Override
    public void run() {
        final String myUid = Long.toString(OnlineData.getUid());
        // 获取个人信息
        final String response = WeiBoData.searchByUidKeyword(myUid, "/v1/weibo/get_personal_info", myUid, "");
        boolean success = false;
        if(T.isNotEmpty(response)){
            try {
                JSONObject json = new JSONObject(response);
                success = CqObjectUtils.isSuccess(json);
                if(success){
                    // getJSONObject throws when user is missing, and the catch below turns that
                    // into a failure.
                    final JSONObject user = json.getJSONObject("user");
                    final String myLevel = CacheMyAccountInfo.getStringPref(Xnw.getContext(), OnlineData.getUid(), "xcion_level");
                    final int localGrowth = CacheMyAccountInfo.getIntPref(Xnw.getContext(), OnlineData.getUid(), "xcion_growth_value");

                    // The alert flag is set only when the level text changed, growth rose and a
                    // positive growth was cached; with cached growth 0 no alert is raised.
                    if (!user.optString("level").equals(myLevel) && user.optInt("growth_value") > localGrowth && localGrowth > 0) {
                        CacheMyAccountInfo.putBooleanPref(Xnw.getContext(), OnlineData.getUid(), "xcoin_isshow_alert", true);
                    }
                    // The cached level and growth were read above, before this save.
                    CacheMyAccountInfo.saveAccountInfo(Xnw.getContext(), OnlineData.getUid(), user);
                    QunsContentProvider.updateRoleList(Xnw.getContext(), OnlineData.getUid());
                    if(null != listener && null != activity) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccessInUiThread(user);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }
        }

        if(!success && null != listener && null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFailedInUiThread(null, -1, "");
                }
            });
        }

    }
}
