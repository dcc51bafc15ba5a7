/*
 * Stores the tags, text and word count for one written answer and carries them through a Parcel.
 * writeToParcel and the Parcel constructor handle the three fields in the same order: tags, text,
 * wordCount.
 */
package com.drarotix.qun.activity.qun.questionnaire.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问答数据类，存储科目预览时的编辑数据<br/>
 */
@SuppressWarnings("unused")
public final class Writting implements Parcelable {
    private String[] tags;
    private String text;
    private int wordCount;

    /**
     * Creator that Android uses to rebuild Writting objects, or arrays of them, from a Parcel.
     */
    public static final Creator<Writting> CREATOR = new Creator<Writting>() {
        public Writting createFromParcel(Parcel in) {
            return new Writting(in);
        }

        public Writting[] newArray(int size) {
            return new Writting[size];
        }
    };

    public String[] getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    public int getWordCount() {
        return wordCount;
    }
    public void setTags(final String[] tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setWordCount(final int wordCount) {
        this.wordCount = wordCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(tags);
        dest.writeString(text);
        dest.writeInt(wordCount);
    }

    public Writting() {
    }

    /**
     * Must read in the same order writeToParcel writes. The tags array is newly created from the
     * Parcel rather than shared with the sender.
     */
    protected Writting(Parcel in) {
        tags = in.createStringArray();
        text = in.readString();
        wordCount = in.readInt();
    }
}
