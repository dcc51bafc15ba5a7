package com.drarotix.qun.activity.score.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.R;

/**
 * 考试科目对象
 */
public final class ScoreSubject implements Parcelable {

    /**
     * 课程类型id
     */
    private String id;

    /**
     * 课程名称
     */
    private String name;

    /**
     * 总分（5 为等级制，0 为未设置）
     */
    private int type;

    /**
     * 是否为固定科目
     */
    private boolean fixed;

    private boolean selected;

    public ScoreSubject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Label for the score type, written as ScoreItem writes it.
     */
    public String getTypeName(Context ctx) {
        if (getType() == 5) {
            return ctx.getString(R.string.wfz_str);
        } else if (getType() == 0) {
            return ctx.getString(R.string.null_str);
        } else {
            return getType() + ctx.getString(R.string.fz_str);
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Field order here must mirror the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeByte(this.fixed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected ScoreSubject(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.fixed = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    public static final Creator<ScoreSubject> CREATOR = new Creator<ScoreSubject>() {
        @Override
        public ScoreSubject createFromParcel(Parcel source) {
            return new ScoreSubject(source);
        }

        @Override
        public ScoreSubject[] newArray(int size) {
            return new ScoreSubject[size];
        }
    };
}
