/*
 * Carries a full user profile on top of UserBean and moves it through a Parcel. The profile covers
 * name, gender, admin, vip and verified codes, photo, friend and group lists, friend group, level,
 * score, location, signature, contact, privacy settings, last-active time, remark, honour, pinyin
 * and the identity flag. writeToParcel lets UserBean write first and then appends every field
 * declared here, and the Parcel constructor calls super(in) and reads them back in the same
 * sequence. equals and hashCode start from UserBean's results and add most of these fields.
 * isAdmin, isVip and isVerified treat exactly 1 as true, and the nested PrivacySetting holds
 * per-field visibility strings that it parcels on its own.
 */
package com.drarotix.qun.activity.userinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.domain.Photo;
import com.drarotix.qun.model.MyContact;
import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.model.qun.QunBean;

import java.util.ArrayList;

public final class MyUserBean extends UserBean {
    private String name;
    private int gender;
    private int admin;
    private int vip;
    private int verified;
    /**
     * These are raw lists with no element type. Their contents must be Parcelables, because
     * writeToParcel sends them with writeTypedList and the constructor rebuilds them from CREATOR
     * objects.
     */
    private ArrayList photos;
    private ArrayList friends;
    private ArrayList groups;
    private FriendGroup friendGroup;
    private int level;
    private int score;
    private String city;
    private String province;
    private String signature;
    private MyContact contact;
    /**
     * Parcelled as a nested object with writeParcelable, so a null privacy value round-trips as
     * null.
     */
    private PrivacySetting privacy;
    private long lastActive;
    private String remark;
    private String honour;
    private String pinyin;
    /** The user's identity flag (1 = cannot be banned, QunMemberUtil); no reply fills it yet, 0 until set. */
    private int identityFlag;

    public MyUserBean() {
    }

    public int getIdentityFlag() {
        return identityFlag;
    }

    public void setIdentityFlag(int identityFlag) {
        this.identityFlag = identityFlag;
    }

    public String getHonour() {
        return honour;
    }

    public void setHonour(String honour) {
        this.honour = honour;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setFriendGroup(FriendGroup friendGroup) {
        this.friendGroup = friendGroup;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setFriends(ArrayList friends) {
        this.friends = friends;
    }

    /**
     * Sets the remark that getRemark3 returns and that equals compares last.
     */
    public void setRemark3(String remark) {
        this.remark = remark;
    }

    /**
     * Stores the raw code. isVerified reports true only for 1, so a stored 2 or -1 still reads as
     * not verified.
     */
    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContact(MyContact contact) {
        this.contact = contact;
    }

    public void setPrivacy(PrivacySetting privacy) {
        this.privacy = privacy;
    }

    public void setGroups(ArrayList groups) {
        this.groups = groups;
    }

    public String getSignature() {
        return signature;
    }

    public String getProvince() {
        return province;
    }

    public FriendGroup getFriendGroup() {
        return friendGroup;
    }

    public int getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList getFriends() {
        return friends;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyUserBean)) return false;
        // UserBean's comparison gates everything: if it fails, no field of this class is examined.
        if (!super.equals(o)) return false;

        MyUserBean myUserBean = (MyUserBean) o;

        if (getGender() != myUserBean.getGender()) return false;
        if (getAdmin() != myUserBean.getAdmin()) return false;
        if (getVip() != myUserBean.getVip()) return false;
        if (getVerified() != myUserBean.getVerified()) return false;
        if (getLevel() != myUserBean.getLevel()) return false;
        if (getScore() != myUserBean.getScore()) return false;
        // Primitive fields are compared before reference fields. The order only changes how soon a
        // mismatch returns, not the result.
        if (getLastActive() != myUserBean.getLastActive()) return false;
        if (getName() != null ? !getName().equals(myUserBean.getName()) : myUserBean.getName() != null)
            return false;
        if (getPhotos() != null ? !getPhotos().equals(myUserBean.getPhotos()) : myUserBean.getPhotos() != null)
            return false;
        if (getFriends() != null ? !getFriends().equals(myUserBean.getFriends()) : myUserBean.getFriends() != null)
            return false;
        if (getGroups() != null ? !getGroups().equals(myUserBean.getGroups()) : myUserBean.getGroups() != null)
            return false;
        if (getFriendGroup() != null ? !getFriendGroup().equals(myUserBean.getFriendGroup()) : myUserBean.getFriendGroup() != null)
            return false;
        if (getCity() != null ? !getCity().equals(myUserBean.getCity()) : myUserBean.getCity() != null)
            return false;
        if (getProvince() != null ? !getProvince().equals(myUserBean.getProvince()) : myUserBean.getProvince() != null)
            return false;
        if (getSignature() != null ? !getSignature().equals(myUserBean.getSignature()) : myUserBean.getSignature() != null)
            return false;
        if (getContact() != null ? !getContact().equals(myUserBean.getContact()) : myUserBean.getContact() != null)
            return false;
        if (getPrivacy() != null ? !getPrivacy().equals(myUserBean.getPrivacy()) : myUserBean.getPrivacy() != null)
            return false;
        // The last reference check returns its own result directly, and two null remarks count as
        // equal.
        return getRemark3() != null ? getRemark3().equals(myUserBean.getRemark3()) : myUserBean.getRemark3() == null;

    }

