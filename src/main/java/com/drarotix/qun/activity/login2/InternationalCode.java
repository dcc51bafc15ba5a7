/*
 * Holds one country or region dialling-code entry and lets it travel between activities as a
 * Parcelable, for example inside the list that InternationalCodeActivity receives. Fields are
 * written to and read from the Parcel in one fixed order.
 */
package com.drarotix.qun.activity.login2;

import android.os.Parcel;
import android.os.Parcelable;

class InternationalCode implements Parcelable{
    private String code;
    private String name;
    private int rank;
    private int areaCode;
    private int id;
    /** String resource of the country or region name; 0 when only {@link #name} is known. */
    private int nameResId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public InternationalCode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and the Parcel constructor must use the same order and types: code, name,
        // rank, areaCode, id, nameResId. A new field has to go at the same position in both, or
        // every later value is read into the wrong field.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.rank);
        dest.writeInt(this.areaCode);
        dest.writeInt(this.id);
        dest.writeInt(this.nameResId);
    }

    protected InternationalCode(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.rank = in.readInt();
        this.areaCode = in.readInt();
        this.id = in.readInt();
        this.nameResId = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel, as
     * getParcelableArrayListExtra does.
     */
    public static final Creator<InternationalCode> CREATOR = new Creator<InternationalCode>() {
        @Override
        public InternationalCode createFromParcel(Parcel source) {
            return new InternationalCode(source);
        }

        @Override
        public InternationalCode[] newArray(int size) {
            return new InternationalCode[size];
        }
    };
}
