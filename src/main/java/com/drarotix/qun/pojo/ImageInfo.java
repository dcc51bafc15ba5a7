package com.drarotix.qun.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One picture of a post, answer or comment as the server's "pic_info" items give it: the file id,
 * URLs of the small, medium and big sizes ("pic" and "big_pic" in the older format), the pixel
 * size and the correction (graffiti) state.
 */
public class ImageInfo implements Parcelable {
    private String id;
    private String small;
    private String medium;
    private String big;
    private String pic;
    private String big_pic;
    private int width;
    private int height;
    private int graffiti;
    private String orig_pic;
    private String source_s_thumb;
    private String content;
    private int total;

    public ImageInfo() {
    }

    public ImageInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        small = json.optString("small");
        medium = json.optString("medium");
        big = json.optString("big");
        pic = json.optString("pic");
        big_pic = json.optString("big_pic");
        width = json.optInt("width");
        height = json.optInt("height");
        graffiti = json.optInt("graffiti");
        orig_pic = json.optString("orig_pic");
        source_s_thumb = json.optString("source_s_thumb");
        content = json.optString("content");
        total = json.optInt("total");
    }

    protected ImageInfo(Parcel in) {
        id = in.readString();
        small = in.readString();
        medium = in.readString();
        big = in.readString();
        pic = in.readString();
        big_pic = in.readString();
        width = in.readInt();
        height = in.readInt();
        graffiti = in.readInt();
        orig_pic = in.readString();
        source_s_thumb = in.readString();
        content = in.readString();
        total = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public void setBig_pic(String big_pic) {
        this.big_pic = big_pic;
    }

    /** The URL for a post showing one picture alone: the medium size, else the older "pic". */
    public String getSinglePic2() {
        return medium != null && medium.length() > 0 ? medium : pic;
    }

    /** Same as getSinglePic2. */
    public String getSinglePic() {
        return getSinglePic2();
    }

    /** The original-size picture ("orig_pic"). */
    public String getOrig_pic() {
        return orig_pic;
    }

    public void setOrig_pic(String orig_pic) {
        this.orig_pic = orig_pic;
    }

    /** The source thumbnail ("source_s_thumb"). */
    public String getSource_s_thumb() {
        return source_s_thumb;
    }

    public void setSource_s_thumb(String source_s_thumb) {
        this.source_s_thumb = source_s_thumb;
    }

    /** The picture's caption / description ("content"). */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** How many pictures the whole set has ("total"; the first item of a list carries it). */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGraffiti() {
        return graffiti;
    }

    public void setGraffiti(int graffiti) {
        this.graffiti = graffiti;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(small);
        dest.writeString(medium);
        dest.writeString(big);
        dest.writeString(pic);
        dest.writeString(big_pic);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(graffiti);
        dest.writeString(orig_pic);
        dest.writeString(source_s_thumb);
        dest.writeString(content);
        dest.writeInt(total);
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
