/*
 * Holds a comment's text plus image and audio lists, which Gson maps from content, image_list and
 * audio_list. It has no JSON parser of its own and can be passed in a Parcel. writeToParcel writes
 * the content, then the images, then the audio, and the protected Parcel constructor reads them
 * back in that order through each type's CREATOR.
 */
package com.drarotix.qun.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.pojo.ImageInfo;

import java.util.List;

public class WriteCommentBean implements Parcelable {

	public String content;

	@SerializedName("image_list")
	public List<ImageInfo> imageList;

	@SerializedName("audio_list")
	public List<AudioInfo> audioList;



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.content);
		dest.writeTypedList(this.imageList);

		dest.writeTypedList(this.audioList);
	}

	public WriteCommentBean() {
	}

	/**
	 * Reads in the same order that writeToParcel writes, and a null list written by writeTypedList
	 * comes back as null.
	 */
	protected WriteCommentBean(Parcel in) {
		this.content = in.readString();
		this.imageList = in.createTypedArrayList(ImageInfo.CREATOR);
		this.audioList = in.createTypedArrayList(AudioInfo.CREATOR);
	}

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
}
