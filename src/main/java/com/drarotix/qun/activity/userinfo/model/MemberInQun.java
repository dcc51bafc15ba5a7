/*
 * Extends UserBean with a member's standing inside a qun and moves it through a Parcel. The added
 * data covers status, area, photos, contact, privilege, join type, an archive digest, profile
 * strings, a friend group, a last-active time and nested qun and member lists. writeToParcel lets
 * UserBean write first, and the Parcel constructor calls super(in) first, after which both sides
 * walk the same field order. On the read side, a privilege of zero or less is replaced by 4. The
 * only constructor is the protected Parcel one, which CREATOR uses.
 */
package com.drarotix.qun.activity.userinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.domain.Area;
import com.drarotix.qun.domain.Photo;
import com.drarotix.qun.model.MyContact;
import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.model.qun.QunBean;

import java.util.ArrayList;

public final class MemberInQun extends UserBean {
    private int status;
    private Area area;
    private ArrayList photos;
    private MyContact contact;
    private int privilege;
    private int joinType;
    private ArchiveDigest archiveDigest;
    private String signature;
    private int       identity;
    private String    province;
    private String    city;
    private int       category;
    private String    school;
    private String    grade;
    private String    occupation;
    private FriendGroup friendGroup;
    private ArrayList qunList;
    private ArrayList memberList;
    private long lastActive;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.status);
        dest.writeParcelable(this.area, flags);
        dest.writeTypedList(this.photos);
        dest.writeParcelable(this.contact, flags);
        dest.writeInt(this.privilege);
        dest.writeInt(this.joinType);
        dest.writeParcelable(this.archiveDigest, flags);
        dest.writeString(this.signature);
        dest.writeInt(this.identity);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeInt(this.category);
        dest.writeString(this.school);
        dest.writeString(this.grade);
        dest.writeString(this.occupation);
        dest.writeParcelable(this.friendGroup, flags);
        // Here lastActive sits between friendGroup and the two lists, and the constructor reads it
        // at the same point. This order differs from the field declarations, so keep both methods
        // in step with each other rather than with the declarations.
        dest.writeLong(this.lastActive);
        // These raw lists are written with writeTypedList, so their elements must be Parcelables
        // that the matching readers can rebuild: QunBean entries for qunList and MemberInQun
        // entries for memberList.
        dest.writeTypedList(this.qunList);
        dest.writeTypedList(this.memberList);
    }


    protected MemberInQun(Parcel in) {
        super(in);
        this.status = in.readInt();
        this.area = in.readParcelable(Area.class.getClassLoader());
        this.photos = in.createTypedArrayList(Photo.CREATOR);
        this.contact = in.readParcelable(MyContact.class.getClassLoader());
        int priMember = in.readInt();
        // Any stored privilege of zero or less becomes 4 on reading. For example, a written 0
        // comes back as 4, while a written 2 comes back unchanged, so privilege is never zero or
        // negative after a Parcel round trip.
        this.privilege = priMember <= 0 ? 4 : priMember; //默认是4
        this.joinType = in.readInt();
        this.archiveDigest = in.readParcelable(ArchiveDigest.class.getClassLoader());
        this.signature = in.readString();
        this.identity = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.category = in.readInt();
        this.school = in.readString();
        this.grade = in.readString();
        this.occupation = in.readString();
        this.friendGroup = in.readParcelable(FriendGroup.class.getClassLoader());
        this.lastActive = in.readLong();
        this.qunList = in.createTypedArrayList(QunBean.CREATOR);
        // CREATOR resolves to MemberInQun.CREATOR, so each nested member is read through this
        // constructor, including the privilege default.
        this.memberList = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<MemberInQun> CREATOR = new Creator<MemberInQun>() {
        @Override
        public MemberInQun createFromParcel(Parcel source) {
            return new MemberInQun(source);
        }

        @Override
        public MemberInQun[] newArray(int size) {
            return new MemberInQun[size];
        }
    };
}
