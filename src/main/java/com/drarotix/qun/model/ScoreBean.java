/*
 * A Gson-mapped record of an exam score entry that Android can also pass between components as a
 * Parcelable. JSON keys map to fields through the SerializedName annotations, while the nested
 * user and qun objects map by their field names. Parcelling writes the fields in a fixed order and
 * the Parcel constructor reads them back in exactly that order, with the two nested Parcelables
 * last.
 */
package com.drarotix.qun.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.model.qun.QunBean;

public final class ScoreBean implements Parcelable {
    /**
     * String fields start as empty strings, so a key missing from the JSON leaves "" rather than
     * null, as long as Gson builds the object through the no-arg constructor.
     */
    @SerializedName("id")
    private String id = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("exam_time")
    private long examTime;
    @SerializedName("ctime")
    private long ctime;
    @SerializedName("type_tid")
    private String typeTid = "";
    @SerializedName("send_type_list")
    private String sendTypeList = "";
    @SerializedName("type_name")
    private String typeName = "";
    /**
     * With no SerializedName annotation, Gson matches this field and qun to the JSON keys "user"
     * and "qun".
     */
    private UserBean user;
    private QunBean qun;
    @SerializedName("is_exam_report")
    private int isExamReport;
    @SerializedName("friendly_exam_time")
    private String friendlyExamTime = "";
    @SerializedName("exam_date")
    private String examDate = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getExamTime() {
        return examTime;
    }

    public void setExamTime(long examTime) {
        this.examTime = examTime;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getTypeTid() {
        return typeTid;
    }

    public void setTypeTid(String typeTid) {
        this.typeTid = typeTid;
    }

    public String getSendTypeList() {
        return sendTypeList;
    }

    public void setSendTypeList(String sendTypeList) {
        this.sendTypeList = sendTypeList;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public QunBean getQun() {
        return qun;
    }

    public void setQun(QunBean qun) {
        this.qun = qun;
    }

    public int getIsExamReport() {
        return isExamReport;
    }

    public void setIsExamReport(int isExamReport) {
        this.isExamReport = isExamReport;
    }

    public String getFriendlyExamTime() {
        return friendlyExamTime;
    }

    public void setFriendlyExamTime(String friendlyExamTime) {
        this.friendlyExamTime = friendlyExamTime;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with the Parcel constructor; adding, removing or
        // reordering a field on one side without the other shifts every later read onto the wrong
        // value.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.examTime);
        dest.writeLong(this.ctime);
        dest.writeString(this.typeTid);
        dest.writeString(this.sendTypeList);
        dest.writeString(this.typeName);
        dest.writeInt(this.isExamReport);
        dest.writeString(this.friendlyExamTime);
        dest.writeString(this.examDate);
        // Nested objects are written last, and each is a Parcelable with its own layout; a null
        // user or qun is written and read back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.qun, flags);
    }

    /**
     * Used by Gson and by callers that fill the bean through setters.
     */
    public ScoreBean() {
    }

    /**
     * Reads values in the same sequence writeToParcel wrote them: six strings and longs, then the
     * int, two strings, and finally the two nested objects.
     */
    protected ScoreBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.examTime = in.readLong();
        this.ctime = in.readLong();
        this.typeTid = in.readString();
        this.sendTypeList = in.readString();
        this.typeName = in.readString();
        this.isExamReport = in.readInt();
        this.friendlyExamTime = in.readString();
        this.examDate = in.readString();
        // Each nested object is read with its own class's loader so Android can find its CREATOR
        // when unparcelling.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.qun = in.readParcelable(QunBean.class.getClassLoader());
    }

    /**
     * Android requires this static CREATOR to rebuild ScoreBean instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ScoreBean> CREATOR = new Parcelable.Creator<ScoreBean>() {
        @Override
        public ScoreBean createFromParcel(Parcel source) {
            return new ScoreBean(source);
        }

        @Override
        public ScoreBean[] newArray(int size) {
            return new ScoreBean[size];
        }
    };
}
