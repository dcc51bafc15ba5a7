/*
 * Separator item with type 8 and no fields of its own; only the inherited type travels in a
 * parcel.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

import java.io.Serializable;

public final class LineSectionSearchData extends BaseSearchData implements Serializable {
	/**
	 * Fixed stream version for Java serialization of this class.
	 */
	private static final long serialVersionUID = -5906252439311965132L;
	public LineSectionSearchData() {
		type = 8;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	protected LineSectionSearchData(Parcel in) {
		// Only the type integer is read back, matching the single value the base class writes.
		super(in);
	}
	public static final Creator<LineSectionSearchData> CREATOR = new Creator<LineSectionSearchData>() {
		@Override
		public LineSectionSearchData createFromParcel(Parcel source) {
			return new LineSectionSearchData(source);
		}

		@Override
		public LineSectionSearchData[] newArray(int size) {
			return new LineSectionSearchData[size];
		}
	};
}
