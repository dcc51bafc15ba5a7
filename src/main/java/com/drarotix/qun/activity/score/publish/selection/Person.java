package com.drarotix.qun.activity.score.publish.selection;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.SafeJson;

import org.json.JSONObject;

/**
 * A student in the score student picker (from the member JSON: id, name, icon, account, pinyin).
 */
public final class Person implements Parcelable {
    public long uid;
    public String name;
    public String pinyin;
    public String icon;
    public String account;
    public String identification;
    private boolean selected;

    public Person() {
    }

    public Person(JSONObject jo) {
        uid = SafeJson.getLong(jo, "id");
        icon = SafeJson.getString(jo, "icon");
        name = SafeJson.getString(jo, "name");
        account = SafeJson.getString(jo, "account");
        pinyin = SafeJson.getString(jo, "pinyin");
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        dest.writeString(this.icon);
        dest.writeString(this.account);
        dest.writeString(this.identification);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected Person(Parcel in) {
        this.uid = in.readLong();
        this.name = in.readString();
        this.pinyin = in.readString();
        this.icon = in.readString();
        this.account = in.readString();
        this.identification = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel source) {
            return new Person(source);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
