/*
 * Holds one student's score, id, nickname, icon and creation time, built from JSON through SJ
 * helpers or restored from a Parcel. ctime can be set and parcelled but has no getter.
 */
package com.drarotix.qun.activity.live.question.result.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public class Student implements Parcelable {
    private String score;
    private int id;
    private String nick;
    private String icon;
    private long ctime;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * Delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Student> CREATOR = new Parcelable.Creator() {
        @Override
        public Student createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        public Student parseParcel(Parcel source) {
            return new Student(source);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: score, id, nick, icon, ctime. The Parcel constructor must read in this same
        // sequence.
        dest.writeString(score);
        dest.writeInt(id);
        dest.writeString(nick);
        dest.writeString(icon);
        dest.writeLong(ctime);
    }

    public Student(){
    }

    /**
     * Unlike ScoreSheet, j is passed to SJ with no null check of its own.
     */
    public Student(JSONObject j){
        setIcon(SJ.getString(j,"icon"));
        setNick(SJ.getString(j,"nick"));
        // Uses the two-argument getInt form, so any fallback for a missing id is whatever SJ
        // supplies.
        setId(SJ.getInt(j,"id"));
        setScore(SJ.getString(j,"score"));
        setCtime(SJ.getLong(j,"ctime"));
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected Student(Parcel in) {
        score = in.readString();
        id = in.readInt();
        nick = in.readString();
        icon = in.readString();
        ctime=in.readLong();
    }
}
