/*
 * Carries a record of nine string fields (ids, a course id, a capacity, timestamps and a name) and
 * flattens it into a Parcel so it can travel in intents or bundles; the Parcel constructor and
 * CREATOR rebuild it on the other side.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBean implements Parcelable {

	public String id;
	public String qid;
	public String org_id;
	public String agency_org_id;
	public String course_id;
	public String capacity;
	public String ctime;
	public String utime;
	public String name;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order puts course_id before org_id and agency_org_id, unlike the field
		// declarations. The Parcel constructor reads in this same order, and the two must stay in
		// step.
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

	public AddressBean() {
	}

	/**
	 * Reads exactly nine strings, in the order writeToParcel wrote them.
	 */
	protected AddressBean(Parcel in) {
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

	public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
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
