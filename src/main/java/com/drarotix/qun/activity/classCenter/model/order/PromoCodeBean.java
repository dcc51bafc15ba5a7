/*
 * Carries a promo code with its id and price as a Parcelable. The Parcel constructor reads id,
 * code and price in the same order that writeToParcel writes them, and a null code comes back
 * null.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public final class PromoCodeBean implements Parcelable {

    public int id;
    public String code;
    /**
     * Stored as a float, so it is parceled with writeFloat and read back with readFloat unchanged.
     */
    public float price;

    public PromoCodeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeFloat(this.price);
    }

    protected PromoCodeBean(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.price = in.readFloat();
    }

    public static final Creator<PromoCodeBean> CREATOR = new Creator<PromoCodeBean>() {
        @Override
        public PromoCodeBean createFromParcel(Parcel source) {
            return new PromoCodeBean(source);
        }

        @Override
        public PromoCodeBean[] newArray(int size) {
            return new PromoCodeBean[size];
        }
    };
}
