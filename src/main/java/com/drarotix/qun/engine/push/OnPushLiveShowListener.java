package com.drarotix.qun.engine.push;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Listener of the pushes that the persistent connection hands to {@link PushDataMgr}: a push whose
 * content carries a "payload" (live lessons, orders, stars, control) goes to onPushMessage, any
 * other notify to onRawPush. raw is the content text, json the object parsed from it.
 */
public interface OnPushLiveShowListener {

    default void onPushMessage(@NonNull String raw, @NonNull JSONObject json) {
        onPushMessage(raw);
    }

    /** For listeners that parse the content text themselves. */
    default void onPushMessage(@NonNull String raw) {
    }

    default void onRawPush(@NonNull String raw, @NonNull JSONObject json) {
    }
}
