package com.drarotix.qun.activity.safe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a device's track: latitude (x), longitude (y), time in ms, the address text and the
 * device's battery level. Parcelable, as the map marker carries it in its extra bundle.
 */
public final class PositionItem implements Parcelable {
    private double x;
    private double y;
    private long time;
    private String address;
    private int batteryLevel;

    public PositionItem() {
    }

    private PositionItem(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
        time = in.readLong();
        address = in.readString();
        batteryLevel = in.readInt();
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeLong(time);
        dest.writeString(address);
        dest.writeInt(batteryLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PositionItem> CREATOR = new Creator<PositionItem>() {
        @Override
        public PositionItem createFromParcel(Parcel in) {
            return new PositionItem(in);
        }

        @Override
        public PositionItem[] newArray(int size) {
            return new PositionItem[size];
        }
    };
}
