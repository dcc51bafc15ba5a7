/*
 * Holds three boolean flags that can be set one by one and carried across Android Parcel
 * boundaries. writeToParcel and the Parcel constructor must handle the flags in the same order, A
 * then B then C, one byte each, or values land in the wrong fields.
 */
package com.drarotix.qun.activity.live.forbiddenlist;

import android.os.Parcel;
import android.os.Parcelable;

public final class StudentFlag implements Parcelable {

    public static final Creator<StudentFlag> CREATOR = new Creator<StudentFlag>() {
        @Override
        public StudentFlag createFromParcel(Parcel source) {
            return new StudentFlag(source);
        }

        @Override
        public StudentFlag[] newArray(int size) {
            return new StudentFlag[size];
        }
    };
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }

    public StudentFlag() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.flagA ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagB ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagC ? (byte) 1 : (byte) 0);
    }

    protected StudentFlag(Parcel in) {
        // Each byte is read back in write order and any nonzero byte counts as true, so a Parcel
        // written as 1, 0, 1 yields A true, B false, C true.
        this.flagA = in.readByte() != 0;
        this.flagB = in.readByte() != 0;
        this.flagC = in.readByte() != 0;
    }
}
