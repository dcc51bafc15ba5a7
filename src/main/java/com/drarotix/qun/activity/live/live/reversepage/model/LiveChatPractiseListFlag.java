/*
 * Wraps a single JSONObject, stored as given in a public mutable field.
 */
package com.drarotix.qun.activity.live.live.reversepage.model;

import org.json.JSONObject;

public final class LiveChatPractiseListFlag {
    public JSONObject json;

    public LiveChatPractiseListFlag(JSONObject json) {
        this.json = json;
    }
}
