/*
 * A parcelable switch for one branch of a message service, holding a checked flag plus a text and
 * an int value. Parceling writes the flag as a byte, then the text, then the value, and the Parcel
 * constructor reads them back in that order.
 */
package com.drarotix.qun.activity.messageservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class BranchSwitcherLabel implements Parcelable {
    private boolean checked;

    private String text;

    private int value;
    public static final Creator<BranchSwitcherLabel> CREATOR = new Creator<BranchSwitcherLabel>() {
        @Override
        public BranchSwitcherLabel createFromParcel(Parcel parcel) {
            return new BranchSwitcherLabel(parcel);
        }

        @Override
        public BranchSwitcherLabel[] newArray(int i) {
            return new BranchSwitcherLabel[i];
        }
    };

    /**
     * Starts unchecked, with null text and a value of 0, the Java defaults.
     */
    public BranchSwitcherLabel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the read order used by the Parcel constructor, so the two must
        // change together.
        parcel.writeByte((byte) (this.checked ? 1 : 0));
        parcel.writeString(this.text);
        parcel.writeInt(this.value);
    }

    protected BranchSwitcherLabel(Parcel parcel) {
        this.checked = parcel.readByte() != 0;
        this.text = parcel.readString();
        this.value = parcel.readInt();
    }
}
