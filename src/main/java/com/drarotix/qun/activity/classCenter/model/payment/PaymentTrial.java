package com.drarotix.qun.activity.classCenter.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Order of a trial lesson; every field crosses as a string.
 */
public final class PaymentTrial implements Parcelable {

    private String orgId;
    private String courseId;
    private String id;
    private String contactMobile;
    private String name;
    private String payment;

    public PaymentTrial() {
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orgId);
        dest.writeString(this.courseId);
        dest.writeString(this.id);
        dest.writeString(this.contactMobile);
        dest.writeString(this.name);
        dest.writeString(this.payment);
    }

    protected PaymentTrial(Parcel in) {
        this.orgId = in.readString();
        this.courseId = in.readString();
        this.id = in.readString();
        this.contactMobile = in.readString();
        this.name = in.readString();
        this.payment = in.readString();
    }

    public static final Creator<PaymentTrial> CREATOR = new Creator<PaymentTrial>() {
        @Override
        public PaymentTrial createFromParcel(Parcel source) {
            return new PaymentTrial(source);
        }

        @Override
        public PaymentTrial[] newArray(int size) {
            return new PaymentTrial[size];
        }
    };
}
