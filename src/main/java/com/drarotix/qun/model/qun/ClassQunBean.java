package com.drarotix.qun.model.qun;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * Adds grade to QunBean; its parcel data is the QunBean data followed by grade.
 */
public class ClassQunBean extends QunBean {
	@SerializedName("grade")
	private String grade = "";

	public String getGrade() {
		return grade;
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
	}

	public ClassQunBean() {
	}

	protected ClassQunBean(Parcel in) {
		super(in);
		this.grade = in.readString();
	}

}
