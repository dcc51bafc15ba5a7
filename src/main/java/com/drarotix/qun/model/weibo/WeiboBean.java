/*
 * Holds one post parsed from JSON by Gson and carried between Android components as a Parcelable.
 * Gson fills fields through the @SerializedName keys, and uses the field name where there is no
 * annotation (id, uid, qid, title, content, summary). writeToParcel and the protected Parcel
 * constructor are a pair that must list the same fields in the same order with the same types.
 * CREATOR calls that constructor to rebuild a bean. Getters and setters do no checks or copying,
 * so lists handed out or stored are shared with the caller.
 */
package com.drarotix.qun.model.weibo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.model.media.AttachedBean;
import com.drarotix.qun.model.media.AudioBean;
import com.drarotix.qun.model.media.ImageBean;
import com.drarotix.qun.model.media.VideoBean;
import com.drarotix.qun.utils.NotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博 Bean类
 */
@NotProguard
public class WeiboBean implements Parcelable {
    /**
     * Ids and timestamps are long, so each takes eight bytes in the Parcel and must be read back
     * with readLong, not readInt.
     */
    private long id;
    private long uid; //发布者
    private long qid;
    @SerializedName("is_special_rt")
    private int isSpecialRt;//转发标记
    @SerializedName("type")
    private int type;//0--普通

    /**
     * Read from the JSON key "is_long", although the field and its accessors are called format.
     */
    @SerializedName("is_long")
    private int format;
    @SerializedName("status")
    private int status;
    @SerializedName("ctime")
    private long ctime;
    @SerializedName("utime")
    private long utime;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("rt_count")
    private int rtCount;
    @SerializedName("up")
    private int upCount;
    @SerializedName("fav_count")
    private int favCount;
    @SerializedName("footprint_count")
    private int footprintCount;
    @SerializedName("page_view_count")
    private int pageViewCount;
    @SerializedName("perfect")
    private int perfect;
    @SerializedName("top_comment_count")
    private int topCommentCount;

    /**
     * These empty-string defaults hold when the JSON leaves out the key, because Gson builds the
     * bean through the no-argument constructor, which runs the field initializers.
     */
    @SerializedName("item_id")
    private String itemId = "";

    @SerializedName("method_id")
    private String methodId = "";
    @SerializedName("method_name")
    private String methodName = "";

    @SerializedName("score_type")
    private int scoreType = 0;

    @SerializedName("forbid_rt")
    private int forbidRt;//禁止转发标记

    @SerializedName("forbid_comment")
    private int forbidComment;//禁止评论标记

    private String title = "";
    private String content = "";
    @SerializedName("pic_count")
    private int picCount;

    @SerializedName("cover_url")
    private String coverUrl = "";
    /**
     * The lists start empty rather than null, so a freshly built bean can be iterated without a
     * null check. A setter or a Parcel read of a null list can still leave them null.
     */
    @SerializedName("pic_info")
    private List<ImageBean> imageList = new ArrayList<ImageBean>();

    @SerializedName("audio_list")
    private List<AudioBean> audioLIst = new ArrayList<AudioBean>();

    @SerializedName("video_info")
    private VideoBean video;

    @SerializedName("attach_info")
    private List<AttachedBean> attachedList = new ArrayList<AttachedBean>();

    /**
     * Unlike the other strings, summary has no default and stays null when the JSON does not
     * contain it.
     */
    private String summary;

    /**
     * Used by Gson and by callers that fill the bean through setters; the field initializers run
     * here, giving the empty strings and lists.
     */
    public WeiboBean() {
    }


    /**
     * Returns the stored list itself, so adding to it or clearing it changes this bean.
     */
    public List<AttachedBean> getAttachedList() {
        return attachedList;
    }

