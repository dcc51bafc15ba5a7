package com.drarotix.qun.datadefine;

import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;

/**
 * Per-qun, per-channel preference flags.
 */
public final class ChannelState {

    /**
     * The file name joins qunId and channelId; true stores the key, false removes it, so absence
     * means false.
     */
    public static void saveChannelState(final long qunId, final long channelId, String Id, boolean vals) {
        SharedPreferences.Editor editor1 = Xnw.getInstance().getSharedPreferences("changed." + qunId + ".channel." + channelId, Xnw.MODE_PRIVATE).edit();
        if (vals) {
            editor1.putBoolean("channel" + "." + Id, true);
        } else {
            editor1.remove("channel" + "." + Id);
        }
        editor1.apply();
    }
}
