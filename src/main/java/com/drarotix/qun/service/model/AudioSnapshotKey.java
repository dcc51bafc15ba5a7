/*
 * Mutable pair of an audio id and a position that can be sent through a Parcel, where it is
 * written and read as two longs in the same order.
 */
package com.drarotix.qun.service.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioSnapshotKey implements Parcelable {
    private long audioId = 0;
    private long position = 0;

    /**
     * Overwrites both fields in place, so every holder of this object sees the new values; a null
     * key throws NullPointerException.
     */
    public void copyFrom(AudioSnapshotKey key){
        this.audioId=key.audioId;
        this.position=key.position;
    }

    public AudioSnapshotKey(long audioId, long position) {
        this.audioId = audioId;
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    public long getAudioId() {
        return audioId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.audioId);
        dest.writeLong(this.position);
    }

    /**
     * Leaves both fields at zero.
     */
    public AudioSnapshotKey() {
    }

    /**
     * Must read in the order writeToParcel writes, or the id and the position come back swapped.
     */
    protected AudioSnapshotKey(Parcel in) {
        this.audioId = in.readLong();
        this.position = in.readLong();
    }

    public static final Creator<AudioSnapshotKey> CREATOR = new Creator<AudioSnapshotKey>() {
        @Override
        public AudioSnapshotKey createFromParcel(Parcel source) {
            return new AudioSnapshotKey(source);
        }

        @Override
        public AudioSnapshotKey[] newArray(int size) {
            return new AudioSnapshotKey[size];
        }
    };
}
