/*
 * Parcelable holder for the details of a payment. It carries organisation, course, activity and
 * class ids, contact and payer details, the payment method and the price, all as strings. Callers
 * fill it through the setters and pass it between components in a Parcel. CREATOR rebuilds it
 * there through the protected Parcel constructor.
 */
package com.drarotix.qun.activity.classCenter.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentEvent implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<PaymentEvent> CREATOR = new Parcelable.Creator<PaymentEvent>() {
        @Override
        public PaymentEvent createFromParcel(Parcel parcel) {
            return new PaymentEvent(parcel);
        }

        @Override
        public PaymentEvent[] newArray(int size) {
            return new PaymentEvent[size];
        }
    };


    private String orgId;//机构id
    private String coureId;//课程id
    private String activityId;//活动id
    private String gId;//班级id
    private String contactMobile;//联系方式
    private String name;//姓名
    private String mobile;//手机号
    private String payment;//付款方式
    private String price;

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getCoureId() {
        return coureId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPayment() {
        return payment;
    }

    public String getPrice() {
        return price;
    }

    public String getgId() {
        return gId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setCoureId(String coureId) {
        this.coureId = coureId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    /**
     * Writes all nine strings in a fixed order. The Parcel constructor reads them back in exactly
     * this order, so adding, removing or reordering a field means changing both places together.
     * Otherwise values land in the wrong fields. The flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orgId);
        parcel.writeString(coureId);
        parcel.writeString(activityId);
        parcel.writeString(gId);
        parcel.writeString(contactMobile);
        parcel.writeString(name);
        parcel.writeString(mobile);
        parcel.writeString(payment);
        parcel.writeString(price);
    }

    /**
     * Reads the strings in the same sequence as writeToParcel, field for field. Any value that was
     * written as null comes back as null.
     */
    protected PaymentEvent(Parcel in) {
        orgId = in.readString();
        coureId = in.readString();
        activityId = in.readString();
        gId = in.readString();
        contactMobile = in.readString();
        name = in.readString();
        mobile = in.readString();
        payment = in.readString();
        price = in.readString();
    }

    /**
     * The no-argument constructor leaves every field null until the setters run.
     */
    public PaymentEvent() {
    }
}
