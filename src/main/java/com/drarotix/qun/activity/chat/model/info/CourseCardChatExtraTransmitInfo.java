/*
 * Carries a single content string for a course card through Android's Parcelable mechanism,
 * extending BaseChatExtraTransmitInfo. writeToParcel lets the superclass write its data first and
 * then appends content. The CREATOR rebuilds instances through the protected Parcel constructor,
 * which reads one string into content.
 */
package com.drarotix.qun.activity.chat.model.info;

import android.os.Parcel;
import android.os.Parcelable;

public final class CourseCardChatExtraTransmitInfo extends BaseChatExtraTransmitInfo {
    public String content;

    public CourseCardChatExtraTransmitInfo() {

    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
    }

    protected CourseCardChatExtraTransmitInfo(Parcel in) {
        this.content = in.readString();
    }

    public static final Parcelable.Creator<CourseCardChatExtraTransmitInfo> CREATOR = new Parcelable.Creator<CourseCardChatExtraTransmitInfo>() {
        @Override
        public CourseCardChatExtraTransmitInfo createFromParcel(Parcel source) {
            return new CourseCardChatExtraTransmitInfo(source);
        }

        @Override
        public CourseCardChatExtraTransmitInfo[] newArray(int size) {
            return new CourseCardChatExtraTransmitInfo[size];
        }
    };
}
