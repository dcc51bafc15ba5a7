package com.drarotix.qun.activity.classCenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 机构课程大类 (a course category cell of the centre's home page).
 */
public final class SubjectItem extends ItemBase implements Parcelable {
    private String id;
    private String name;
    private String icon;
    private int position;

    public SubjectItem() {
    }

    public SubjectItem(JSONObject json) {
        id = json.optString("id", "");
        name = json.optString("name", "");
        icon = json.optString("icon", "");
    }

    public SubjectItem(int uiType, String id, String name) {
        setUiType(uiType);
        this.id = id;
        this.name = name;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // Parcelable: CourseListActivity reads the chosen subject back with getParcelableExtra("subject").
    private SubjectItem(Parcel in) {
        setUiType(in.readInt());
        setCategory(in.readInt());
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getUiType());
        dest.writeInt(getCategory());
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubjectItem> CREATOR = new Creator<SubjectItem>() {
        @Override
        public SubjectItem createFromParcel(Parcel in) {
            return new SubjectItem(in);
        }

        @Override
        public SubjectItem[] newArray(int size) {
            return new SubjectItem[size];
        }
    };
}