    public String getRemark3() {
        return remark;
    }

    @Override
    public int hashCode() {
        // Starts from UserBean's hash and mixes in exactly the fields that equals compares, using
        // the multiplier 31 and 0 for null. Objects that are equal under equals therefore get the
        // same hash.
        int result = super.hashCode();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + getGender();
        result = 31 * result + getAdmin();
        result = 31 * result + getVip();
        result = 31 * result + getVerified();
        result = 31 * result + (getPhotos() != null ? getPhotos().hashCode() : 0);
        result = 31 * result + (getFriends() != null ? getFriends().hashCode() : 0);
        result = 31 * result + (getGroups() != null ? getGroups().hashCode() : 0);
        result = 31 * result + (getFriendGroup() != null ? getFriendGroup().hashCode() : 0);
        result = 31 * result + getLevel();
        result = 31 * result + getScore();
        result = 31 * result + (getCity() != null ? getCity().hashCode() : 0);
        result = 31 * result + (getProvince() != null ? getProvince().hashCode() : 0);
        result = 31 * result + (getSignature() != null ? getSignature().hashCode() : 0);
        result = 31 * result + (getContact() != null ? getContact().hashCode() : 0);
        result = 31 * result + (getPrivacy() != null ? getPrivacy().hashCode() : 0);
        // Folds the 64-bit time into an int by xoring its upper 32 bits onto the lower ones, which
        // gives the same result as Long.hashCode. For example, 0x1_0000_0001 folds to 1 ^ 1 = 0.
        result = 31 * result + (int) (getLastActive() ^ (getLastActive() >>> 32));
        result = 31 * result + (getRemark3() != null ? getRemark3().hashCode() : 0);
        return result;
    }

    public int getVerified() {
        return verified;
    }

    public int getVip() {
        return vip;
    }

    public int getAdmin() {
        return admin;
    }

    public int getLevel() {
        return level;
    }

    public long getLastActive() {
        return lastActive;
    }

    public String getCity() {
        return city;
    }

    public MyContact getContact() {
        return contact;
    }

    public PrivacySetting getPrivacy() {
        return privacy;
    }

