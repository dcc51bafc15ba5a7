/*
 * Fetches personal info for a user and caches it. execute() posts passport, gid and uid to
 * get_personal_info, and the nested listener type handles the reply on the background path.
 * Because the constructor accepts only OnApiListener, every caller gets this caching step unless a
 * subclass overrides onSuccessInBackground.
 */
package com.drarotix.qun.activity.settings.modify.task;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public final class PersonInfoTask extends ApiWorkflow {
    private final String uid;
    private final String gid;
    private final String passport;

    public PersonInfoTask(String tag, boolean showDialog, Activity activity,
                          OnApiListener listener, String passport, String uid, String gid) {
        super(tag, showDialog, activity, listener);
        this.uid = uid;
        this.gid = gid;
        this.passport = passport;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                + "/v1/weibo/get_personal_info", false);
        b.addString("passport", passport);
        b.addString("gid", gid);
        b.addString("uid", uid);

        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }

    public static abstract class OnApiListener extends OnWorkflowListener {
        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {
            JSONObject userObj = json.optJSONObject("user");
            if (T.isNonEmptyJsonObject(userObj)) {
                String level = CacheMyAccountInfo.getStringPref(Xnw.getInstance(), OnlineData.getCurrentGidFor(), "xcion_level");
                int growthValue = CacheMyAccountInfo.getIntPref(Xnw.getInstance(), OnlineData.getCurrentGidFor(), "xcion_growth_value");
                // Sets the alert flag only when the level string changed, growth rose and the
                // cached growth was positive. For example, a cached level 3 with growth 120 and a
                // reply of level 4 with growth 150 sets it, while a cached growth of 0 never does.
                if (!userObj.optString("level").equals(level) && userObj.optInt("growth_value") > growthValue && growthValue > 0) {
                    CacheMyAccountInfo.putBooleanPref(Xnw.getInstance(), OnlineData.getCurrentGidFor(), "xcoin_isshow_alert", true);
                }
                // Runs after the comparison, so the check reads the values cached before this
                // reply's user object is saved.
                CacheMyAccountInfo.saveAccountInfo(Xnw.getInstance(), OnlineData.getCurrentGidFor(), userObj);
            }
        }
    }
}
