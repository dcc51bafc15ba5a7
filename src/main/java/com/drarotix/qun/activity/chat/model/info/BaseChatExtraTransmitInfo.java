package com.drarotix.qun.activity.chat.model.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the extra data that a chat page hands on (such as a course card); the subclasses write
 * their own fields after this base, which holds none.
 */
public abstract class BaseChatExtraTransmitInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
