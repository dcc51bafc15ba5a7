/*
 * Public-field record of an id, icons, pinyin, account, mobile, nickname and a never_login flag
 * that can move between Android components as a Parcelable. Writing and reading follow the same
 * fixed order: seven strings, then one byte.
 */
package com.drarotix.qun.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public final class MyChildInQun implements Parcelable {

    public String id;
    public String web_icon;
    public String pinyin;
    public String icon;
    public String account;
    public String mobile;
    public String nickname;
    public boolean never_login;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.web_icon);
        dest.writeString(this.pinyin);
        dest.writeString(this.icon);
        dest.writeString(this.account);
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        // The boolean is sent as one byte, 1 for true and 0 for false.
        dest.writeByte(this.never_login ? (byte) 1 : (byte) 0);
    }

    public MyChildInQun() {
    }

    protected MyChildInQun(Parcel in) {
        this.id = in.readString();
        this.web_icon = in.readString();
        this.pinyin = in.readString();
        this.icon = in.readString();
        this.account = in.readString();
        this.mobile = in.readString();
        this.nickname = in.readString();
        // Any nonzero byte reads back as true, so only 0 gives false.
        this.never_login = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MyChildInQun> CREATOR = new Parcelable.Creator<MyChildInQun>() {
        @Override
        public MyChildInQun createFromParcel(Parcel source) {
            return new MyChildInQun(source);
        }

        @Override
        public MyChildInQun[] newArray(int size) {
            return new MyChildInQun[size];
        }
    };
}
