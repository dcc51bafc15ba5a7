/*
 * Handles the "cancel_account" page message on the calling thread without using the handler. It
 * moves the user to the login screen when possible, then removes the current account's cached data
 * and logs out. It also clears the saved login details and leaves the last room.
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.AccountCache;
import com.drarotix.qun.activity.login.LastLoginRecorder;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.activity.room.interact.event.NeChannelManager;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.utils.AppUtils;

import org.json.JSONObject;

public class CancelAccount implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("cancel_account")) {
            return Boolean.FALSE;
        }
        BaseActivity activity = Xnw.getInstance().getTopBaseActivity();
        // Navigation is skipped when the app is in the background or no activity is on top, but
        // the cleanup below runs in either case.
        if (!AppUtils.isAppBackground() && activity != null) {
            LoginActivity.jump(activity);
        }
        AccountCache accountCache = new AccountCache(Xnw.getInstance());
        long currentUid = AppUtils.getCurrentUid();
        accountCache.removeAccount(currentUid);
        Xnw.getInstance().logout();
        // The last account name is read first so that clearAccount can be given it.
        String useraccount = LavaPref.Companion.getLastAccount(Xnw.getInstance());
        LavaPref.Companion.clearAccount(Xnw.getInstance(), useraccount);
        LastLoginRecorder.reset();
        LastLoginRecorder.clearSaved(Xnw.getInstance());
        NeChannelManager.leaveLastRoom();
        Xnw.getInstance().removeActivityByTag(LoginActivity.class.getSimpleName());
        return Boolean.TRUE;
    }
}
