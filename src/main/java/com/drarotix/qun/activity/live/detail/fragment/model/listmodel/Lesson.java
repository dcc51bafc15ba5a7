/*
 * Describes one lesson in a list, with times in seconds, a type code, a price and a view count,
 * and can be passed through an Android Parcel. Its status checks multiply those times by 1000 and
 * compare them with System.currentTimeMillis() on every call, so the answers change as the clock
 * moves. Type 0 is the case that isScheduled and isStartingSoon test; type 2 is the case the
 * replay checks test. isFinished combines price with the replay deadline. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.drarotix.qun.activity.live.detail.fragment.model.listmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Lesson implements Parcelable {

    private boolean flagged;
    private boolean hidden;
    private String note;
    private String teacherName;
    private String title;
    private long updateTime;
    private long startTime;
    private String liveUrl;
    private long endTime;
    private int status;
    private String cover;
    private int type;
    // 文档
    private ArrayList<Document> documents;
    // 试题
    private ArrayList<Paper> papers;

    private  int sortOrder;

    private  boolean replayable;

    public long getStartTime() {
        return startTime;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Drives hasReplay and isReplayPending: above zero means a replay exists, zero means it is
     * pending, and a negative count satisfies neither.
     */
    private int viewCount;

    public String getTeacherName() {
        return teacherName;
    }

    public long getUpdateTime() {
        return updateTime;
    }


    public String getCover() {
        return cover;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }


    public boolean hasReplay() {
        return isLiveType() && viewCount > 0;
    }


    // 即将开播
    public boolean isStartingSoon() {
        // Example: a startTime of 1,000,000 s becomes 1,000,000,000 ms. With now at 999,000,000 ms
        // the gap is 1,000,000 ms, within the 3,600,000 ms hour, so the method returns true. After
        // the start, the second branch holds until endTime*1000 is reached. At exactly the start
        // millisecond the gap is 0, which neither branch accepts.
        return isScheduled() && ((startTime * 1000 - System.currentTimeMillis() > 0 && startTime * 1000 - System.currentTimeMillis() <= 3600000) || (startTime * 1000 - System.currentTimeMillis() < 0 && endTime * 1000 - System.currentTimeMillis() > 0));
    }

    /**
     * True for a free type-2 lesson regardless of time, or for a type-2 lesson whose replay
     * deadline has passed; a lesson of any other type is never finished.
     */
    public boolean isFinished() {
        return (!isPaid() && isLiveType()) || isPlaybackEnded();
    }

    //未开始
    public boolean isScheduled() {
        return type == 0;
    }

    public boolean isPlaybackEnded() {
        // replayDeadline is in seconds, and it counts as passed once its millisecond value is at
        // or before now. A deadline of 0 therefore counts as passed for every type-2 lesson.
        return isLiveType() && replayDeadline * 1000 - System.currentTimeMillis() <= 0;
    }

    public boolean isLiveType() {
        return type == 2;
    }

    private long replayDeadline;

    //收费课程
    public boolean isPaid() {
        // A price of 0 or below counts as free, which lets isFinished report a type-2 lesson as
        // finished at once.
        return price > 0;
    }

    public boolean isReplayPending() {
        return isLiveType() && viewCount == 0;
    }

    private long signupTime;
    private long cancelTime;
    private long price;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.note);
        dest.writeString(this.teacherName);
        dest.writeString(this.title);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.cover);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeString(this.liveUrl);
        // Each list is written through its element type's own parcelling, so Document and Paper
        // must be Parcelable; a null list is written as null and read back as null.
        dest.writeTypedList(this.documents);
        dest.writeTypedList(this.papers);
        dest.writeInt(this.sortOrder);
        dest.writeByte(this.replayable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewCount);
        dest.writeLong(this.signupTime);
        dest.writeLong(this.cancelTime);
        dest.writeLong(this.replayDeadline);
        dest.writeLong(this.price);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirror of writeToParcel, field by field; any non-zero byte reads as true.
     */
    protected Lesson(Parcel in) {
        this.note = in.readString();
        this.teacherName = in.readString();
        this.title = in.readString();
        this.updateTime = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.cover = in.readString();
        this.type = in.readInt();
        this.status = in.readInt();
        this.liveUrl = in.readString();
        this.documents = in.createTypedArrayList(Document.CREATOR);
        this.papers = in.createTypedArrayList(Paper.CREATOR);
        this.sortOrder = in.readInt();
        this.replayable = in.readByte() != 0;
        this.viewCount = in.readInt();
        this.signupTime = in.readLong();
        this.cancelTime = in.readLong();
        this.replayDeadline = in.readLong();
        this.price = in.readLong();
        this.flagged = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
    }

    /**
     * Lets the platform rebuild Lesson objects and arrays from a parcel.
     */
    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel source) {
            return new Lesson(source);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };
}
