package com.drarotix.qun.activity.safe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bound locating device: type 0 locates through the app, 1 is a school card; whose it is, and
 * when it was bound.
 */
public final class DeviceItem implements Parcelable {
    private int type;
    private String deviceId;
    private String userId;
    private String nickName;
    private String avatar;
    private long cTime;

    public DeviceItem() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.deviceId);
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeLong(this.cTime);
    }

    protected DeviceItem(Parcel in) {
        this.type = in.readInt();
        this.deviceId = in.readString();
        this.userId = in.readString();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.cTime = in.readLong();
    }

    public static final Creator<DeviceItem> CREATOR = new Creator<DeviceItem>() {
        @Override
        public DeviceItem createFromParcel(Parcel source) {
            return new DeviceItem(source);
        }

        @Override
        public DeviceItem[] newArray(int size) {
            return new DeviceItem[size];
        }
    };
}
