/*
 * Stores per-channel boolean flags in SharedPreferences, one file for each pair of numbers passed
 * in, with a key for each flag Id. saveChannelState writes a flag and isChanged reads it. Every
 * other method forwards to one of these two, and the Context overload fills in the signed-in
 * user's id as the first number.
 */
package com.drarotix.qun.datadefine;

import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;

public final class ChannelState {

    public static void saveChannelState(final long qunId, final long channelId, String Id, boolean vals) {
        // The file name is built from both numbers. For example, (7, 42, "work", true) writes key
        // "channel.work" as true in file "changed.7.channel.42".
        SharedPreferences.Editor editor1 = Xnw.getInstance().getSharedPreferences("changed." + qunId + ".channel." + channelId, Xnw.MODE_PRIVATE).edit();
        // Only true is stored; false removes the key. isChanged then falls back to its false
        // default, so cleared flags take no space.
        if (vals) {
            editor1.putBoolean("channel" + "." + Id, true);
        } else {
            editor1.remove("channel" + "." + Id);
        }
        // apply writes in the background. A later isChanged in the same process still sees the new
        // value through the in-memory SharedPreferences.
        editor1.apply();
    }

    /** Whether the flag Id was set for (qunId, channelId) — callers pass (user id, group id). */
    public static boolean isChanged(final long qunId, final long channelId, String Id) {
        return Xnw.getInstance().getSharedPreferences("changed." + qunId + ".channel." + channelId, Xnw.MODE_PRIVATE)
                .getBoolean("channel" + "." + Id, false);
    }

    /** Same as isChanged. */
    public static boolean isNew(final long qunId, final long channelId, String Id) {
        return isChanged(qunId, channelId, Id);
    }

    /** Same as saveChannelState. */
    public static void changed(final long qunId, final long channelId, String Id, boolean vals) {
        saveChannelState(qunId, channelId, Id, vals);
    }

    /** Same as saveChannelState. */
    public static void setNew(final long qunId, final long channelId, String Id, boolean vals) {
        saveChannelState(qunId, channelId, Id, vals);
    }

    /** Same as saveChannelState. */
    public static void update(final long qunId, final long channelId, String Id, boolean vals) {
        saveChannelState(qunId, channelId, Id, vals);
    }

    /** saveChannelState for the signed-in user and group qid. */
    public static void update(android.content.Context context, final long qid, String Id, boolean vals) {
        // The context argument is not used; the first number is taken from AppUtils.getLoginUid.
        saveChannelState(com.drarotix.qun.utils.AppUtils.getLoginUid(), qid, Id, vals);
    }
}
