package com.drarotix.qun.model.qun;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A group (qun) as the server sends it: id, name, icon, kind ({@link QunKind}), type
 * ({@link QunType}), verified identity, whether it is a sub class, full name and description. Parcel layout: the fields
 * in declaration order; subclasses write their own fields after these.
 */
public class QunBean implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName("kind")
    private int kind;
    @SerializedName("type")
    private int type;
    @SerializedName("identity")
    private int identity;
    @SerializedName("is_sub_class")
    private int isSubClass;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("description")
    private String description;
    @SerializedName("student_count")
    private int studentCount;
    /** The class a sub class belongs to; null for other groups. */
    @SerializedName("parent")
    private QunBean parent;

    public QunBean() {
    }

    protected QunBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.icon = in.readString();
        this.kind = in.readInt();
        this.type = in.readInt();
        this.identity = in.readInt();
        this.isSubClass = in.readInt();
        this.fullName = in.readString();
        this.description = in.readString();
        this.studentCount = in.readInt();
        this.parent = in.readParcelable(QunBean.class.getClassLoader());
    }

    public QunBean getParent() {
        return parent;
    }

    /** The group's full name (name is the short one); may be null. */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /** How many students the class has. */
    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Above 0 when the group is verified (shown with a "V"). */
    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getIsSubClass() {
        return isSubClass;
    }

    public void setIsSubClass(int isSubClass) {
        this.isSubClass = isSubClass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeInt(this.kind);
        dest.writeInt(this.type);
        dest.writeInt(this.identity);
        dest.writeInt(this.isSubClass);
        dest.writeString(this.fullName);
        dest.writeString(this.description);
        dest.writeInt(this.studentCount);
        dest.writeParcelable(this.parent, flags);
    }

    public static final Creator<QunBean> CREATOR = new Creator<QunBean>() {
        @Override
        public QunBean createFromParcel(Parcel source) {
            return new QunBean(source);
        }

        @Override
        public QunBean[] newArray(int size) {
            return new QunBean[size];
        }
    };
}
