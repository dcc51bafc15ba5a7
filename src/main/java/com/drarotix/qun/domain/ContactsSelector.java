/*
 * Holds the phone contacts read from DbPhoneUser, plus a list filtered by keyword, and serves them
 * by position to a list screen. The constructor registers a receiver on the application. When
 * ACTION_PHONE_CONTACTS_LOADED arrives with err 0, the receiver re-reads both lists, and in every
 * case it broadcasts ACTION_PHONE_CONTACTS_CHANGED so the screen can refresh. Invitations run as a
 * background task that broadcasts its outcome.
 */
package com.drarotix.qun.domain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.PhoneUser;
import com.drarotix.qun.db.DbPhoneUser;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

public final class ContactsSelector {

    DbPhoneUser phoneUserDb;
    Xnw xnwApp;
    /**
     * Full unfiltered list, read in the constructor and again only after a load broadcast with err
     * 0.
     */
    private ArrayList contacts;
    private final MyReceiver receiver = new MyReceiver();
    private String filterKeyword;
    /**
     * Contacts matching filterKeyword. setFilter sets it to null whenever it clears the keyword,
     * and getCount and getItem consult it only while a keyword is set.
     */
    private ArrayList filteredContacts;

    public ContactsSelector (Xnw app) {
        xnwApp = app;
        phoneUserDb = DbPhoneUser.getInstance();
        DbPhoneUser.init(xnwApp);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_PHONE_CONTACTS_LOADED);
        xnwApp.registerReceiver(receiver, filter);

        contacts = phoneUserDb.getContacts(null);
    }

    /**
     * Sends the invite request off the main thread and reports the mobile number and error code
     * through ACTION_INVITE_RESULT, which the contacts screen reads.
     */
    private final class InvitePhoneTask extends CC.QueryTask {
        String mobile;

        public InvitePhoneTask(Context ctx, String s) {
            super(ctx, null);
            mobile = s;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The value get() returns for the invite request becomes the err extra; the login uid
            // and the mobile are sent to "/v1/weibo/invite_mobile_reg".
            Integer err = get(WeiBoData.verifyMobileCode(Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/invite_mobile_reg", mobile, "0"));
            return err;
        }

        @Override
        protected void onPostExecute(Integer err) {
            super.onPostExecute(err);

            Intent b = new Intent(Constants.ACTION_INVITE_RESULT);
            b.putExtra("mobile", mobile);
            b.putExtra("err", err);
            xnwApp.sendBroadcast(b);
        }
    }

    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.ACTION_PHONE_CONTACTS_LOADED)) {
                int err = intent.getIntExtra("err", -1);
                // A failed load keeps the previous lists but still sends the change broadcast
                // below.
                if (err == 0) {
                    contacts = phoneUserDb.getContacts(null);
                    // The filter is queried again so its results match the reloaded data; with no
                    // filter, both fields point at the same list.
                    if (T.isNotEmpty(filterKeyword)) {
                        filteredContacts = phoneUserDb.getContacts(filterKeyword);
                    } else {
                        filteredContacts = contacts;
                    }
                }

                Intent b = new Intent(Constants.ACTION_PHONE_CONTACTS_CHANGED);
                xnwApp.sendBroadcast(b);
            }
        }
    }

    public int getCount() {
        if (filterKeyword == null || filterKeyword == "") {
            return contacts.size();
        } else {
            return filteredContacts.size();
        }
    }

    /**
     * Returns null for a position outside the active list, for example 5 when that list holds 5
     * entries.
     */
    public PhoneUser getItem(int position) {
        if (filterKeyword == null || filterKeyword == "") {
            if (position >= 0 && position < contacts.size()) {
                return (PhoneUser) contacts.get(position);
            }
        } else {
            if (position >= 0 && position < filteredContacts.size()) {
                return (PhoneUser) filteredContacts.get(position);
            }
        }
        return null;
    }

    public void invitePhone(String mobile) {
        InvitePhoneTask task = new InvitePhoneTask(xnwApp, mobile);
        task.execute();
    }

    /**
     * Only asks the database to reload. This object's lists change when
     * ACTION_PHONE_CONTACTS_LOADED later arrives with err 0.
     */
    public void reloadContacts() {
        phoneUserDb.reloadContacts();
    }

    /**
     * Null or empty clears the filter, and a new key replaces the filtered list. Repeating the
     * current key skips the database query, so setFilter("ab") twice queries once.
     */
    public void setFilter(String key) {
        if (key == null || "".equals(key)) {
            filterKeyword = null;
            filteredContacts = null;
        } else if (filterKeyword == null || !key.equals(filterKeyword)) {
            filterKeyword = key;
            filteredContacts = phoneUserDb.getContacts(filterKeyword);
        }
    }


    /** Same as reloadContacts. */
    public void reload() {
        reloadContacts();
    }

    /** Same as setFilter. */
    public void start_filter(String key) {
        setFilter(key);
    }
}
