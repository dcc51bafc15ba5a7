/*
 * Has the same shape as CourseCardChatExtraTransmitInfo: a public content string parceled after
 * whatever the superclass writes, and a CREATOR that restores it through the protected Parcel
 * constructor by reading one string. Its parcel layout matches that class; only the class, and so
 * the CREATOR used, differs.
 */
package com.drarotix.qun.activity.chat.model.info;

import android.os.Parcel;
import android.os.Parcelable;

public final class CourseCardChatNewExtraTransmitInfo extends BaseChatExtraTransmitInfo {
    public String content;

    public CourseCardChatNewExtraTransmitInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
    }

    protected CourseCardChatNewExtraTransmitInfo(Parcel in) {
        content = in.readString();
    }

    public static final Parcelable.Creator<CourseCardChatNewExtraTransmitInfo> CREATOR = new Parcelable.Creator<CourseCardChatNewExtraTransmitInfo>() {
        @Override
        public CourseCardChatNewExtraTransmitInfo createFromParcel(Parcel source) {
            return new CourseCardChatNewExtraTransmitInfo(source);
        }

        @Override
        public CourseCardChatNewExtraTransmitInfo[] newArray(int size) {
            return new CourseCardChatNewExtraTransmitInfo[size];
        }
    };
}
