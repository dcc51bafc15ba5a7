/*
 * Parses a photo-style message with the same base and photo steps as ChatPhotoData, but sets the
 * type to 20 instead of 7.
 */
package com.drarotix.qun.activity.live.model;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * 文说emotion
 */
public final class ChatPhotoThemeEmotionData
        extends ChatPhotoData {

    private static final long serialVersionUID = -6087529125788078003L;

    public static void parseEx(@NonNull final ChatPhotoThemeEmotionData data,
                               @NonNull final JSONObject obj) {
        ChatBaseData.parse(data, obj);
        ChatPhotoData.parsePhoto(data, obj);
        data.type = 20;
    }
}