    public List<AudioBean> getAudioLIst() {
        return audioLIst;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCtime() {
        return ctime;
    }

    public int getFavCount() {
        return favCount;
    }

    public int getFootprintCount() {
        return footprintCount;
    }

    public int getForbidComment() {
        return forbidComment;
    }

    public int getForbidRt() {
        return forbidRt;
    }

    public int getFormat() {
        return format;
    }

    public long getId() {
        return id;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public int getIsSpecialRt() {
        return isSpecialRt;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMethodId() {
        return methodId;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getPageViewCount() {
        return pageViewCount;
    }

    public int getPerfect() {
        return perfect;
    }

    public int getPicCount() {
        return picCount;
    }

    public long getQid() {
        return qid;
    }

    public int getRtCount() {
        return rtCount;
    }

    public int getScoreType() {
        return scoreType;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getTopCommentCount() {
        return topCommentCount;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public int getUpCount() {
        return upCount;
    }

    public long getUtime() {
        return utime;
    }

    public VideoBean getVideo() {
        return video;
    }

    /**
     * Stores the given reference without copying. Null is accepted and is later written to a
     * Parcel as a null list.
     */
    public void setAttachedList(List<AttachedBean> attachedList) {
        this.attachedList = attachedList;
    }

    public void setAudioLIst(List<AudioBean> audioLIst) {
        this.audioLIst = audioLIst;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public void setFootprintCount(int footprintCount) {
        this.footprintCount = footprintCount;
    }

    public void setForbidComment(int forbidComment) {
        this.forbidComment = forbidComment;
    }

    public void setForbidRt(int forbidRt) {
        this.forbidRt = forbidRt;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }

    public void setIsSpecialRt(int isSpecialRt) {
        this.isSpecialRt = isSpecialRt;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setPageViewCount(int pageViewCount) {
        this.pageViewCount = pageViewCount;
    }

    public void setPerfect(int perfect) {
        this.perfect = perfect;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    public void setRtCount(int rtCount) {
        this.rtCount = rtCount;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopCommentCount(int topCommentCount) {
        this.topCommentCount = topCommentCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in the exact order the Parcel constructor reads it. Inserting, dropping or
     * reordering a line here without the same change there shifts every later value. For example,
     * if format were written before type, a bean with type 0 and format 5 would come back with
     * type 5 and format 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.uid);
        dest.writeLong(this.qid);
        dest.writeInt(this.isSpecialRt);
        dest.writeInt(this.type);
        dest.writeInt(this.format);
        dest.writeInt(this.status);
        dest.writeLong(this.ctime);
        dest.writeLong(this.utime);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.rtCount);
        dest.writeInt(this.upCount);
        dest.writeInt(this.favCount);
        dest.writeInt(this.footprintCount);
        dest.writeInt(this.pageViewCount);
        dest.writeInt(this.perfect);
        dest.writeInt(this.topCommentCount);
        dest.writeString(this.itemId);
        dest.writeString(this.methodId);
        dest.writeString(this.methodName);
        dest.writeInt(this.scoreType);
        dest.writeInt(this.forbidRt);
        dest.writeInt(this.forbidComment);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.picCount);
        dest.writeString(this.coverUrl);
        // writeTypedList writes the size and then each element through its own writeToParcel. It
        // writes -1 for a null list, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.imageList);
        dest.writeTypedList(this.audioLIst);
        // Written with its class name so readParcelable can pick the right creator. A null video
        // is written as null and read back as null.
        dest.writeParcelable(this.video, flags);
        dest.writeTypedList(this.attachedList);
        dest.writeString(this.summary);
    }

    /**
     * The field initializers still run first, but every field is then overwritten from the Parcel.
     * The empty-string and empty-list defaults do not survive if null was written.
     */
    protected WeiboBean(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readLong();
        this.qid = in.readLong();
        this.isSpecialRt = in.readInt();
        this.type = in.readInt();
        this.format = in.readInt();
        this.status = in.readInt();
        this.ctime = in.readLong();
        this.utime = in.readLong();
        this.commentCount = in.readInt();
        this.rtCount = in.readInt();
        this.upCount = in.readInt();
        this.favCount = in.readInt();
        this.footprintCount = in.readInt();
        this.pageViewCount = in.readInt();
        this.perfect = in.readInt();
        this.topCommentCount = in.readInt();
        this.itemId = in.readString();
        this.methodId = in.readString();
        this.methodName = in.readString();
        this.scoreType = in.readInt();
        this.forbidRt = in.readInt();
        this.forbidComment = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.picCount = in.readInt();
        this.coverUrl = in.readString();
        this.imageList = in.createTypedArrayList(ImageBean.CREATOR);
        this.audioLIst = in.createTypedArrayList(AudioBean.CREATOR);
        // The VideoBean class loader is passed so that the class named in the Parcel can be found
        // when another component reads the bean.
        this.video = in.readParcelable(VideoBean.class.getClassLoader());
        this.attachedList = in.createTypedArrayList(AttachedBean.CREATOR);
        this.summary = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a WeiboBean from a Parcel
     * and to allocate typed arrays. It must stay public, static and named CREATOR.
     */
    public static final Creator<WeiboBean> CREATOR = new Creator<WeiboBean>() {
        // Delegates to the protected Parcel constructor, which is the only way back from a Parcel
        // to a bean.
        @Override
        public WeiboBean createFromParcel(Parcel source) {
            return new WeiboBean(source);
        }

        // Returns an array of nulls of the requested size, which the Parcel code then fills.
        @Override
        public WeiboBean[] newArray(int size) {
            return new WeiboBean[size];
        }
    };
}
