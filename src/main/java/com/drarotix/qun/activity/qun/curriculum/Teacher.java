package com.drarotix.qun.activity.qun.curriculum;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.QunMemberUtil;

import org.json.JSONObject;

/**
 * The teacher of a curriculum course.
 */
public final class Teacher implements Parcelable {

    private String id;
    private String name;
    private String iconUrl;

    public Teacher() {
    }

    /** A null json gives null; the name is read as a member's (name, else nickname, as the class's member records hold it). */
    public static Teacher fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Teacher teacher = new Teacher();
        teacher.setId(json.optString("id", ""));
        teacher.setName(QunMemberUtil.getMemberName(json));
        teacher.setIconUrl(json.optString("icon", ""));
        return teacher;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
    }

    protected Teacher(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.iconUrl = in.readString();
    }

    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel source) {
            return new Teacher(source);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
}
