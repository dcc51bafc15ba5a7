/*
 * Holds one shipping address as fourteen public string fields and lets Android pass it between
 * components through a Parcel. writeToParcel and the Parcel constructor move the fields in one
 * fixed order, and CREATOR is what the platform calls to rebuild the object from that stream.
 */
package com.drarotix.qun.activity.classCenter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShippingAddressBean implements Parcelable {

	public String id;
	public String uid;
	public String receiver_name;
	public String receiver_mobile;
	public String province_code;
	public String province_name;
	public String city_code;
	public String city_name;
	public String county_code;
	public String county_name;
	public String address_detail;
	public String province_city_county_name;
	public String ctime;
	public String utime;

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings are written by position with no keys. Any field added, removed or moved here
		// must be mirrored at the same position in the Parcel constructor, or every later field
		// reads the wrong value. A null field is written as null and read back as null.
		dest.writeString(this.id);
		dest.writeString(this.uid);
		dest.writeString(this.receiver_name);
		dest.writeString(this.receiver_mobile);
		dest.writeString(this.province_code);
		dest.writeString(this.province_name);
		dest.writeString(this.city_code);
		dest.writeString(this.city_name);
		dest.writeString(this.county_code);
		dest.writeString(this.county_name);
		dest.writeString(this.address_detail);
		dest.writeString(this.province_city_county_name);
		dest.writeString(this.ctime);
		dest.writeString(this.utime);
	}

	/**
	 * Used by code that fills the public fields directly; every field starts as null.
	 */
	public ShippingAddressBean() {
	}

	protected ShippingAddressBean(Parcel in) {
		this.id = in.readString();
		this.uid = in.readString();
		this.receiver_name = in.readString();
		this.receiver_mobile = in.readString();
		this.province_code = in.readString();
		this.province_name = in.readString();
		this.city_code = in.readString();
		this.city_name = in.readString();
		this.county_code = in.readString();
		this.county_name = in.readString();
		this.address_detail = in.readString();
		this.province_city_county_name = in.readString();
		this.ctime = in.readString();
		this.utime = in.readString();
	}

	/**
	 * Entry point the platform uses to rebuild instances: createFromParcel hands the stream to the
	 * protected constructor, and newArray returns a typed array of null slots.
	 */
	public static final Creator<ShippingAddressBean> CREATOR = new Creator<ShippingAddressBean>() {
		@Override
		public ShippingAddressBean createFromParcel(Parcel source) {
			return new ShippingAddressBean(source);
		}

		@Override
		public ShippingAddressBean[] newArray(int size) {
			return new ShippingAddressBean[size];
		}
	};
}
