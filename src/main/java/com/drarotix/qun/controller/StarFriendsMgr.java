package com.drarotix.qun.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.lava;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's star (special-care) friends: the uid list that the friend sync brings
 * ("star_uid_list"), kept in one preferences file per gid and changed locally when the user stars
 * or unstars a friend.
 */
public final class StarFriendsMgr {
    private static final String KEY_LIST = "star_uid_list";

    private StarFriendsMgr() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(
                "star_friends." + lava.GetMyGid(), Context.MODE_PRIVATE);
    }

    public static synchronized void saveStarFriendsList(Context context, JSONArray uids) {
        if (context == null || uids == null) {
            return;
        }
        prefs(context).edit().putString(KEY_LIST, uids.toString()).commit();
    }

    /** The star friends' uids, in the order stored. */
    public static synchronized List<Long> getStarFriends(Context context) {
        List<Long> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                long uid = array.optLong(i);
                if (uid > 0) {
                    list.add(uid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<Long> get_list(Context context) {
        return getStarFriends(context);
    }

    public static boolean isStarFriend(Context context, long uid) {
        return getStarFriends(context).contains(uid);
    }

    public static synchronized void addStarFriend(Context context, long uid) {
        List<Long> list = getStarFriends(context);
        if (!list.contains(uid)) {
            list.add(uid);
            saveStarFriendsList(context, new JSONArray(list));
        }
    }

    public static synchronized void removeStarFriend(Context context, long uid) {
        List<Long> list = getStarFriends(context);
        if (list.remove(Long.valueOf(uid))) {
            saveStarFriendsList(context, new JSONArray(list));
        }
    }

    public static void add(Context context, long uid) {
        addStarFriend(context, uid);
    }

    public static void remove(Context context, long uid) {
        removeStarFriend(context, uid);
    }
}
