/*
 * Model of one post, built either from a server JSON object or from a Parcel, and written back to
 * a Parcel so it can pass between Android components. The JSON constructor reads the scalar fields
 * with defaults and builds the picture list from "pic_info", falling back to "cover_url" when that
 * yields nothing. It creates the video, audio, vote, attachment and reposted-post objects only
 * when their keys hold objects. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. The source JSON is kept in jsonObject but is not parcelled, so it is
 * null on a copy rebuilt from a Parcel.
 */
package com.drarotix.qun.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlogItem implements Parcelable {

    public static final int ACTIVITY = 7;
    public static final int QUESTIONNAIRE = 16;

    private String id;

    private String title;

    private String content;

    private int type;

    private int count;

    /**
     * May be null after setPicList(null) or after reading a Parcel in which a null list was
     * written; getPicList replaces null with an empty list.
     */
    private List<ImageInfo> picList;

    private List<AttachInfo> attachList;

    private AudioInfo audioInfo;

    private VideoInfo videoInfo;

    private VoteInfo voteInfo;

    private String poster;

    /**
     * Parcelled recursively through writeParcelable, so a chain of reposts is written in full.
     */
    private BlogItem rtBlog;

    /**
     * Set only by the JSON constructor and the setter; writeToParcel skips it.
     */
    private JSONObject jsonObject;

    public BlogItem() {
    }

    /**
     * Reads in the same order as writeToParcel; any field added, removed or moved must change in
     * both places, or every later read gets the wrong value.
     */
    protected BlogItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        type = in.readInt();
        count = in.readInt();
        // Returns null when a null list was written, which writeTypedList in writeToParcel allows.
        picList = in.createTypedArrayList(ImageInfo.CREATOR);
        attachList = new ArrayList<>();
        // Only the count is parcelled; entries come back with no content because AttachInfo has
        // no fields.
        int attachCount = in.readInt();
        for (int i = 0; i < attachCount; i++) {
            attachList.add(new AttachInfo());
        }
        // The class loader is passed so readParcelable can find the concrete class; a null written
        // here reads back as null.
        audioInfo = in.readParcelable(AudioInfo.class.getClassLoader());
        videoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
        voteInfo = in.readParcelable(VoteInfo.class.getClassLoader());
        poster = in.readString();
        rtBlog = in.readParcelable(BlogItem.class.getClassLoader());
    }

    public static final Creator<BlogItem> CREATOR = new Creator<BlogItem>() {
        @Override
        public BlogItem createFromParcel(Parcel in) {
            return new BlogItem(in);
        }

        @Override
        public BlogItem[] newArray(int size) {
            return new BlogItem[size];
        }
    };

    /**
     * Never returns null: a null list is replaced by a new empty list that is kept, so later calls
     * return the same list and changes to it stick.
     */
    public List<AttachInfo> getAttachList() {
        if (attachList == null) {
            attachList = new ArrayList<>();
        }
        return attachList;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Same lazy rule as getAttachList: null becomes a stored empty list.
     */
    public List<ImageInfo> getPicList() {
        if (picList == null) {
            picList = new ArrayList<>();
        }
        return picList;
    }

    public String getPoster() {
        return poster;
    }

    public BlogItem getRtBlog() {
        return rtBlog;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public void setAttachList(List<AttachInfo> attachList) {
        this.attachList = attachList;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setPicList(List<ImageInfo> picList) {
        this.picList = picList;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setRtBlog(BlogItem rtBlog) {
        this.rtBlog = rtBlog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeTypedList(picList);
        // Only the size goes into the Parcel; a null list is written as 0, and the constructor
        // recreates that many empty entries.
        dest.writeInt(attachList == null ? 0 : attachList.size());
        dest.writeParcelable(audioInfo, flags);
        dest.writeParcelable(videoInfo, flags);
        dest.writeParcelable(voteInfo, flags);
        dest.writeString(poster);
        dest.writeParcelable(rtBlog, flags);
    }

    /**
     * Missing strings become "", a missing "type" becomes -1 and a missing "page_view_count"
     * becomes 0.
     */
    public BlogItem(JSONObject child) {

        jsonObject = child;

        id = child.optString("id", "");

        title = child.optString("title", "");

        content = child.optString("content", "");

        type = child.optInt("type", -1);

        count = child.optInt("page_view_count");

        poster = child.optString("poster", "");

        picList = new ArrayList<>();

        JSONArray picArray = child.optJSONArray("pic_info");

        if (picArray != null) {
            for (int i = 0; i < picArray.length(); i++) {
                // This local shadows the field of the same name; the field still holds child.
                // Entries that are not objects are skipped.
                JSONObject jsonObject = picArray.optJSONObject(i);
                if (jsonObject != null) {
                    picList.add(new ImageInfo(jsonObject));
                }
            }
        }

        // No pictures: fall back to the cover image
        if (picList.isEmpty() && T.isNotEmpty(SJ.getString(child, "cover_url"))) {
            // The single URL fills all three sizes. Example: "pic_info" is [] and "cover_url" is
            // "a.jpg", so picList ends with one ImageInfo whose big_pic, pic and medium are all
            // "a.jpg".
            String urlStr = SJ.getString(child, "cover_url");
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setBig_pic(urlStr);
            imageInfo.setPic(urlStr);
            imageInfo.setMedium(urlStr);
            picList.add(imageInfo);
        }

        JSONObject videoJsonObject = child.optJSONObject("video_info");

        if (videoJsonObject != null) {
            videoInfo = new VideoInfo(videoJsonObject);
        }

        JSONObject audioJsonObject = child.optJSONObject("audio_info");
        if (audioJsonObject != null) {
            audioInfo = new AudioInfo();
        }

        JSONObject voteJsonObject = child.optJSONObject("vote_info");
        if (voteJsonObject != null) {
            voteInfo = new VoteInfo();
        }

        // Gets one entry per object element of "attach_info". Example: [{}, 5, {}] gives two
        // entries, because 5 is not an object.
        attachList = new ArrayList<>();

        JSONArray attach_info_array = child.optJSONArray("attach_info");

        if (attach_info_array != null) {
            for (int i = 0; i < attach_info_array.length(); i++) {
                JSONObject object = attach_info_array.optJSONObject(i);
                if (object != null) {
                    attachList.add(new AttachInfo());
                }
            }
        }

        // rtBlog stays null unless "rt_weibo" holds a JSON object.
        JSONObject rtWeiboJsonObject = child.optJSONObject("rt_weibo");
        if (rtWeiboJsonObject != null) {
            rtBlog = new BlogItem();
        }

    }
}
