/*
 * Runs a "beat" session that finds nearby users and groups. startBeat records the user and group,
 * clears old results and starts a worker that resolves a location through getLocationInfo. Each
 * location handed to updateLocation while started spawns a StartPressThread that sends the
 * position with retries. Pushes arrive through handlePush, which merges groups and users into the
 * nearers list and broadcasts an intent; getCount and getItem read that list. stopBeat clears
 * started, removes the listener, flags the retry threads, quits the worker's looper and sends the
 * stop request on a StopBeatThread.
 */
package com.drarotix.qun.controller;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class NearerManager {

    /**
     * One result entry: type 0 is a group (groupId, groupName, icon), type 1 is a user (userId,
     * account, nickname, icon, position, isFriend).
     */
    public class Nearer {
        public int type;

        public long groupId;
        public String groupName;

        public long userId;
        public String icon;
        public String account;
        public String nickname;
        public double latitude;
        public double longitude;
        public boolean isFriend;
        /** The same values as userId, icon, groupId and groupName, filled by getItem. */
        public long uid;
        public String iconUrl;
        public long qunid;
        public String qunname;
    }

    /**
     * Holds the manager only weakly, so a queued message does not keep it alive; on what 0 it
     * shows the network tip only while started and nearers is null.
     */
    private static class MyHandler extends Handler {
        WeakReference<NearerManager> managerRef;

        MyHandler(NearerManager manager) {
            managerRef = new WeakReference<NearerManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            NearerManager manager = managerRef.get();
            if (manager == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    if (manager.started && manager.nearers == null) {
                        Xnw.showToastRes(manager.appContext, R.string.net_status_tip, false);
                    }
                    break;
            }
        }
    }

    /**
     * One thread is started per updateLocation call while started, each carrying the coordinates
     * it was built with.
     */
    private class StartPressThread extends Thread {
        private double latitude;
        private double longitude;
        private long startTime;
        /**
         * Set from stopBeat on another thread and read on every loop pass, so it is volatile.
         */
        private volatile boolean stopped = false;

        public StartPressThread(double latitude, double longitude) {
            super();
            this.latitude = latitude;
            this.longitude = longitude;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            // Retries every 500 ms for at most 300 s (300 * 1000 ms) from construction, or until
            // stopped or until CqObjectUtils.isErrcodeOk accepts the response.
            while (!stopped && startTime + 300 * 1000 >= System.currentTimeMillis()) {
                try {
                    JSONObject o;
                    // Clients whose version name starts with "3.4." use the older endpoint, which
                    // is not sent qunId.
                    if (Xnw.getVersionName().startsWith("3.4.")) {
                        o = WeiBoData.startBeat(Long.toString(userId), "/v1/weibo/start_find_nearer",
                                latitude, longitude);
                    } else {
                        o = WeiBoData.startBeat(Long.toString(userId), "/v1/weibo/one_beat_start",
                                latitude, longitude, qunId);
                    }
                    if (CqObjectUtils.isErrcodeOk(o)) {
                        break;
                    }
                    // Sleeps only after an unaccepted response; an interrupt is caught inside the
                    // loop, so it ends neither the loop nor the retries; only stopped, the
                    // deadline or success end it.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Package-private so StopBeatThread can read them; both are set by startBeat.
     */
    long userId;
    long qunId;

    private Context appContext;

    @SuppressWarnings("unused")
    private boolean started;
    private LocationManager locationManager;
    /**
     * Last accepted fix; once set, getLocationInfo reuses it and asks the system for nothing more.
     */
    private Location lastLocation = null;
    private Handler handler = new MyHandler(this);
    /**
     * Guarded by its own monitor because updateLocation runs on worker or looper threads while
     * stopBeat may run on another.
     */
    private final List<StartPressThread> startThreads = new ArrayList<StartPressThread>();
    /**
     * Looper of the worker blocked in getLocationInfo; volatile so stopBeat on another thread sees
     * it and can quit it.
     */
    private volatile Looper locationLooper;
    /**
     * Group entries are kept at the front and user entries follow.
     */
    private ArrayList<Nearer> nearers = new ArrayList<Nearer>();
    /**
     * Registered in getLocationInfo and removed in stopBeat; every non-null fix goes to
     * updateLocation, so each fix starts another StartPressThread.
     */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                updateLocation(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * Loaded lazily by handlePush and reset in startBeat, so each session reloads it on its first
     * plain push.
     */
    private List<Integer> friendUids = null;

    public NearerManager() {
    }

    public void clearNearers() {
        if (nearers != null) {
            nearers.clear();
        }
    }

    /**
     * Changes only the first user entry with that uid; group entries are skipped.
     */
    public void setFriend(long uid, boolean isFriend) {
        try {
            for (Nearer nearer : nearers) {
                if (nearer.type == 1 && nearer.userId == uid) {
                    nearer.isFriend = isFriend;
                    break;
                }
            }
        } catch (NullPointerException ne) {
            // nearers may be null
        }

    }

    /**
     * Handles two message shapes: with a non-empty "type" it merges qun_list and user_list,
     * otherwise it appends users from "msg". Empty messages and messages received while not
     * started are dropped.
     */
    public void handlePush(Application application, String msg) {
        T.logInfo("onPush " + userId + "\r\n" + msg);
        if (!T.isNotEmpty(msg) || !started) {
            return;
        }

        JSONArray data = null;

        try {
            if (T.isNotEmpty(new JSONObject(msg).optString("type"))) {
                if (nearers == null) {
                    nearers = new ArrayList<Nearer>();
                }
                data = new JSONObject(msg).optJSONArray("qun_list");
                if (T.isNotEmpty(data)) {
                    for (int i = 0; i < data.length(); i++) {
                        boolean found = false;
                        Nearer nearer = new Nearer();
                        JSONObject o = (JSONObject) data.get(i);
                        nearer.type = 0;
                        nearer.groupId = o.optLong("id");
                        // The session's own group is never added.
                        if (nearer.groupId != qunId) {
                            nearer.groupName = o.optString("name");
                            nearer.icon = o.optString("icon");
                            // groups are kept at the front; stop at the first user entry
                            for (int j = 0; j < nearers.size(); ++j) {
                                Nearer nr = nearers.get(j);
                                if (nr.type == 0) {
                                    if (nr.groupId == nearer.groupId) {
                                        found = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (!found) {
                                // New groups go to index 0, so the newest is first, e.g. [G1, U1]
                                // plus G2 gives [G2, G1, U1].
                                nearers.add(0, nearer);
                            }
                        }
                    }
                }
                data = new JSONObject(msg).optJSONArray("user_list");
                if (T.isNotEmpty(data)) {
                    for (int i = 0; i < data.length(); i++) {
                        boolean found = false;
                        Nearer nearer = new Nearer();
                        JSONObject o = (JSONObject) data.get(i);
                        nearer.type = 1;
                        nearer.userId = o.optLong("id");
                        // Skips the current user and id 0, which optLong returns when "id" is
                        // missing.
                        if (nearer.userId != this.userId && 0 != nearer.userId) {
                            nearer.nickname = nearer.account = o.optString("name");
                            if (!T.isNotEmpty(nearer.account)) {
                                // Falls back to "account" when "name" gives an empty value.
                                nearer.nickname = nearer.account = o.optString("account");
                            }
                            nearer.icon = o.optString("icon");
                            nearer.latitude = o.optDouble("lati");
                            nearer.longitude = o.optDouble("longi");
                            // A missing is_friend counts as 1, a friend.
                            nearer.isFriend = (o.optInt("is_friend", 1) == 1 ? true : false);
                            // Counts group entries seen before a match; with no match it ends as
                            // the total group count, e.g. [G1, G2, U1] gives 2.
                            int insertPos = 0;
                            for (int j = 0; j < nearers.size(); ++j) {
                                Nearer nr = nearers.get(j);
                                if (nr.type == 0) {
                                    ++insertPos;
                                    continue;
                                }
                                // A user already listed only has isFriend updated; its other
                                // fields stay unchanged.
                                if (nr.userId == o.optLong("id")) {
                                    if (nr.type == 1) {
                                        found = true;
                                        nr.isFriend = nearer.isFriend;
                                        break;
                                    }
                                }
                            }

                            if (!found) {
                                // Inside a group, new users go right after the groups, so [G1, G2,
                                // U1] plus U2 becomes [G1, G2, U2, U1]; otherwise they are
                                // appended.
                                if (qunId > 0) {
                                    nearers.add(insertPos, nearer);
                                } else {
                                    nearers.add(nearer);
                                }
                            }
                        }
                    }
                }
                // Tells listeners that the list changed.
                application.sendBroadcast(new Intent(Constants.an));
            } else {
                data = new JSONObject(msg).optJSONArray("msg");
                if (!T.isNotEmpty(data)) {
                    return;
                }
                if (nearers == null) {
                    nearers = new ArrayList<Nearer>();
                }

                if (friendUids == null) {
                    // Read from the database once per session; both ids are cast to int, here and
                    // in the contains check below.
                    friendUids = DbFriends.getFriendUids((int) this.userId);
                }

                for (int i = 0; i < data.length(); i++) {
                    Nearer nearer = new Nearer();
                    JSONObject o = (JSONObject) data.get(i);
                    nearer.userId = o.optLong("uid");
                    boolean exist = false;
                    // Compared against every entry; group entries keep userId 0, which the check
                    // below excludes anyway.
                    for (Nearer n : nearers) {
                        if (n.userId == nearer.userId) {
                            exist = true;
                            break;
                        }
                    }

                    if ((!exist) && nearer.userId != this.userId && 0 != nearer.userId) {
                        nearer.nickname = o.optString("nickname");
                        nearer.account = o.optString("account");
                        nearer.icon = o.optString("icon");
                        nearer.latitude = o.optDouble("lati");
                        nearer.longitude = o.optDouble("longi");
                        // Friendship comes from the local friend list here, not from the message.
                        nearer.isFriend = friendUids.contains((int) nearer.userId);
                        nearer.type = 1;

                        nearers.add(nearer);
                    }

                }
                application.sendBroadcast(new Intent(Constants.an));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily from the application context; synchronized because the main thread and the
     * worker threads both call it.
     */
    private synchronized LocationManager getLocationManager(Context context) {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getApplicationContext().getSystemService(
                    Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    /**
     * Prefers the network provider's last fix, then GPS; null when neither has one.
     */
    private Location getCachedLocation(Context context) {
        Location location = getLocationManager(context).getLastKnownLocation(
                LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            return location;
        }
        location = getLocationManager(context).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            return location;
        }
        return null;
    }

    /**
     * Returns diagnostic text and feeds any location it finds to updateLocation, in this order:
     * lastLocation, a cached fix, the chosen provider's last fix, then live updates. With
     * withProvider false it adds connectivity lines and never reaches the live-update step.
     */
    public String getLocationInfo(Context context, boolean withProvider) {
        String info = "";
        if (!withProvider) {
            info += "\r\nwifi=" + NetCheck.isWifiConnected(context);
            info += "\r\n2G/3G=" + NetCheck.isMobileConnected(context);
        }
        String provider = LocationManager.NETWORK_PROVIDER;
        if (this.lastLocation != null) {
            updateLocation(lastLocation);
            // This path returns without a location line, unlike the cached-fix path below.
            return info;
        }

        Location loc = getCachedLocation(context);
        if (loc != null) {
            updateLocation(loc);
            return info + "\r\nlocation=(" + loc.getLatitude() + ", " + loc.getLongitude() + ")";
        }

        LocationManager locationManager = getLocationManager(context);
        List<String> provs = locationManager.getProviders(true);
        // When the network provider is not enabled, it asks for the best enabled coarse, low-power
        // provider, then retries with fine accuracy; provider may stay null.
        if (!provs.contains(LocationManager.NETWORK_PROVIDER)) {
            Criteria crit = new Criteria();
            crit.setAccuracy(Criteria.ACCURACY_COARSE);
            crit.setAltitudeRequired(false);
            crit.setBearingRequired(false);
            crit.setSpeedRequired(false);
            crit.setPowerRequirement(Criteria.POWER_LOW);
            provider = locationManager.getBestProvider(crit, true);
            info += "\r\ngetBestProvider(ACCURACY_COARSE, true) = " + provider;
            if (provider == null) {
                crit.setAccuracy(Criteria.ACCURACY_FINE);
                provider = locationManager.getBestProvider(crit, true);
                info += "\r\ngetBestProvider(ACCURACY_FINE, true) = " + provider;
            }
            info += "\r\n";
        }

        info += "provider=" + provider + "\r\n";
        if (provider != null && withProvider) {
            loc = locationManager.getLastKnownLocation(provider);
            // Called even with a null fix, so while started a beat is still sent with the previous
            // location or with (-1, -1).
            updateLocation(loc);
            if (loc == null) {
                // Looper.loop blocks this thread until stopBeat quits the looper, delivering updates
                // to locationListener, so this must run on a worker thread that has no looper yet.
                Looper.prepare();
                locationLooper = Looper.myLooper();
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
                Looper.loop();
            }
        }
        return info;
    }

    /**
     * Accepts a fix only when latitude and longitude are both at most 360; a rejected or null fix
     * leaves the previous lastLocation in use. While started it then starts a StartPressThread
     * with lastLocation, or with (-1, -1) when there is none.
     */
    public void updateLocation(Location loc) {
        if (null != loc && loc.getLatitude() <= 360 && loc.getLongitude() <= 360) {
            this.lastLocation = loc;
        }
        if (!started) {

            return;
        }
        StartPressThread thread;
        if (lastLocation != null) {
            thread = new StartPressThread(lastLocation.getLatitude(), lastLocation.getLongitude());
        } else {
            thread = new StartPressThread(-1, -1);
        }
        synchronized (startThreads) {
            startThreads.add(thread);
        }
        thread.start();
    }

    /** Number of people/groups found by the current clap. */
    public int getCount() {
        return nearers == null ? 0 : nearers.size();
    }

    /** The found entry at position (null when out of range), with its uid/iconUrl/qunid/qunname filled. */
    public Nearer getItem(int position) {
        if (nearers == null || position < 0 || position >= nearers.size()) {
            return null;
        }
        Nearer n = nearers.get(position);
        // Copies the fields on every call, so the returned entry's uid, iconUrl, qunid and qunname
        // always match its main fields.
        n.uid = n.userId;
        n.iconUrl = n.icon;
        n.qunid = n.groupId;
        n.qunname = n.groupName;
        return n;
    }

    /**
     * Starts clapping for uid in group qid: forgets the previous results, then looks up the
     * position on a worker thread; each fix found sends the beat (see updateLocation).
     */
    public void startBeat(Context context, long uid, long qid) {
        // Keeps the application context rather than the caller's context.
        appContext = context.getApplicationContext();
        userId = uid;
        qunId = qid;
        friendUids = null;
        clearNearers();
        started = true;
        // Runs on its own thread because getLocationInfo may block in Looper.loop until stopBeat.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getLocationInfo(appContext, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "NearerLocation").start();
    }

    /** Stops clapping and tells the server (/v1/weibo/one_beat_stop). */
    public void stopBeat() {
        // Repeated calls, or calls before any startBeat, do nothing.
        if (!started) {
            return;
        }
        started = false;
        try {
            // Null when no location manager was ever needed.
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
        } catch (SecurityException ignored) {
        }
        synchronized (startThreads) {
            for (StartPressThread t : startThreads) {
                // Only flags the threads; each ends at its next loop check, and a request already
                // under way still completes.
                t.stopped = true;
            }
            startThreads.clear();
        }
        Looper looper = locationLooper;
        if (looper != null) {
            // Lets the blocked Looper.loop return, which ends the NearerLocation worker.
            looper.quit();
            locationLooper = null;
        }
        // userId and qunId are read when the thread runs, not when stopBeat is called.
        StopBeatThread thread = new StopBeatThread();
        thread.manager = this;
        thread.start();
    }
}
