/*
 * Section item with type 2 that carries its parent's title, order and visibility and adds nothing
 * to the parcel.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

import java.io.Serializable;

public final class MoreSectionSearchData extends BaseSectionSearchData implements Serializable {
	/**
	 * Fixed stream version for Java serialization of this class.
	 */
	private static final long serialVersionUID = 8398335417503237238L;
	public MoreSectionSearchData() {
		// Replaces the default type of 0 left by the parent constructors.
		type = 2;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	protected MoreSectionSearchData(Parcel in) {
		super(in);
	}
	public static final Creator<MoreSectionSearchData> CREATOR = new Creator<MoreSectionSearchData>() {
		@Override
		public MoreSectionSearchData createFromParcel(Parcel source) {
			return new MoreSectionSearchData(source);
		}

		@Override
		public MoreSectionSearchData[] newArray(int size) {
			return new MoreSectionSearchData[size];
		}
	};
}
