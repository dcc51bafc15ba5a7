/*
 * Models file-attachment chat messages. parseEx reads the base message, mirrors its content into
 * title and wraps attachment_info. copy gives the target its own attachment holder that still
 * shares the source's JSON.
 */
package com.drarotix.qun.activity.live.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public final class ChatAttachmentData extends ChatBaseData {
    private static final long serialVersionUID = 1756550667614584843L;
    public String title;
    @SerializedName("attachment_info")
    public BaseAttachment attachment;

    public static void copy(@NonNull ChatBaseData oldData, @NonNull ChatBaseData newData) {
        ChatBaseData.copy(oldData, newData);

        if (oldData instanceof ChatAttachmentData && newData instanceof ChatAttachmentData) {
            ChatAttachmentData oldAD = (ChatAttachmentData) oldData;
            ChatAttachmentData newAD = (ChatAttachmentData) newData;
            newAD.title = oldAD.title;

            // A fresh holder is filled by BaseAttachment.copy so the two messages do not share one
            // BaseAttachment; oldAD.attachment must be non-null.
            newAD.attachment = new BaseAttachment(null);
            BaseAttachment.copy(oldAD.attachment, newAD.attachment);
        }
    }

    public static void parseEx(@NonNull ChatAttachmentData data, @NonNull JSONObject brocastMsg) {
        ChatBaseData.parse(data, brocastMsg);
        data.type = ChatBaseData.TYPE_FILE;
        data.title = data.content;
        JSONObject attachmentInfo = brocastMsg.optJSONObject("attachment_info");
        // Created even when attachment_info is absent, in which case a null object is passed in.
        data.attachment = new BaseAttachment(attachmentInfo);
    }
}
