package com.drarotix.qun.db;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.datadefine.PhoneUser;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The phone book merged with the accounts found for it ("people from my contacts").
 *
 * The list is kept in memory. reloadContacts reads the device contacts on a worker thread, matches
 * each normalized number against DbComer (filled from /v1/weibo/get_iam_come by ComerManager), and
 * broadcasts Constants.ACTION_PHONE_CONTACTS_LOADED with "err" 0 when done (-1 when the contacts
 * could not be read, e.g. without permission).
 *
 * Order of the list: friends (type 1), then other registered users (type 0), then unregistered
 * contacts (type 2) by pinyin.
 */
public final class DbPhoneUser {

    private static final DbPhoneUser INSTANCE = new DbPhoneUser();
    private static Context sContext;

    private final Object lock = new Object();
    private ArrayList<PhoneUser> contacts = new ArrayList<PhoneUser>();
    private boolean loaded;
    private boolean loading;

    private DbPhoneUser() {
    }

    public static DbPhoneUser getInstance() {
        return INSTANCE;
    }

    /** Sets the context used to read contacts; the first call also starts the first load. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        boolean first;
        synchronized (DbPhoneUser.class) {
            first = sContext == null;
            if (first) {
                sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            }
        }
        if (first) {
            INSTANCE.reloadContacts();
        }
    }

    /**
     * A copy of the list; with a keyword only the entries whose name, number, account or pinyin
     * contains it (case-insensitive). Empty (never null) before the first load finishes.
     */
    public ArrayList<PhoneUser> getContacts(String keyword) {
        ArrayList<PhoneUser> all;
        synchronized (lock) {
            all = new ArrayList<PhoneUser>(contacts);
        }
        if (TextUtils.isEmpty(keyword)) {
            return all;
        }
        String key = keyword.toLowerCase(Locale.US);
        ArrayList<PhoneUser> result = new ArrayList<PhoneUser>();
        for (PhoneUser user : all) {
            if (contains(user.nickname, key) || contains(user.mobile, key)
                    || contains(user.account, key) || contains(user.pinyin, key)) {
                result.add(user);
            }
        }
        return result;
    }

    public boolean isLoaded() {
        synchronized (lock) {
            return loaded;
        }
    }

    /** Re-reads the phone book in the background; a reload already running is not repeated. */
    public void reloadContacts() {
        synchronized (lock) {
            if (loading || sContext == null) {
                return;
            }
            loading = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int err = -1;
                try {
                    ArrayList<PhoneUser> list = load(sContext);
                    if (list != null) {
                        synchronized (lock) {
                            contacts = list;
                            loaded = true;
                        }
                        err = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    synchronized (lock) {
                        loading = false;
                    }
                }
                Intent intent = new Intent(Constants.ACTION_PHONE_CONTACTS_LOADED);
                intent.putExtra("err", err);
                sContext.sendBroadcast(intent);
            }
        }, "DbPhoneUser").start();
    }

    private static ArrayList<PhoneUser> load(Context context) {
        Cursor c;
        try {
            c = PhoneUtils.queryContacts(context);
        } catch (Exception e) {
            return null;
        }
        if (c == null) {
            return null;
        }
        Map<String, DbComer.Comer> comers = readComers();
        ArrayList<PhoneUser> friends = new ArrayList<PhoneUser>();
        ArrayList<PhoneUser> users = new ArrayList<PhoneUser>();
        ArrayList<PhoneUser> others = new ArrayList<PhoneUser>();
        Set<String> seen = new HashSet<String>();
        try {
            // Columns as used by ComerManager: 0 number, 1 display name.
            while (c.moveToNext()) {
                String number = PhoneUtils.formatMobile(c.getString(0));
                if (TextUtils.isEmpty(number) || !seen.add(number)) {
                    continue;
                }
                String name = c.getString(1);
                PhoneUser user = new PhoneUser();
                user.mobile = number;
                user.phone = number;
                user.nickname = TextUtils.isEmpty(name) ? number : name;
                user.pinyin = pinyinOf(user.nickname);
                DbComer.Comer comer = comers.get(number);
                if (comer != null && comer.uid > 0) {
                    user.userId = comer.uid;
                    user.uid = comer.uid;
                    user.account = comer.account;
                    user.avatarUrl = comer.iconUrl;
                    user.userJson = toJson(comer);
                    user.type = comer.isfriend != 0 ? 1 : 0;
                    (user.type == 1 ? friends : users).add(user);
                } else {
                    user.type = 2;
                    others.add(user);
                }
            }
        } finally {
            c.close();
        }
        Collections.sort(others, new Comparator<PhoneUser>() {
            @Override
            public int compare(PhoneUser a, PhoneUser b) {
                return a.pinyin.compareTo(b.pinyin);
            }
        });
        ArrayList<PhoneUser> list = new ArrayList<PhoneUser>(friends.size() + users.size() + others.size());
        list.addAll(friends);
        list.addAll(users);
        list.addAll(others);
        return list;
    }

    private static Map<String, DbComer.Comer> readComers() {
        Map<String, DbComer.Comer> map = new HashMap<String, DbComer.Comer>();
        try {
            int count = DbComer.getCount();
            for (int i = 0; i < count; i++) {
                DbComer.Comer comer = DbComer.getItem(i);
                if (comer != null && !TextUtils.isEmpty(comer.phoneNumber)) {
                    map.put(PhoneUtils.formatMobile(comer.phoneNumber), comer);
                }
            }
        } catch (Exception e) {
            // DbComer not opened yet: every contact is listed as unregistered.
            e.printStackTrace();
        }
        return map;
    }

    private static String toJson(DbComer.Comer comer) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", comer.uid);
            json.put("nickname", comer.name);
            json.put("account", comer.account);
            json.put("icon", comer.iconUrl);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** Upper-case pinyin, "#" first when it does not start with a letter; never empty. */
    private static String pinyinOf(String name) {
        String py = null;
        try {
            py = PingYinUtil.getPingYin(name);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(py)) {
            py = name == null ? "" : name;
        }
        py = py.toUpperCase(Locale.US);
        if (py.length() == 0 || py.charAt(0) < 'A' || py.charAt(0) > 'Z') {
            py = "#" + py;
        }
        return py;
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase(Locale.US).contains(key);
    }

    /** For callers that need the list type as List. */
    public List<PhoneUser> getAll() {
        return getContacts(null);
    }
}
