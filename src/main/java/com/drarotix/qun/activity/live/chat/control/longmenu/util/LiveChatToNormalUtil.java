/*
 * Converts a live-chat ChatBaseData message into a ChatData object. convert looks at data.type and
 * the runtime class together. Type 3 ChatAttachmentData, type 7 ChatPhotoData and type 20
 * ChatPhotoThemeEmotionData each go to their own builder, which copies content and the file or
 * picture fields. A type whose class does not match, a builder that returns null, and every other
 * type fall back to a type 1 text ChatData holding only content, so convert returns a non-null
 * result for any non-null input. All methods are static and share no state.
 */
package com.drarotix.qun.activity.live.chat.control.longmenu.util;

import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.live.model.ChatAttachmentData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.live.model.ChatPhotoThemeEmotionData;
import com.drarotix.qun.utils.ValueUtil;

/**
 * 用于将直播中的自定义对象转换成ChatActivity中的ChatData对象
 **/
public final class LiveChatToNormalUtil {

    /**
     * 转换入口
     */
    public static ChatData convert(ChatBaseData data) {
        // Stays null when the type and the runtime class disagree, which lets the fallback below
        // take over.
        ChatData chatData = null;
        // Example: a message with type 7 whose class is not ChatPhotoData skips the builder and
        // ends as a type 1 text result.
        switch (data.type) {
            case 3:
                if (data instanceof ChatAttachmentData) {
                    chatData = toAttachmentChatData(data);
                }
                break;
            case 20:
                if (data instanceof ChatPhotoThemeEmotionData) {
                    chatData = toEmotionChatData(data);
                }
                break;
            case 7:
                if (data instanceof ChatPhotoData) {
                    chatData = toPhotoChatData(data);
                }
                break;
            default:
                // Every type other than 3, 7 and 20 is converted as plain text.
                chatData = toTextChatData(data);
        }

        // Catches type/class mismatches and an attachment message whose attachment is null.
        if (null == chatData) {
            chatData = toTextChatData(data);
        }
        return chatData;
    }

    /**
     * 返回一个附件类型的ChatData对象
     */
    private static ChatData toAttachmentChatData(ChatBaseData data) {
        ChatData chatData = null;
        // Repeats the caller's instanceof check so a mismatched argument returns null instead of
        // throwing ClassCastException.
        if (data instanceof ChatAttachmentData) {
            ChatAttachmentData mData = (ChatAttachmentData) data;
            // Without an attachment there is no file to describe, so null is returned and convert
            // falls back to text.
            if (mData.attachment != null) {
                chatData = new ChatData();
                // The output is type 5, with the file name, id and size taken from the attachment.
                chatData.type = 5;
                chatData.content = mData.content;
                chatData.fileName = mData.attachment.origFilename;
                chatData.fileId = mData.attachment.fileid;
                chatData.fileSize = mData.attachment.fileSize;
            }
        }
        return chatData;
    }

    /**
     * Builds a type 1 ChatData carrying only the message content; it never returns null, which is
     * why convert uses it as the fallback.
     */
    private static ChatData toTextChatData(ChatBaseData data) {
        ChatData chatData = new ChatData();
        chatData.type = 1;
        chatData.content = data.content;

        return chatData;
    }

    /**
     * 表情
     */
    private static ChatData toEmotionChatData(ChatBaseData data) {
        ChatData chatData = null;
        if (data instanceof ChatPhotoThemeEmotionData) {
            ChatPhotoThemeEmotionData fileData = (ChatPhotoThemeEmotionData) data;
            chatData = new ChatData();
            // Emotion output uses type 2 like photos, but is told apart by contentType "emotion".
            chatData.type = 2;
            chatData.contentType = "emotion";
            // Content prefers the file name and falls back to the message content when
            // ValueUtil.isNotEmpty rejects the file name.
            if (ValueUtil.isNotEmpty(fileData.getFileName())) {
                chatData.content = fileData.getFileName();
            } else {
                chatData.content = fileData.content;
            }
            chatData.fileName = fileData.getFileName();
            chatData.fileId = fileData.getFileid();
            chatData.fileSize = fileData.getFileSize();
            // fileUrl takes getLargePicUrl while largePicUrl takes getLargeRealUrl, so the two
            // large-image fields come from different getters.
            chatData.fileUrl = fileData.getLargePicUrl();
            chatData.idLargePic = fileData.getIdLargePic();
            chatData.largePicUrl = fileData.getLargeRealUrl();
            chatData.idMiddlePic = fileData.getIdMiddlePic();
            chatData.middlePicUrl = fileData.getMiddlePicUrl();
            chatData.idSmallPic = fileData.getIdSmallPic();
            chatData.smallPicUrl = fileData.getSmallPicUrl();
        }
        return chatData;
    }

    /**
     * 图片
     */
    private static ChatData toPhotoChatData(ChatBaseData data) {
        ChatData chatData = null;
        if (data instanceof ChatPhotoData) {
            ChatPhotoData fileData = (ChatPhotoData) data;
            chatData = new ChatData();
            // Same field copy as the emotion builder, but no contentType is set and content always
            // comes from the message.
            chatData.type = 2;
            chatData.content = fileData.content;
            chatData.fileName = fileData.getFileName();
            chatData.fileId = fileData.getFileid();
            chatData.fileSize = fileData.getFileSize();
            chatData.fileUrl = fileData.getLargePicUrl();
            chatData.idLargePic = fileData.getIdLargePic();
            chatData.largePicUrl = fileData.getLargeRealUrl();
            chatData.idMiddlePic = fileData.getIdMiddlePic();
            chatData.middlePicUrl = fileData.getMiddlePicUrl();
            chatData.idSmallPic = fileData.getIdSmallPic();
            chatData.smallPicUrl = fileData.getSmallPicUrl();
        }
        return chatData;
    }

}
