package com.drarotix.qun.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.collection.ArrayMap;

import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.ActionConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * "Clap together": while started, tells the server every half second for up to five minutes that
 * this user claps here and now (/v1/weibo/one_beat_start with the position and the group); the
 * users and groups that clapped at the same time and place come back as "sub_location" notifies of
 * the persistent connection (see PushDataMgr), are kept here and announced with
 * CLAP_RESULT_ACTION. Groups come first, then users.
 */
public final class ClapData {

    /** One person (type 1) or group (type 0) found by clapping. */
    public static final class ClapMember {
        public int type;
        public long userId;
        public String nick;
        public String icon;
        public long qunId;
        public String qunName;
        public boolean isFriend;
    }

    private static final long RUN_MILLIS = 300 * 1000L;
    /** The started session that the notifies are handed to. */
    private static ClapData active;

    private final List<ClapMember> members = new ArrayList<>();
    private Context appContext;
    private long userId;
    private long qunId;
    private volatile boolean started;

    public synchronized void start(Context context, long uid, long qid) {
        appContext = context.getApplicationContext();
        userId = uid;
        qunId = qid;
        started = true;
        active = this;
        final Location location = lastLocation(appContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                while (started && begin + RUN_MILLIS >= System.currentTimeMillis()) {
                    if (sendBeat(location)) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "ClapData").start();
    }

    private boolean sendBeat(Location location) {
        Map<String, String> map = new ArrayMap<>(4);
        map.put("lati", location == null ? "0" : Double.toString(location.getLatitude()));
        map.put("longi", location == null ? "0" : Double.toString(location.getLongitude()));
        map.put("qid", Long.toString(qunId));
        String text = WeiBoData.sendRequestWithParams(Long.toString(userId), "/v1/weibo/one_beat_start", map);
        try {
            return new JSONObject(text).optInt("errcode", -1) == 0;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    private static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return best;
    }

    /** Stops clapping and tells the server. */
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        final long uid = userId;
        final long qid = qunId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new ArrayMap<>(1);
                map.put("qid", Long.toString(qid));
                WeiBoData.sendRequestWithParams(Long.toString(uid), "/v1/weibo/one_beat_stop", map);
            }
        }, "ClapDataStop").start();
    }

    /** Forgets the members found in this session. */
    public synchronized void release() {
        members.clear();
        if (active == this) {
            active = null;
        }
    }

    public synchronized int size() {
        return members.size();
    }

    public synchronized ClapMember get(int position) {
        return members.get(position);
    }

    public synchronized void setFriend(Long uid, boolean isFriend) {
        for (ClapMember member : members) {
            if (member.type == 1 && uid != null && member.userId == uid) {
                member.isFriend = isFriend;
            }
        }
    }

    /** A "sub_location" notify for the started session: its qun_list and user_list. */
    public static void dispatchPush(String content) {
        ClapData data = active;
        if (data != null && data.started) {
            data.onPush(content);
        }
    }

    private void onPush(String content) {
        try {
            JSONObject json = new JSONObject(content);
            synchronized (this) {
                addGroups(json.optJSONArray("qun_list"));
                addUsers(json.optJSONArray("user_list"));
            }
            appContext.sendBroadcast(new Intent(ActionConstants.CLAP_RESULT_ACTION));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addGroups(JSONArray list) {
        if (list == null) {
            return;
        }
        int groups = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o == null || o.optLong("id") == qunId || findGroup(o.optLong("id")) != null) {
                continue;
            }
            ClapMember member = new ClapMember();
            member.type = 0;
            member.qunId = o.optLong("id");
            member.qunName = o.optString("name");
            member.icon = o.optString("icon");
            members.add(groups++, member);
        }
    }

    private void addUsers(JSONArray list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            long id = o == null ? 0 : o.optLong("id");
            if (id == 0 || id == userId) {
                continue;
            }
            boolean isFriend = o.optInt("is_friend", 1) == 1;
            ClapMember known = findUser(id);
            if (known != null) {
                known.isFriend = isFriend;
                continue;
            }
            ClapMember member = new ClapMember();
            member.type = 1;
            member.userId = id;
            String name = o.optString("name");
            member.nick = name.isEmpty() ? o.optString("account") : name;
            member.icon = o.optString("icon");
            member.isFriend = isFriend;
            members.add(member);
        }
    }

    private ClapMember findGroup(long id) {
        for (ClapMember member : members) {
            if (member.type == 0 && member.qunId == id) {
                return member;
            }
        }
        return null;
    }

    private ClapMember findUser(long id) {
        for (ClapMember member : members) {
            if (member.type == 1 && member.userId == id) {
                return member;
            }
        }
        return null;
    }
}
