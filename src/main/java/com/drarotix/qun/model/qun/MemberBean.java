/*
 * Extends UserBean with a member's standing in a group: a speech flag, a master flag, a home group
 * id and a role. Gson fills these from JSON, and the class travels as a Parcelable. The parcel
 * holds the UserBean data first, then homeQid, role, forbidSpeech and isMaster. The Parcel
 * constructor reads them back in that same order.
 */
package com.drarotix.qun.model.qun;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.model.UserBean;

public class MemberBean extends UserBean {
	@SerializedName("forbid_speech")
	private int forbidSpeech;
	@SerializedName("is_master")
	private int isMaster;
	@SerializedName("hqid")
	private long homeQid;
	private int role;

    public int getForbidSpeech() {
        return forbidSpeech;
    }

    public void setForbidSpeech(int forbidSpeech) {
        this.forbidSpeech = forbidSpeech;
    }

    /** 日志圈的ID */
    public long getHomeQid() {
        return homeQid;
    }

    /** 日志圈的ID */
    public void setHomeQid(long homeQid) {
        this.homeQid = homeQid;
    }

	public int getIsMaster() {
		return isMaster;
	}

	/**
	 * True only when the stored value is exactly 1; 0 and any other number give false.
	 */
	public boolean isMaster() {
		return getIsMaster() == 1;
	}

	public void setIsMaster(int isMaster) {
		this.isMaster = isMaster;
	}

	@Override
	public int getRole() {
        return role;
    }

    @Override
    public void setRole(int role) {
        this.role = role;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        // The UserBean data is written first because the Parcel constructor calls super(in) before
        // reading the four fields declared here.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.homeQid);
        dest.writeInt(this.role);
        dest.writeInt(this.forbidSpeech);
        dest.writeInt(this.isMaster);
	}

	public MemberBean() {
	}

    protected MemberBean(Parcel in) {
        super(in);
        this.homeQid = in.readLong();
        this.role = in.readInt();
        this.forbidSpeech = in.readInt();
        this.isMaster = in.readInt();
	}

	public static final Parcelable.Creator<MemberBean> CREATOR = new Parcelable.Creator<MemberBean>() {
        @Override
        public MemberBean createFromParcel(Parcel source) {
            return new MemberBean(source);
        }

        @Override
        public MemberBean[] newArray(int size) {
            return new MemberBean[size];
        }
    };
}
