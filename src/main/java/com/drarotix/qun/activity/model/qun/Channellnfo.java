/*
 * Model of a channel's settings, filled from JSON by Gson and passed between Android components as
 * a Parcelable. Keys that differ from the Java names are bound by @SerializedName on the
 * snake_case names, while the other fields rely on Gson matching the field name itself. Every
 * field is a String, including those whose names read as flags or times, and no getter or setter
 * converts or checks a value. The Parcel constructor reads the seventeen fields in the same order
 * writeToParcel writes them, so a new field must go in at the same position in both.
 */
package com.drarotix.qun.activity.model.qun;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Channellnfo implements Parcelable {

    private String id;

    private String qid;

    private String uid;

    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("custom_name")
    private String customName;

    private String template;

    @SerializedName("write_level")
    private String writeLevel;

    private String accessibility;

    @SerializedName("forbid_rt")
    private String forbidRt;

    @SerializedName("is_fixed")
    private String isFixed;

    private String enabled;

    @SerializedName("album_cover")
    private String albumCover;

    private String description;

    /**
     * Kept as the raw string; nothing here parses it into a time.
     */
    private String ctime;

    private String readonly;

    @SerializedName("is_activity")
    private String isActivity;

    @SerializedName("is_album")
    private String isAlbum;

    /**
     * Gson can use this no-arg constructor when it builds instances from JSON.
     */
    public Channellnfo() {
    }

    /**
     * Read order must match writeToParcel field for field; a single swap shifts every later value
     * into the wrong field without any error.
     */
    protected Channellnfo(Parcel in) {
        id = in.readString();
        qid = in.readString();
        uid = in.readString();
        channelId = in.readString();
        customName = in.readString();
        template = in.readString();
        writeLevel = in.readString();
        accessibility = in.readString();
        forbidRt = in.readString();
        isFixed = in.readString();
        enabled = in.readString();
        albumCover = in.readString();
        description = in.readString();
        ctime = in.readString();
        readonly = in.readString();
        isActivity = in.readString();
        isAlbum = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<Channellnfo> CREATOR = new Creator<Channellnfo>() {
        @Override
        public Channellnfo createFromParcel(Parcel in) {
            return new Channellnfo(in);
        }

        @Override
        public Channellnfo[] newArray(int size) {
            return new Channellnfo[size];
        }
    };

    /**
     * Accessors return and store the values exactly as given, null included.
     */
    public String getAccessibility() {
        return accessibility;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCtime() {
        return ctime;
    }

    public String getCustomName() {
        return customName;
    }

    public String getDescription() {
        return description;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getForbidRt() {
        return forbidRt;
    }

    public String getId() {
        return id;
    }

    public String getIsActivity() {
        return isActivity;
    }

    public String getIsAlbum() {
        return isAlbum;
    }

    public String getIsFixed() {
        return isFixed;
    }

    public String getQid() {
        return qid;
    }

    public String getReadonly() {
        return readonly;
    }

    public String getTemplate() {
        return template;
    }

    public String getUid() {
        return uid;
    }

    public String getWriteLevel() {
        return writeLevel;
    }

    public void setAccessibility(String accessibility) {
        this.accessibility = accessibility;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setForbidRt(String forbidRt) {
        this.forbidRt = forbidRt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    public void setIsAlbum(String isAlbum) {
        this.isAlbum = isAlbum;
    }

    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWriteLevel(String writeLevel) {
        this.writeLevel = writeLevel;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(qid);
        dest.writeString(uid);
        dest.writeString(channelId);
        dest.writeString(customName);
        dest.writeString(template);
        dest.writeString(writeLevel);
        dest.writeString(accessibility);
        dest.writeString(forbidRt);
        dest.writeString(isFixed);
        dest.writeString(enabled);
        dest.writeString(albumCover);
        dest.writeString(description);
        dest.writeString(ctime);
        dest.writeString(readonly);
        dest.writeString(isActivity);
        dest.writeString(isAlbum);
    }
}
