/*
 * Holds a teacher's profile fields and picks a display name from them, with Parcelable support for
 * passing the teacher between components. getTeacherName is the only method with logic. The rest
 * writes and reads eight fields in a fixed, matching order.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class TeacherListBean implements Parcelable {

    public int id;
    public String nick;
    public String icon;
    public String web_icon;
    public String pinyin;
    public String account;
    public String mobile;
    public String name; // 名字

    /**
     * Falls back from name to nick to pinyin, taking the first that is non-empty. For example,
     * name null, nick "" and pinyin "li" give "li". If all three are null or empty, the result is
     * an empty string, never null.
     */
    public String getTeacherName() {
        String teacherName="";
        // TextUtils.isEmpty treats null and "" alike, so mapping null to "" first only keeps each
        // local non-null.
        String real = TextUtils.isEmpty(name)?"":name;
        if(TextUtils.isEmpty(real)){
            String nikeName=TextUtils.isEmpty(nick)?"":nick;
            if(TextUtils.isEmpty(nikeName)){
                String tmpName=TextUtils.isEmpty(pinyin)?"":pinyin;
                if(!TextUtils.isEmpty(tmpName)){
                    teacherName=tmpName;
                }
            }else{
                teacherName=nikeName;
            }
        }else{
            teacherName=real;
        }

        return teacherName;
    }

    public TeacherListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. name is written last, so a copy read
        // from a parcel keeps the same name for getTeacherName.
        dest.writeInt(this.id);
        dest.writeString(this.nick);
        dest.writeString(this.icon);
        dest.writeString(this.web_icon);
        dest.writeString(this.pinyin);
        dest.writeString(this.account);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
    }

    protected TeacherListBean(Parcel in) {
        this.id = in.readInt();
        this.nick = in.readString();
        this.icon = in.readString();
        this.web_icon = in.readString();
        this.pinyin = in.readString();
        this.account = in.readString();
        this.mobile = in.readString();
        this.name = in.readString();
    }

    public static final Creator<TeacherListBean> CREATOR = new Creator<TeacherListBean>() {
        @Override
        public TeacherListBean createFromParcel(Parcel source) {
            return new TeacherListBean(source);
        }

        @Override
        public TeacherListBean[] newArray(int size) {
            return new TeacherListBean[size];
        }
    };
}
