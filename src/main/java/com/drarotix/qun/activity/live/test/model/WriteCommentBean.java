/*
 * Holds comment text with image and audio lists. Gson maps the lists to the JSON keys image_list
 * and audio_list, and the class can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.drarotix.qun.activity.live.test.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.pojo.ImageInfo;

import java.util.List;

public class WriteCommentBean implements Parcelable {
    public String text;
    @SerializedName("image_list")
    public List<ImageInfo> imageList;
    @SerializedName("audio_list")
    public List<AudioInfo> audioList;

    public static final Creator<WriteCommentBean> CREATOR = new Creator<WriteCommentBean>() {
        @Override
        public WriteCommentBean createFromParcel(Parcel source) {
            return new WriteCommentBean(source);
        }

        @Override
        public WriteCommentBean[] newArray(int size) {
            return new WriteCommentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (text, images, audio) must match the reads in the Parcel constructor, or
        // every field after a mismatch is read wrongly.
        dest.writeString(this.text);
        dest.writeTypedList(this.imageList);
        dest.writeTypedList(this.audioList);
    }

    public WriteCommentBean() {
    }

    protected WriteCommentBean(Parcel in) {
        this.text = in.readString();
        // A list written as null comes back as null from createTypedArrayList, so either list may
        // be null after unparcelling.
        this.imageList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.audioList = in.createTypedArrayList(AudioInfo.CREATOR);
    }
}
