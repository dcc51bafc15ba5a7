/*
 * Fetches a user's personal information from get_personal_info using passport, gid and uid. Its
 * listener type, OnApiListener, caches the returned user object for the current online uid in the
 * background step, and may raise a flag to show a level alert.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.utils.PathUtil;

import org.json.JSONObject;

public class PersonInfoTask extends ApiWorkflow {

    private String passport;
    private String uid;
    private String gid;

    /**
     * The listener must be an OnApiListener rather than any OnWorkflowListener, so callers get the
     * caching below unless they override onSuccessInBackground.
     */
    public PersonInfoTask(String dlgMsg, boolean cancelable, Activity act, OnApiListener l, String passport, String uid, String gid) {
        super(dlgMsg, cancelable, act, l);
        this.uid = uid;
        this.gid = gid;
        this.passport = passport;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/get_personal_info", false);
        b.addParam("passport", passport);
        b.addParam("gid", gid);
        b.addParam("uid", uid);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }

    /**
     * 个人信息接口回调
     */
    public static abstract class OnApiListener extends OnWorkflowListener {
        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {
            JSONObject userObj = json.optJSONObject("user");
            if (DataValidator.isValid(userObj)) {
                Context cxt = Xnw.getAppContext();
                // The cache is keyed by the current online uid, not by the uid field that was sent
                // in the request.
                long uid = OnlineData.getUid();
                String level = CacheMyAccountInfo.getStringPref(cxt, uid, "xcion_level");
                int cachedGrowth = CacheMyAccountInfo.getIntPref(cxt, uid, "xcion_growth_value");
                int newGrowth = userObj.optInt("growth_value");

                // The alert flag is set only when the level has changed, growth has risen, and a
                // positive growth value was cached before. For example, cached level "3" with
                // growth 120 and server level "4" with growth 150 sets the flag; a cached growth
                // of 0 never does. The whole user object is saved afterwards in every case.
                if (!userObj.optString("level").equals(level)
                        && newGrowth > cachedGrowth
                        && cachedGrowth > 0) {
                    CacheMyAccountInfo.putBooleanPref(cxt, uid, "xcoin_isshow_alert", true);
                }
                // 缓存用户信息
                CacheMyAccountInfo.saveAccountInfo(cxt, uid, userObj);
            }
        }
    }
}
