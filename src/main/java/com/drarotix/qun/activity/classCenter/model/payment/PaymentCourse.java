package com.drarotix.qun.activity.classCenter.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Order of a course class; every field crosses as a string.
 */
public final class PaymentCourse implements Parcelable {

    private String orgId;
    private String classId;
    private String courseId;
    private String gId;
    private String contactMobile;
    private String name;
    private String mobile;
    private String payment;

    public PaymentCourse() {
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
        dest.writeString(this.classId);
        dest.writeString(this.courseId);
        dest.writeString(this.gId);
        dest.writeString(this.contactMobile);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.payment);
    }

    protected PaymentCourse(Parcel in) {
        this.orgId = in.readString();
        this.classId = in.readString();
        this.courseId = in.readString();
        this.gId = in.readString();
        this.contactMobile = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.payment = in.readString();
    }

    public static final Creator<PaymentCourse> CREATOR = new Creator<PaymentCourse>() {
        @Override
        public PaymentCourse createFromParcel(Parcel source) {
            return new PaymentCourse(source);
        }

        @Override
        public PaymentCourse[] newArray(int size) {
            return new PaymentCourse[size];
        }
    };
}
