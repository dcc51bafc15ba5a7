/*
 * Payload subtype for control pushes, built from a push's payload object. PushObject chooses it
 * when the push type is "control". It reads the control type, the acting mid, a token and an
 * optional question item, then lets callers read or replace them. Parcel support writes the base
 * Payload fields first, then its own fields.
 */
package com.drarotix.qun.activity.live.model.pull;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.activity.live.test.model.QuestionItem;

import org.json.JSONObject;

/**
 * 全局控制的 Payload
 */
public final class ControlPayload extends Payload {
    /**
     * 控制事件的 type 类型。
     */
    @NonNull
    private String type;

    /**
     * 触发控制事件的用户 mid。
     */
    private long mid;

    /**
     * 消息携带的 token
     */
    @NonNull
    private String token;

    /**
     * 消息携带的题目。
     */
    @Nullable
    private QuestionItem question;

    public ControlPayload(@NonNull JSONObject result) {
        super(result);
        // Missing keys give "" and 0, keeping the NonNull promise for type and token when built
        // from JSON.
        type = result.optString("type", "");
        mid = result.optLong("mid", 0);
        token = result.optString("token", "");
        // The question is set only when "question" is a JSON object; otherwise it stays null.
        JSONObject query = result.optJSONObject("question");
        if (query != null) {
            question = QuestionItem.fromJson(query);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public long getMid() {
        return mid;
    }

    @Nullable
    public QuestionItem getQuestion() {
        return question;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public void setQuestion(@Nullable QuestionItem question) {
        this.question = question;
    }

    public void setToken(@NonNull String token) {
        this.token = token;
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before reading type,
        // mid, token and question in this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeLong(this.mid);
        dest.writeString(this.token);
        dest.writeParcelable(this.question, flags);
    }

    protected ControlPayload(Parcel in) {
        super(in);
        this.type = in.readString();
        this.mid = in.readLong();
        this.token = in.readString();
        // A null question written above reads back as null, using QuestionItem's class loader to
        // find its creator.
        this.question = in.readParcelable(QuestionItem.class.getClassLoader());
    }

    public static final Creator<ControlPayload> CREATOR = new Creator<ControlPayload>() {
        @Override
        public ControlPayload createFromParcel(Parcel source) {
            return new ControlPayload(source);
        }

        @Override
        public ControlPayload[] newArray(int size) {
            return new ControlPayload[size];
        }
    };
}
