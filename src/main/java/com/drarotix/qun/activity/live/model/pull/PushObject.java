/*
 * Turns a live-socket push, given as text or a JSONObject, into a qid, a type string and a typed
 * payload. The type chooses the payload class: "chat" gives ChatPayload, "control" gives
 * ControlPayload, any other value gives the base Payload. Parcel support keeps the payload's own
 * class when it is passed between components.
 */
package com.drarotix.qun.activity.live.model.pull;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The domain model of liveSocket push object.
 */
public final class PushObject implements Parcelable {

    private long qid;
    /**
     * 推送类型
     *
     * @see PushType
     */
    private String type;
    private Payload payload;

    public PushObject() {
    }

    /**
     * 单一参数为 json 串
     *
     * @param json
     * @return 允许为空
     */
    @Nullable
    public static PushObject parseObject(@NonNull String json) {
        // Malformed text prints the stack trace and returns null, so callers must check for null.
        try {
            return parseObject(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    public static PushObject parseObject(@NonNull JSONObject result) {
        // A missing qid becomes 0 and a missing type becomes "", which falls to the base Payload
        // branch.
        PushObject pushObject = new PushObject();
        pushObject.qid = result.optLong("qid", 0);
        pushObject.type = result.optString("type", "");
        JSONObject payload = result.optJSONObject("payload");
        // Without a "payload" object the payload stays null; e.g. {"type":"control"} gives a
        // control push with no payload.
        if (payload != null) {
            if (PushType.CHAT.equals(pushObject.type)) {
                pushObject.payload = new ChatPayload(payload);
            } else if (PushType.CONTROL.equals(pushObject.type)) {
                pushObject.payload = new ControlPayload(payload);
            } else {
                pushObject.payload = new Payload(payload);
            }
        }
        return pushObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Payload getPayload() {
        return payload;
    }

    public long getQid() {
        return qid;
    }

    public String getType() {
        return type;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.qid);
        dest.writeString(this.type);
        // writeParcelable records the payload's concrete class, so ChatPayload or ControlPayload
        // comes back as the same subtype.
        dest.writeParcelable(this.payload, flags);
    }

    protected PushObject(Parcel in) {
        this.qid = in.readLong();
        this.type = in.readString();
        // Read order qid, type, payload mirrors writeToParcel; Payload's class loader is used to
        // find the subtype's creator.
        this.payload = in.readParcelable(Payload.class.getClassLoader());
    }

    public static final Creator<PushObject> CREATOR = new Creator<PushObject>() {
        @Override
        public PushObject createFromParcel(Parcel source) {
            return new PushObject(source);
        }

        @Override
        public PushObject[] newArray(int size) {
            return new PushObject[size];
        }
    };
}
