/*
 * Holds a class check-in point as nine string fields, including capacity and the times. It is
 * parcelled field by field in a fixed order. Compared with AddressBean it adds agency_org_id and
 * has no unused_capacity.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级打卡点
 */
public final class ClassAddressBean implements Parcelable {

    public String id;
    public String qid;
    public String course_id;
    public String org_id;
    /**
     * This field sits between org_id and capacity in both parcel methods, so its position must
     * stay the same in each.
     */
    public String agency_org_id;
    /**
     * capacity is kept as a string here; nothing in this class parses it.
     */
    public String capacity;
    public String ctime;
    public String utime;
    public String name;

    public ClassAddressBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.qid);
        dest.writeString(this.course_id);
        dest.writeString(this.org_id);
        dest.writeString(this.agency_org_id);
        dest.writeString(this.capacity);
        dest.writeString(this.ctime);
        dest.writeString(this.utime);
        dest.writeString(this.name);
    }

    protected ClassAddressBean(Parcel in) {
        this.id = in.readString();
        this.qid = in.readString();
        this.course_id = in.readString();
        this.org_id = in.readString();
        this.agency_org_id = in.readString();
        this.capacity = in.readString();
        this.ctime = in.readString();
        this.utime = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<ClassAddressBean> CREATOR = new Parcelable.Creator<ClassAddressBean>() {
        @Override
        public ClassAddressBean createFromParcel(Parcel source) {
            return new ClassAddressBean(source);
        }

        @Override
        public ClassAddressBean[] newArray(int size) {
            return new ClassAddressBean[size];
        }
    };
}
