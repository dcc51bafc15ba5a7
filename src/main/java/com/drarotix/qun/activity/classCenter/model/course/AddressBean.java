/*
 * Holds one address record as strings plus a numeric unused_capacity, and makes it Parcelable so
 * it can travel in an Android Parcel, for example inside ChilAndAddressListResp. writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.drarotix.qun.activity.classCenter.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public final class AddressBean implements Parcelable {

    public String id;
    public String qid;
    public String course_id;
    public String org_id;
    public String capacity;
    /**
     * The only non-string field, so its writeLong and readLong must stay at the same position in
     * both parcel methods, or every string after it is read from the wrong place.
     */
    public long unused_capacity;
    public String ctime;
    public String utime;
    public String name;

    public AddressBean() {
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
        dest.writeString(this.capacity);
        dest.writeLong(this.unused_capacity);
        dest.writeString(this.ctime);
        dest.writeString(this.utime);
        dest.writeString(this.name);
    }

    protected AddressBean(Parcel in) {
        this.id = in.readString();
        this.qid = in.readString();
        this.course_id = in.readString();
        this.org_id = in.readString();
        this.capacity = in.readString();
        this.unused_capacity = in.readLong();
        this.ctime = in.readString();
        this.utime = in.readString();
        this.name = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when rebuilding instances,
     * including typed lists read with createTypedArrayList.
     */
    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