    public ArrayList getGroups() {
        return groups;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public ArrayList getPhotos() {
        return photos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // UserBean's data goes first. The constructor's super(in) reads it before name, so
        // everything this class writes must stay after this call.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        dest.writeInt(this.admin);
        dest.writeInt(this.vip);
        dest.writeInt(this.verified);
        // writeTypedList writes a marker for a null list, and createTypedArrayList then returns
        // null, so null lists stay null rather than becoming empty.
        dest.writeTypedList(this.photos);
        dest.writeTypedList(this.friends);
        dest.writeTypedList(this.groups);
        dest.writeParcelable(this.friendGroup, flags);
        dest.writeInt(this.level);
        dest.writeInt(this.score);
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeString(this.signature);
        dest.writeParcelable(this.contact, flags);
        dest.writeParcelable(this.privacy, flags);
        dest.writeLong(this.lastActive);
        dest.writeString(this.remark);
        dest.writeString(this.honour);
        dest.writeString(this.pinyin);
        // identityFlag is written last and the constructor reads it last. A new field appended
        // here must be appended to the constructor at the same point.
        dest.writeInt(this.identityFlag);
    }

    public boolean isVerified() {
        // True only for exactly 1; a code of 0, 2 or any negative value reads as false.
        return verified == 1;
    }

    public boolean isVip() {
        // Same rule as isVerified: only a vip code of exactly 1 counts.
        return vip == 1;
    }
    public boolean isAdmin() {
        // Only an admin code of exactly 1 counts; any other stored value means not admin.
        return admin == 1;
    }


    protected MyUserBean(Parcel in) {
        // Consumes UserBean's share of the Parcel first. Every read after it mirrors writeToParcel
        // in order, because Parcel reads are positional and carry no field names.
        super(in);
        this.name = in.readString();
        this.gender = in.readInt();
        this.admin = in.readInt();
        this.vip = in.readInt();
        this.verified = in.readInt();
        // Each list is rebuilt with the CREATOR passed here, and that CREATOR decides the element
        // type of the resulting list.
        this.photos = in.createTypedArrayList(Photo.CREATOR);
        this.friends = in.createTypedArrayList(Photo.CREATOR);
        this.groups = in.createTypedArrayList(QunBean.CREATOR);
        this.friendGroup = in.readParcelable(FriendGroup.class.getClassLoader());
        this.level = in.readInt();
        this.score = in.readInt();
        this.city = in.readString();
        this.province = in.readString();
        this.signature = in.readString();
        this.contact = in.readParcelable(MyContact.class.getClassLoader());
        // readParcelable uses the class loader to resolve the class name that writeParcelable
        // stored, and the nested PrivacySetting is then built by its own CREATOR.
        this.privacy = in.readParcelable(PrivacySetting.class.getClassLoader());
        this.lastActive = in.readLong();
        this.remark = in.readString();
        this.honour = in.readString();
        this.pinyin = in.readString();
        this.identityFlag = in.readInt();
    }

    public static final Parcelable.Creator<MyUserBean> CREATOR = new Parcelable.Creator<MyUserBean>() {
        @Override
        public MyUserBean createFromParcel(Parcel source) {
            return new MyUserBean(source);
        }

        @Override
        public MyUserBean[] newArray(int size) {
            return new MyUserBean[size];
        }
    };

    /**
     * Per-field visibility values stored as strings. Parcel order: phone, birthday, address,
     * education, workplace, hometown, hobby, replyPrivacy, deletePrivacy, messagePrivacy.
     */
    public static class PrivacySetting implements Parcelable {
        private String phone;
        private String birthday;
        private String address;
        private String education;
        private String workplace;
        private String hometown;
        private String hobby;
        /**
         * Who may reply to, delete at, and message the user ("everyone"/"friend"/"myself", read by
         * QunMemberUtil); no reply fills them yet, so they stay null (= not allowed) until set.
         */
        private String replyPrivacy;
        private String deletePrivacy;
        private String messagePrivacy;

        public String getReplyPrivacy() {
            return replyPrivacy;
        }

        public void setReplyPrivacy(String replyPrivacy) {
            this.replyPrivacy = replyPrivacy;
        }

        public String getDeletePrivacy() {
            return deletePrivacy;
        }

        public void setDeletePrivacy(String deletePrivacy) {
            this.deletePrivacy = deletePrivacy;
        }

        public String getMessagePrivacy() {
            return messagePrivacy;
        }

        public void setMessagePrivacy(String messagePrivacy) {
            this.messagePrivacy = messagePrivacy;
        }

        public static boolean isEveryone(String privacySetting) {
            // Calls equals on the argument, so a null setting throws NullPointerException, and
            // callers must check for null first. The match is exact and case-sensitive, so
            // "Everyone" gives false.
            return privacySetting.equals("everyone");
        }

        public static boolean isFriend(String privacySetting) {
            // The same exact, case-sensitive match, this time against "friend"; a null argument
            // throws, as in isEveryone.
            return privacySetting.equals("friend");
        }

        public static boolean isMyself(String privacySetting) {
            // The same exact, case-sensitive match against "myself"; a null argument throws
            // NullPointerException.
            return privacySetting.equals("myself");
        }

        public String getEducation() {
            return education;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public void setWorkplace(String workplace) {
            this.workplace = workplace;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ten strings in a row. The read order in PrivacySetting(Parcel) must match one for
            // one.
            dest.writeString(this.phone);
            dest.writeString(this.birthday);
            dest.writeString(this.address);
            dest.writeString(this.education);
            dest.writeString(this.workplace);
            dest.writeString(this.hometown);
            dest.writeString(this.hobby);
            dest.writeString(this.replyPrivacy);
            dest.writeString(this.deletePrivacy);
            dest.writeString(this.messagePrivacy);
        }

        /**
         * Leaves all ten values null until setters fill them or the Parcel constructor reads them.
         */
        public PrivacySetting() {
        }

        protected PrivacySetting(Parcel in) {
            this.phone = in.readString();
            this.birthday = in.readString();
            this.address = in.readString();
            this.education = in.readString();
            this.workplace = in.readString();
            this.hometown = in.readString();
            this.hobby = in.readString();
            this.replyPrivacy = in.readString();
            this.deletePrivacy = in.readString();
            this.messagePrivacy = in.readString();
        }

        /**
         * readParcelable in MyUserBean locates this field by reflection on the class named in the
         * Parcel, so it must stay public, static and named CREATOR.
         */
        public static final Creator<PrivacySetting> CREATOR = new Creator<PrivacySetting>() {
            @Override
            public PrivacySetting createFromParcel(Parcel source) {
                return new PrivacySetting(source);
            }

            @Override
            public PrivacySetting[] newArray(int size) {
                return new PrivacySetting[size];
            }
        };
    }

}
