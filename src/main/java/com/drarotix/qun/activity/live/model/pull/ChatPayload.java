package com.drarotix.qun.activity.live.model.pull;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.activity.live.test.model.QuestionItem;

import org.json.JSONObject;

/**
 * 聊天消息的 Payload: its content type ("share_answer" ...) and the question it carries.
 */
public final class ChatPayload extends Payload {

    @NonNull
    private String contentType;

    @Nullable
    private QuestionItem questionItem;

    public ChatPayload(@NonNull JSONObject result) {
        super(result);
        contentType = result.optString("content_type", "");
        JSONObject question = result.optJSONObject("question");
        if (question != null) {
            questionItem = QuestionItem.fromJson(question);
        }
    }

    @NonNull
    public String getContent_type() {
        return contentType;
    }

    @Nullable
    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    /**
     * The parent's fields are written first; the Parcel constructor keeps this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.contentType);
        dest.writeParcelable(this.questionItem, flags);
    }

    protected ChatPayload(Parcel in) {
        super(in);
        String type = in.readString();
        this.contentType = type != null ? type : "";
        this.questionItem = in.readParcelable(QuestionItem.class.getClassLoader());
    }

    public static final Creator<ChatPayload> CREATOR = new Creator<ChatPayload>() {
        @Override
        public ChatPayload createFromParcel(Parcel source) {
            return new ChatPayload(source);
        }

        @Override
        public ChatPayload[] newArray(int size) {
            return new ChatPayload[size];
        }
    };
}
