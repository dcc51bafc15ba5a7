// Stand-in for the TagGroup fork's TagData (me.gujun.android.model; the fork is not served, and the
// served taggroup 1.4 has no such class): one tag's payload (a), text (b) and checked state (c).
package me.gujun.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TagData<T> implements Parcelable {
    public T a;
    public String b;
    public boolean c;

    public TagData() {
    }

    public TagData(T payload) {
        a = payload;
    }

    /** Sets the payload. */
    public void a(T payload) {
        a = payload;
    }

    @SuppressWarnings("unchecked")
    protected TagData(Parcel in) {
        a = (T) in.readValue(TagData.class.getClassLoader());
        b = in.readString();
        c = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(a);
        dest.writeString(b);
        dest.writeByte((byte) (c ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagData> CREATOR = new Creator<TagData>() {
        @Override
        public TagData createFromParcel(Parcel source) {
            return new TagData(source);
        }

        @Override
        public TagData[] newArray(int size) {
            return new TagData[size];
        }
    };
}
