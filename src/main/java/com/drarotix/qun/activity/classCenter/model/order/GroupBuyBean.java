/*
 * Models a group-buy entry from JSON, with its type, status, deadline, prices, member list and
 * share card, and uses nested Parcelable classes for members and share data. getStatue maps the
 * status to display text, and getCountdownTime derives the remaining milliseconds from an end time
 * stored in seconds. Each of the three Parcelable classes writes and reads its fields in one fixed
 * order that both sides must keep.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;

import java.util.List;

public final class GroupBuyBean implements Parcelable {
    @SerializedName("id")
    public long id;
    public int type;
    @SerializedName("status")
    public int status;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("left_num")
    public int leftNum;
    @SerializedName("is_group_owner")
    public int isGroupOwner;
    @SerializedName("owner_price")
    public float ownerPrice;
    @SerializedName("member_price")
    public float memberPrice;
    @SerializedName("member_list")
    public List<MemberListBean> memberList;
    public Share share;
    @SerializedName("wait_pay_num")
    public int waitPayNum;

    /**
     * Values compared against the type field.
     */
    public static class Type {
        public static final int PIN = 1; //拼团
        public static final int MIAN_PIN = 2; //免拼
    }

    /**
     * Values of the status field; getStatue and getCountdownTime branch on them.
     */
    public static class Status {
        public static final int PINING = 1; //拼团中
        public static final int INVALID = 2; //失效
        public static final int TUAN = 3; //拼团成功
        public static final int FULL = 4; // 已成团，待支付
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * PINING and FULL share the ongoing text and TUAN gives the success text; INVALID and any
     * unknown status return null, so callers must handle a null result. The strings come from
     * resources through Xnw.getInstance().
     */
    public String getStatue() {
        switch (status) {
            case Status.INVALID:
                break;
            case Status.PINING:
            case Status.FULL:
                return Xnw.getInstance().getString(R.string.str_pin_ongoing);
            case Status.TUAN:
                return Xnw.getInstance().getString(R.string.str_pin_success_);
        }
        return null;
    }

    /**
     * Returns endTime converted from seconds to milliseconds minus the current time, and only
     * while status is PINING; every other status gives 0. For example endTime 1000 gives 1000000
     * ms minus now. The result is not clamped and goes negative once the deadline has passed.
     */
    public long getCountdownTime() {
        long now = System.currentTimeMillis();
        long time = endTime * 1000;
        if (status == Status.PINING) {
            return time - now;
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes define the parcel layout read back by the protected constructor, so both
        // must change together.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeLong(this.endTime);
        dest.writeInt(this.leftNum);
        dest.writeInt(this.isGroupOwner);
        dest.writeFloat(this.ownerPrice);
        dest.writeFloat(this.memberPrice);
        dest.writeTypedList(this.memberList);
        dest.writeParcelable(this.share, flags);
        dest.writeInt(this.waitPayNum);
    }

    protected GroupBuyBean(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.status = in.readInt();
        this.endTime = in.readLong();
        this.leftNum = in.readInt();
        this.isGroupOwner = in.readInt();
        this.ownerPrice = in.readFloat();
        this.memberPrice = in.readFloat();
        // Each member is rebuilt through MemberListBean.CREATOR, matching writeTypedList above.
        this.memberList = in.createTypedArrayList(MemberListBean.CREATOR);
        this.share = in.readParcelable(Share.class.getClassLoader());
        this.waitPayNum = in.readInt();
    }

    public static final Parcelable.Creator<GroupBuyBean> CREATOR = new Parcelable.Creator<GroupBuyBean>() {
        @Override
        public GroupBuyBean createFromParcel(Parcel source) {
            return new GroupBuyBean(source);
        }

        @Override
        public GroupBuyBean[] newArray(int size) {
            return new GroupBuyBean[size];
        }
    };

    public static class MemberListBean implements Parcelable {
        @SerializedName("nick")
        public String nick;
        @SerializedName("icon")
        public String icon;
        @SerializedName("role")
        public int role;
        public boolean isPlaceholder;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nick);
            dest.writeString(this.icon);
            dest.writeInt(this.role);
            // The boolean is parcelled as a byte 1 or 0; reading treats any non-zero byte as true.
            dest.writeByte(this.isPlaceholder ? (byte) 1 : (byte) 0);
        }

        public MemberListBean() {
        }

        protected MemberListBean(Parcel in) {
            this.nick = in.readString();
            this.icon = in.readString();
            this.role = in.readInt();
            this.isPlaceholder = in.readByte() != 0;
        }

        public static final Parcelable.Creator<MemberListBean> CREATOR = new Parcelable.Creator<MemberListBean>() {
            @Override
            public MemberListBean createFromParcel(Parcel source) {
                return new MemberListBean(source);
            }

            @Override
            public MemberListBean[] newArray(int size) {
                return new MemberListBean[size];
            }
        };
    }

    /**
     * Share card data; its four strings are written and read in title, desc, icon, url order.
     */
    public static class Share implements Parcelable {
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("icon")
        public String icon;
        @SerializedName("url")
        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.icon);
            dest.writeString(this.url);
        }

        public Share() {
        }

        protected Share(Parcel in) {
            this.title = in.readString();
            this.desc = in.readString();
            this.icon = in.readString();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
            @Override
            public Share createFromParcel(Parcel source) {
                return new Share(source);
            }

            @Override
            public Share[] newArray(int size) {
                return new Share[size];
            }
        };
    }
}
