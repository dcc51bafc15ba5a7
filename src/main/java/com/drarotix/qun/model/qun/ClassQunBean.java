package com.drarotix.qun.model.qun;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Adds grade and the school group id to QunBean; its parcel data is the QunBean data followed by
 * grade and schoolQid.
 */
public class ClassQunBean extends QunBean {
	@SerializedName("grade")
	private String grade = "";
	/** The school group the class belongs to ("school_qid"); 0 when unknown. */
	@SerializedName("school_qid")
	private long schoolQid;

	public String getGrade() {
		return grade;
	}

	public long getSchoolQid() {
		return schoolQid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass must write first because the Parcel constructor calls super(in) before
		// reading grade.
		super.writeToParcel(dest, flags);
		dest.writeString(grade);
		dest.writeLong(schoolQid);
	}

	public ClassQunBean() {
	}

	protected ClassQunBean(Parcel in) {
		super(in);
		this.grade = in.readString();
		this.schoolQid = in.readLong();
	}

	public static final Parcelable.Creator<ClassQunBean> CREATOR = new Parcelable.Creator<ClassQunBean>() {
		@Override
		public ClassQunBean createFromParcel(Parcel source) {
			return new ClassQunBean(source);
		}

		@Override
		public ClassQunBean[] newArray(int size) {
			return new ClassQunBean[size];
		}
	};

}
