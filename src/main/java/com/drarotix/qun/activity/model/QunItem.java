package com.drarotix.qun.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group in pick lists and course entries: id, name, icon, member count, whether it is chosen,
 * and the group's JSON as the server sent it.
 */
public class QunItem implements Parcelable {
    private String id;
    private String name;
    private String icon;
    private int memberNumber;
    private boolean select;
    private JSONObject jsonObject;

    public QunItem() {
    }

    protected QunItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        memberNumber = in.readInt();
        select = in.readByte() != 0;
        String json = in.readString();
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(memberNumber);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeString(jsonObject != null ? jsonObject.toString() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QunItem> CREATOR = new Creator<QunItem>() {
        @Override
        public QunItem createFromParcel(Parcel in) {
            return new QunItem(in);
        }

        @Override
        public QunItem[] newArray(int size) {
            return new QunItem[size];
        }
    };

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

    public int getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(int memberNumber) {
        this.memberNumber = memberNumber;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
