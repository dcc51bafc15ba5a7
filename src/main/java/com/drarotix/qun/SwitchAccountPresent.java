/*
 * Handles a deep link asking this activity to switch to another account. handleSwitchIntent checks
 * the intent URI and stores an optional target. For a uid other than the current one, it starts a
 * thread that reads the saved password from a content provider, registers the receiver and logs in
 * through OnlineData. The switch-account broadcast then clears the activities and opens the main
 * activity. unregisterAccountReceiver must be called when the activity is destroyed, and after
 * that no registration happens.
 */
package com.drarotix.qun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.datadefine.SiteBean;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.model.AppStatic;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.StartActivityUtils;

/**
 * This class handles the logic of switching account.
 */
public final class SwitchAccountPresent {
    private final BaseActivity activity;
    /**
     * Both flags are read and written only in the synchronized methods. Registration runs on the
     * background thread and unregistering on the caller's thread.
     */
    private boolean receiverRegistered;
    private boolean destroyed;
    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        private void openMain() {
            StartActivityUtils.openMainActivity(getActivity());
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also admits ACTION_ACCOUNT_CHANGED, but only ACTION_SWITCH_ACCOUNT leads
            // to any action.
            if (Constants.ACTION_SWITCH_ACCOUNT.equals(intent.getAction())) {
                Xnw.getInstance().clearActivities();
                // Activities are cleared right away, and opening the main activity is posted to
                // the UI thread.
                getActivity().runOnUiThread(() -> openMain());
            }
        }
    };

    private BaseActivity getActivity() {
        return activity;
    }

    public SwitchAccountPresent(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Register a receiver of {@link Constants#ACTION_SWITCH_ACCOUNT}
     */
    private synchronized void registerAccountReceiver() {
        // Prevents registering twice and registering after the activity was destroyed, which can
        // happen when the background switch finishes late.
        if (receiverRegistered || destroyed) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter(Constants.ACTION_SWITCH_ACCOUNT);
        filter.addAction(Constants.ACTION_ACCOUNT_CHANGED);
        activity.registerReceiver(accountReceiver, filter);
    }

    /**
     * Change the account to the given uid.
     */
    private void switchAccount(final String uid) {
        // The uid is placed in the provider path as given.
        final Uri uri = Uri.parse("content://com.drarotix.arith.engine.SchemeProvider/" + uid);
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{"password"}, null, null, null);
        if (cursor != null) {
            // A null cursor, an empty result or an empty password ends the switch without logging
            // in.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            String oldPassword = cursor.getString(0);
            cursor.close();

            if (TextUtils.isEmpty(oldPassword)) {
                return;
            }

            // The receiver is registered before login starts, so a switch broadcast sent during
            // login has a listener.
            registerAccountReceiver();
            SiteBean siteBean = SiteHelper.getSiteBean(uid);
            // Falls back to the current site when no site is stored for this uid.
            if (siteBean == null) {
                siteBean = PathUtil.getCurrentSiteBean();
            }

            OnlineData.getInstance().login(uid, oldPassword, siteBean);
        }
    }

    /**
     * Asynchronously switch the account
     */
    private void switchAccountAsync(final String uid) {
        // Keeps the provider query and the login off the calling thread.
        new Thread(() -> switchAccount(uid)).start();
    }

    /**
     * Reverse the operation of {@link #registerAccountReceiver()} at the time the activity is destroyed.
     */
    public synchronized void unregisterAccountReceiver() {
        // Setting destroyed first makes any later registerAccountReceiver from the background
        // thread return without registering.
        destroyed = true;
        if (receiverRegistered) {
            receiverRegistered = false;
            activity.unregisterReceiver(accountReceiver);
        }
    }

    /**
     * Check the uri for account switching.
     * <p>
     * Only handled when the URL parameter "source" is "arith".
     *
     * @return true if the switching action is necessary, otherwise false
     */
    public boolean handleSwitchIntent() {
        Uri uri = activity.getIntent().getData();
        if (uri == null) {
            return false;
        }

        // Only the path /switch_account with source=arith is accepted. The target is stored before
        // the uid checks, so it stays set even when the method then returns false.
        if ("/switch_account".equals(uri.getPath())
                && "arith".equals(uri.getQueryParameter("source"))) {
            String target = uri.getQueryParameter("target");
            if (target != null) {
                AppStatic.getChatStart().setParam(Uri.parse(target));
            }
        } else {
            return false;
        }

        String uid = uri.getQueryParameter("uid");
        if (uid == null) {
            return false;
        }

        // Example: uri /switch_account?source=arith&uid=42 with current uid 7 starts a switch and
        // returns true. With uid=7 it returns false.
        if (uid.equals(AppUtils.getCurrentUidString())) {
            return false;
        }

        switchAccountAsync(uid);
        return true;
    }
}
