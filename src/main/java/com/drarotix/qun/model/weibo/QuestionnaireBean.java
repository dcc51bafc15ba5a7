/*
 * Summarises a questionnaire with a finish count, a finish flag and an end time, filled by Gson
 * and carried as a Parcelable. endTime is a boxed Long, so JSON without end_time leaves it null,
 * and getEndTime turns that into 0.
 */
package com.drarotix.qun.model.weibo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class QuestionnaireBean implements Parcelable {

    @SerializedName("finish_count")
    private int finishCount;
    private boolean finish;
    @SerializedName("end_time")
    private Long endTime;


    /**
     * The getter widens the int field to long, while the setter still takes an int.
     */
    public long getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public long getEndTime() {
        // A null endTime reads as 0, so callers never see null.
        return endTime == null ? 0L : endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public QuestionnaireBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes in as a single byte, 1 or 0, and is read back as any nonzero byte
        // meaning true.
        dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
        // The value is written through getEndTime, so a null endTime is stored as 0 and comes back
        // as 0, not null.
        dest.writeLong(getEndTime());
        dest.writeInt(this.finishCount);
    }

    protected QuestionnaireBean(Parcel in) {
        this.finish = in.readByte() != 0;
        // The read order must match the write order: finish, endTime, finishCount.
        this.endTime = in.readLong();
        this.finishCount = in.readInt();
    }

    public static final Parcelable.Creator<QuestionnaireBean> CREATOR = new Parcelable.Creator<QuestionnaireBean>() {
        @Override
        public QuestionnaireBean createFromParcel(Parcel source) {
            return new QuestionnaireBean(source);
        }

        @Override
        public QuestionnaireBean[] newArray(int size) {
            return new QuestionnaireBean[size];
        }
    };
}
