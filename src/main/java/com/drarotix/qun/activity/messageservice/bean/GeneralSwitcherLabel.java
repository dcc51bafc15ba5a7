/*
 * A parcelable on/off flag used as the overall switch of a message service; its whole parcel form
 * is one byte, 1 for checked and 0 for not.
 */
package com.drarotix.qun.activity.messageservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class GeneralSwitcherLabel implements Parcelable {
    private boolean checked;
    public static final Creator<GeneralSwitcherLabel> CREATOR = new Creator<GeneralSwitcherLabel>() {
        @Override
        public GeneralSwitcherLabel createFromParcel(Parcel parcel) {
            return new GeneralSwitcherLabel(parcel);
        }

        @Override
        public GeneralSwitcherLabel[] newArray(int i) {
            return new GeneralSwitcherLabel[i];
        }
    };

    /**
     * A new label starts unchecked until setChecked is called.
     */
    public GeneralSwitcherLabel() {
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
        parcel.writeByte((byte) (this.checked ? 1 : 0));
    }

    protected GeneralSwitcherLabel(Parcel parcel) {
        // Any nonzero byte reads as checked, so only a 0 byte restores false.
        this.checked = parcel.readByte() != 0;
    }
}
