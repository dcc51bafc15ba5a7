/*
 * Holds a student's class address, name, contact details, type and one flag, and passes them
 * between components as a Parcelable.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class StudentInfo implements Parcelable {

    /**
     * The NonNull marks are only annotations: the no-arg constructor leaves every string null, and
     * only phone is marked as allowed to be null.
     */
    @NonNull
    public String classAddress;
    @NonNull
    public String name;
    @Nullable
    public String phone;
    @NonNull
    public String account;
    public boolean isXnw;
    @NonNull
    public String type;

    public StudentInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classAddress);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.account);
        // isXnw is stored as one byte, 1 for true and 0 for false; the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.isXnw ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
    }

    protected StudentInfo(Parcel in) {
        this.classAddress = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.account = in.readString();
        this.isXnw = in.readByte() != 0;
        this.type = in.readString();
    }

    public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
        @Override
        public StudentInfo createFromParcel(Parcel source) {
            return new StudentInfo(source);
        }

        @Override
        public StudentInfo[] newArray(int size) {
            return new StudentInfo[size];
        }
    };
}
