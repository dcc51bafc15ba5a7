/*
 * Holds one contact record: mobile, email and a contact string, plus bound, locked and private
 * flags, with locked starting true. equals and hashCode use all six fields. Parcelable writes the
 * fields in a fixed order that the Parcel constructor reads back.
 */
package com.drarotix.qun.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MyContact implements Parcelable, Cloneable {
    private String mobile;
    private String email;
    private String contact;
    private boolean isBound;
    /**
     * Defaults to true for new objects; parceled objects take whatever value was written.
     */
    private boolean locked = true;
    private boolean isPrivate;

    public MyContact() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public boolean isBound() {
        return isBound;
    }

    public void setBound(boolean bound) {
        isBound = bound;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is enough here because the class is final, so no subclass can make equality
        // asymmetric.
        if (!(o instanceof MyContact)) return false;

        MyContact myContact = (MyContact) o;

        if (isBound() != myContact.isBound()) return false;
        if (isLocked() != myContact.isLocked()) return false;
        if (isPrivate() != myContact.isPrivate()) return false;
        // Null-safe comparison: two null mobiles match, but null against a value does not.
        if (getMobile() != null ? !getMobile().equals(myContact.getMobile()) : myContact.getMobile() != null)
            return false;
        if (getEmail() != null ? !getEmail().equals(myContact.getEmail()) : myContact.getEmail() != null)
            return false;
        return getContact() != null ? getContact().equals(myContact.getContact()) : myContact.getContact() == null;

    }

    @Override
    public int hashCode() {
        // Folds the same six fields as equals with multiplier 31. Example: a new contact (all
        // strings null, only locked true) gives 0, 0, 0, 0, then 1, then 31.
        int result = getMobile() != null ? getMobile().hashCode() : 0;
        result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
        result = 31 * result + (getContact() != null ? getContact().hashCode() : 0);
        result = 31 * result + (isBound() ? 1 : 0);
        result = 31 * result + (isLocked() ? 1 : 0);
        result = 31 * result + (isPrivate() ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.contact);
        // Each boolean goes out as one byte, 1 or 0; the constructor maps any nonzero byte back to
        // true.
        dest.writeByte(this.isBound ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in write order: three strings, then the bound, locked and private bytes.
     */
    protected MyContact(Parcel in) {
        this.mobile = in.readString();
        this.email = in.readString();
        this.contact = in.readString();
        this.isBound = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.isPrivate = in.readByte() != 0;
    }

    /**
     * Android rebuilds instances and arrays through this CREATOR.
     */
    public static final Parcelable.Creator<MyContact> CREATOR = new Parcelable.Creator<MyContact>() {
        @Override
        public MyContact createFromParcel(Parcel source) {
            return new MyContact(source);
        }

        @Override
        public MyContact[] newArray(int size) {
            return new MyContact[size];
        }
    };
}
