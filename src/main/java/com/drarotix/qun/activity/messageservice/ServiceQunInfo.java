/*
 * One group entry built from a JSON reply, carrying id, name, icon, counts, pinyin and a checked
 * flag, and passable between components as a Parcelable. The JSON constructor reads the strings
 * through SJ and takes the checked state from the caller. The Parcel constructor restores all
 * seven fields in the same order in which writeToParcel writes them.
 */
package com.drarotix.qun.activity.messageservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public final class ServiceQunInfo implements IChecked, Parcelable {

    private String qunId;

    private String name;

    private String studentCount;
    private String icon;
    private String pinyin;

    private boolean checked;

    private String memberCount;

    /**
     * Required by Parcelable to rebuild instances from a Parcel and to size arrays for typed array
     * reads.
     */
    public static final Creator<ServiceQunInfo> CREATOR = new Creator<ServiceQunInfo>() {
        @Override
        public ServiceQunInfo createFromParcel(Parcel parcel) {
            return new ServiceQunInfo(parcel);
        }

        @Override
        public ServiceQunInfo[] newArray(int i) {
            return new ServiceQunInfo[i];
        }
    };


    /**
     * Every field is read as a string, the counts included; the checked flag is passed in because
     * the reply carries it beside the group object rather than inside it.
     */
    public ServiceQunInfo(JSONObject jobj, boolean checked) {
        this.qunId = SJ.getString(jobj, "id");
        this.name = SJ.getString(jobj, "name");
        this.icon = SJ.getString(jobj, "icon");
        this.studentCount = SJ.getString(jobj, "student_count");
        this.memberCount = SJ.getString(jobj, "member_count");
        this.pinyin = SJ.getString(jobj, "pinyin");

        this.checked = checked;

    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return qunId;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPinyin() {
        return pinyin;
    }


    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.qunId);
        parcel.writeString(this.name);
        parcel.writeString(this.icon);
        parcel.writeString(this.studentCount);
        parcel.writeString(this.memberCount);
        // The flag travels as a byte, 1 for true and 0 for false, between memberCount and pinyin;
        // the reader must keep exactly this position.
        parcel.writeByte((byte) (this.checked ? 1 : 0));
        parcel.writeString(this.pinyin);
    }

    /**
     * The reads must match writeToParcel field for field; swapping two string reads would put one
     * value into another field without any error.
     */
    protected ServiceQunInfo(Parcel parcel) {
        this.qunId = parcel.readString();
        this.name = parcel.readString();
        this.icon = parcel.readString();
        this.studentCount = parcel.readString();
        this.memberCount = parcel.readString();
        this.checked = parcel.readByte() != 0;
        this.pinyin = parcel.readString();

    }
}
