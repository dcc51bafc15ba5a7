/*
 * Carries one member's profile on top of MemberBean: join type, a role code, nickname, remark,
 * contact, a nested list of Member labels, ranking values, department, phone, email, pinyin and a
 * flower count. Fields of this class are parcelled after whatever MemberBean writes, and the
 * Parcel constructor calls super(in) first, so both halves are consumed in one matching sequence.
 * The role field backs the overridden getRole and setRole, and the four isRole checks test it
 * against 0 to 3. equals and hashCode combine the MemberBean result with most of the fields
 * declared here.
 */
package com.drarotix.qun.activity.userinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.model.MyContact;
import com.drarotix.qun.model.qun.MemberBean;

import java.util.ArrayList;

public final class Member extends MemberBean {

    private int joinType;
    private int role;
    /**
     * String fields start as empty strings, so a freshly built Member returns "" rather than null.
     * Values read back from a Parcel are null if null was written, and email has no default, so it
     * starts out null.
     */
    private String nickname = "";
    private String remark = "";
    private MyContact contact;
    /**
     * Each element is itself a Member. The list is parcelled with writeTypedList and rebuilt with
     * Member.CREATOR, so every label carries the full nested structure, including its own labels.
     */
    private ArrayList<Member> labels;
    private int level;
    private String title = "";
    private int score;
    private String department = "";
    private int seniority;
    private String phone = "";
    private String email;
    private String pinyin = "";
    private int flowerCount;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setDepartment(String department) {
        this.department = department;
    }


    /**
     * Writes the email field that getEmail2 returns and that equals and hashCode compare.
     */
    public void setEmail2(String email) {
        this.email = email;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public void setLabels(ArrayList<Member> labels) {
        this.labels = labels;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname2(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void setRole(int role) {
        this.role = role;
    }


    public void setScore(int score) {
        this.score = score;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark2() {
        return remark;
    }

    public void setRemark2(String remark) {
        this.remark = remark;
    }


    public void setContact(MyContact contact) {
        this.contact = contact;
    }

    public String getNickname2() {
        return nickname;
    }

    public int getJoinType() {
        return joinType;
    }

    /**
     * An exact match on the stored code: a role of 3 makes only isRole3 true, and a value outside
     * 0 to 3 makes all four checks false.
     */
    public boolean isRole3() {
        return role == 3;
    }

    public boolean isRole0() {
        return role == 0;
    }

    public boolean isRole2() {
        return role == 2;
    }

    public boolean isRole1() {
        return role == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data goes first. The Parcel constructor calls super(in) before it reads
        // joinType, so this call must stay in this position.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.joinType);
        dest.writeInt(this.role);
        dest.writeString(this.nickname);
        dest.writeString(this.remark);
        // writeParcelable records the concrete class name ahead of the data, which is why the
        // constructor needs a class loader to read it back.
        dest.writeParcelable(this.contact, flags);
        // writeTypedList also accepts a null list, and createTypedArrayList on the read side then
        // returns null. A null labels list therefore round-trips as null rather than as an empty
        // list.
        dest.writeTypedList(this.labels);
        dest.writeInt(this.level);
        dest.writeString(this.title);
        dest.writeInt(this.score);
        dest.writeString(this.department);
        dest.writeInt(this.seniority);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.pinyin);
        dest.writeInt(this.flowerCount);
    }

    public Member() {
    }

    protected Member(Parcel in) {
        // This call must come first so that it consumes MemberBean's portion of the Parcel. The
        // reads after it mirror writeToParcel field for field, so a new field must be added at the
        // same position on both sides.
        super(in);
        this.joinType = in.readInt();
        this.role = in.readInt();
        this.nickname = in.readString();
        this.remark = in.readString();
        this.contact = in.readParcelable(MyContact.class.getClassLoader());
        // CREATOR here resolves to Member.CREATOR, so each label is rebuilt through this same
        // constructor, recursively.
        this.labels = in.createTypedArrayList(CREATOR);
        this.level = in.readInt();
        this.title = in.readString();
        this.score = in.readInt();
        this.department = in.readString();
        this.seniority = in.readInt();
        this.phone = in.readString();
        this.email = in.readString();
        this.pinyin = in.readString();
        this.flowerCount = in.readInt();
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Member)) return false;
        // The superclass comparison runs before any field here, so two Members that differ only in
        // MemberBean data are already unequal.
        if (!super.equals(o)) return false;

        Member member = (Member) o;

        if (getJoinType() != member.getJoinType()) return false;
        if (getRole() != member.getRole()) return false;
        if (getLevel() != member.getLevel()) return false;
        if (getScore() != member.getScore()) return false;
        if (getSeniority() != member.getSeniority()) return false;
        // A null-safe comparison: two null nicknames count as equal, while a null and a non-null
        // nickname do not. The checks that follow use the same pattern.
        if (getNickname2() != null ? !getNickname2().equals(member.getNickname2()) : member.getNickname2() != null)
            return false;
        if (getRemark2() != null ? !getRemark2().equals(member.getRemark2()) : member.getRemark2() != null)
            return false;
        if (getContact() != null ? !getContact().equals(member.getContact()) : member.getContact() != null)
            return false;
        if (getLabels() != null ? !getLabels().equals(member.getLabels()) : member.getLabels() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(member.getTitle()) : member.getTitle() != null)
            return false;
        if (getDepartment() != null ? !getDepartment().equals(member.getDepartment()) : member.getDepartment() != null)
            return false;
        if (getPhone() != null ? !getPhone().equals(member.getPhone()) : member.getPhone() != null)
            return false;
        return getEmail2() != null ? getEmail2().equals(member.getEmail2()) : member.getEmail2() == null;

    }

    @Override
    public int hashCode() {
        // Starts from MemberBean's hash and folds in the same fields that equals compares, using
        // the multiplier 31 and 0 for null references. Objects that are equal under equals
        // therefore produce the same hash.
        int result = super.hashCode();
        result = 31 * result + getJoinType();
        result = 31 * result + getRole();
        result = 31 * result + (getNickname2() != null ? getNickname2().hashCode() : 0);
        result = 31 * result + (getRemark2() != null ? getRemark2().hashCode() : 0);
        result = 31 * result + (getContact() != null ? getContact().hashCode() : 0);
        result = 31 * result + (getLabels() != null ? getLabels().hashCode() : 0);
        result = 31 * result + getLevel();
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + getScore();
        result = 31 * result + (getDepartment() != null ? getDepartment().hashCode() : 0);
        result = 31 * result + getSeniority();
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getEmail2() != null ? getEmail2().hashCode() : 0);
        return result;
    }

    @Override
    public int getRole() {
        return role;
    }

    public String getPhone() {
        return phone;
    }

    public String getDepartment() {
        return department;
    }

    public MyContact getContact() {
        return contact;
    }

    public String getEmail2() {
        return email;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public ArrayList<Member> getLabels() {
        return labels;
    }

    public int getSeniority() {
        return seniority;
    }
}
