/*
 * QunBean subclass that adds the current user's relation to a group: the master flag, the speech
 * flag and the follow status. QunUeUtil reads the master flag and the follow status for its
 * checks. The parcel holds the QunBean data, then followStatus, master and forbidSpeech, in that
 * order. Note that followStatus is written first even though it is declared last.
 */
package com.drarotix.qun.model.qun;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.utils.NotProguard;

@NotProguard
public final class MyQunBean extends QunBean {
	/**
	 * Read from "is_qunmaster". QunUeUtil.isMaster counts only the value 1 as master.
	 */
	@SerializedName("is_qunmaster")
	private int master;
	@SerializedName("forbid_speech")
	private int forbidSpeech;
	@SerializedName("follow_status")
    private String followStatus = "";

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public int getForbidSpeech() {
        return forbidSpeech;
    }

    public void setForbidSpeech(int forbidSpeech) {
        this.forbidSpeech = forbidSpeech;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.followStatus);
		dest.writeInt(this.master);
        dest.writeInt(this.forbidSpeech);
	}

	public MyQunBean() {
	}

	/**
	 * Reads followStatus before the two ints, mirroring writeToParcel. Reordering only one side
	 * would swap a string into an int slot.
	 */
	protected MyQunBean(Parcel in) {
		super(in);
		this.followStatus = in.readString();
        this.master = in.readInt();
        this.forbidSpeech = in.readInt();
	}

	public static final Parcelable.Creator<MyQunBean> CREATOR = new Parcelable.Creator<MyQunBean>() {
		@Override
		public MyQunBean createFromParcel(Parcel source) {
			return new MyQunBean(source);
		}

		@Override
		public MyQunBean[] newArray(int size) {
			return new MyQunBean[size];
		}
	};
}
