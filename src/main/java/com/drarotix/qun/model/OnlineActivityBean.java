/*
 * Carries one online activity record parsed from JSON: ids, title and custom name, poster URL,
 * introduction, start, end, create and update times, status, origin qid and three counters. Gson
 * fills the fields by their SerializedName keys through the no-arg constructor, so string fields
 * missing from the JSON keep their empty defaults. writeToParcel and the Parcel constructor must
 * list the same fields in the same order with the same types.
 */
package com.drarotix.qun.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 在线活动详情
 *
 */

public final class OnlineActivityBean implements Parcelable {

    public OnlineActivityBean() {
    }

    /**
     * id	Long	活动ID
     * uid	Long	发起用户id
     * title	String	原始活动标题，长度10以内，不能含有特殊字符
     * custom_name	String	自定义名称，长度不超过50个字符
     * poster_file_url	String	海报地址
     * introduction	String	活动介绍
     * start_time	Int	开始时间，timestamp
     * end_time	Int	结束时间，timestamp
     * ctime	int	创建时间，timestamp
     * utime	int	修改时间，timestamp
     * status	int	活动状态，1：活动有效；0：活动无效
     * origin_qid	Long	活动来源qid（网校或圈子）
     * fav_count	int	活动主页收藏数
     * page_view_count	int	主页浏览量
     * opus_count	int	提交作品数
     */

    @SerializedName("id")
    private long id;
    @SerializedName("uid")
    private long uid;
    @SerializedName("title")
    private String title = "";
    @SerializedName("custom_name")
    private String customName = "";
    @SerializedName("poster_file_url")
    private String posterFileUrl = "";
    @SerializedName("introduction")
    private String introduction = "";
    @SerializedName("start_time")
    private long startTime;

    @SerializedName("end_time")
    private long endTime;
    @SerializedName("ctime")
    private long ctime;
    @SerializedName("utime")
    private long utime;
    @SerializedName("status")
    private int status;
    @SerializedName("origin_qid")
    private long originQid;
    /**
     * The counters are int while the ids and times are long, and the parcel calls match each type:
     * writeInt for one, writeLong for the other.
     */
    @SerializedName("fav_count")
    private int favCount;

    @SerializedName("page_view_count")
    private int pageViewCount;

    @SerializedName("opus_count")
    private int opusCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPageViewCount() {
        return pageViewCount;
    }

    public void setPageViewCount(int pageViewCount) {
        this.pageViewCount = pageViewCount;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the value as given, so the length and character limits listed above hold only if
     * callers keep them.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getPosterFileUrl() {
        return posterFileUrl;
    }

    public void setPosterFileUrl(String posterFileUrl) {
        this.posterFileUrl = posterFileUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // Accepts any int; only 1 and 0 carry the meanings given in the table above.
        this.status = status;
    }

    public long getOriginQid() {
        return originQid;
    }

    public void setOriginQid(long originQid) {
        this.originQid = originQid;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public int getOpusCount() {
        return opusCount;
    }

    public void setOpusCount(int opusCount) {
        this.opusCount = opusCount;
    }


    @Override
    public int describeContents() {
        // 0: none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: two longs, four strings, four longs, an int, a long, then three ints. The
        // constructor below reads the identical sequence, and reordering only one side shifts
        // every later value.
        dest.writeLong(this.id);
        dest.writeLong(this.uid);
        dest.writeString(this.title);
        dest.writeString(this.customName);
        dest.writeString(this.posterFileUrl);
        dest.writeString(this.introduction);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.ctime);
        dest.writeLong(this.utime);
        dest.writeInt(this.status);
        dest.writeLong(this.originQid);
        dest.writeInt(this.favCount);
        // pageViewCount is written after favCount even though its accessors sit near the top;
        // these write calls, not the source order, define the parcel layout.
        dest.writeInt(this.pageViewCount);
        dest.writeInt(this.opusCount);
    }

    protected OnlineActivityBean(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readLong();
        // readString gives back null when null was written, which replaces the empty default.
        this.title = in.readString();
        this.customName = in.readString();
        this.posterFileUrl = in.readString();
        this.introduction = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.ctime = in.readLong();
        this.utime = in.readLong();
        this.status = in.readInt();
        this.originQid = in.readLong();
        this.favCount = in.readInt();
        this.pageViewCount = in.readInt();
        this.opusCount = in.readInt();
    }

    /**
     * Android rebuilds instances and arrays through this CREATOR; newArray returns a null-filled
     * array of the given size.
     */
    public static final Parcelable.Creator<OnlineActivityBean> CREATOR = new Parcelable.Creator<OnlineActivityBean>() {
        @Override
        public OnlineActivityBean createFromParcel(Parcel source) {
            return new OnlineActivityBean(source);
        }

        @Override
        public OnlineActivityBean[] newArray(int size) {
            return new OnlineActivityBean[size];
        }
    };
}
