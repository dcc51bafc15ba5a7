/*
 * Carries an exam score sheet that arrives as JSON or through a Parcel. The JSON constructor reads
 * each field through SJ helpers, with integer counts defaulting to 0. writeToParcel and the
 * protected Parcel constructor must move the thirteen fields in the same order. paperScore and
 * remark get values only from a Parcel, because neither the JSON constructor nor any setter
 * assigns them.
 */
package com.drarotix.qun.activity.live.question.result.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public class ScoreSheet implements Parcelable {
    /**
     * Most counts and scores are kept as strings, so the activities compare them with equals and
     * "0" rather than numerically.
     */
    private String allScore;           //试卷满分
    private String score;              //试卷得分
    private String paperScore;
    private String allCount;           //总题目数
    private int rightCount;            //答对题目数
    private int wrongCount;            //答错题目数
    private String commentCount;       //已批阅数
    private String uncommentCount;     //未批阅数
    private int choiceCount; //选择题数量
    public ScoreSheet() {
    }

    /**
     * A null object leaves every String null and every int 0.
     */
    public ScoreSheet(JSONObject j) {

        if (j == null)
            return;
        setScore(SJ.getString(j, "score"));
        setAllScore(SJ.getString(j, "all_score"));
        // The int fields fall back to 0 when the key is absent.
        setRightCount(SJ.getInt(j, "right_number", 0));
        setWrongCount(SJ.getInt(j,"wrong_number",0));
        setChoiceCount(SJ.getInt(j,"chose_count",0));
        setChoiceScore(SJ.getString(j,"chose_score"));
        setSubjectiveScore(SJ.getString(j,"subjective_score"));
        setCommentCount(SJ.getString(j, "comment_count"));
        setUncommentCount(SJ.getString(j, "uncomment_count"));
        setSubjectiveCount(SJ.getString(j,"subjective_count"));
        setAllCount(SJ.getString(j,"all_count"));
    }

    public int getChoiceCount() {
        return choiceCount;
    }

    public void setChoiceCount(int choiceCount) {
        this.choiceCount = choiceCount;
    }

    public String getSubjectiveCount() {
        return subjectiveCount;
    }

    public void setSubjectiveCount(String subjectiveCount) {
        this.subjectiveCount = subjectiveCount;
    }

    /**
     * Compared as a string against uncommentCount to decide whether any subjective answer has been
     * graded.
     */
    private String subjectiveCount; //非选择题数量

    public String getAllScore() {
        return allScore;
    }

    public void setAllScore(String allScore) {
        this.allScore = allScore;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getUncommentCount() {
        return uncommentCount;
    }

    public void setUncommentCount(String uncommentCount) {
        this.uncommentCount = uncommentCount;
    }

    public String getSubjectiveScore() {
        return subjectiveScore;
    }

    public void setSubjectiveScore(String subjectiveScore) {
        this.subjectiveScore = subjectiveScore;
    }

    public String getChoiceScore() {
        return choiceScore;
    }

    public void setChoiceScore(String choiceScore) {
        this.choiceScore = choiceScore;
    }

    private String choiceScore;   //选择题得分
    private String subjectiveScore;  //非选择题得分

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }


    private String remark;

    /**
     * createFromParcel delegates through parseParcel to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ScoreSheet> CREATOR = new Parcelable.Creator() {
        @Override
        public ScoreSheet createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        public ScoreSheet parseParcel(Parcel source) {
            return new ScoreSheet(source);
        }

        @Override
        public ScoreSheet[] newArray(int size) {
            return new ScoreSheet[size];
        }

    };


    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes is the wire format. choiceCount, choiceScore, subjectiveScore
        // and subjectiveCount follow remark, and the reader at the Parcel constructor must match
        // exactly, or every later field is read as the wrong type or value.
        dest.writeString(this.allScore);
        dest.writeString(this.score);
        dest.writeString(this.paperScore);
        dest.writeString(this.allCount);
        dest.writeInt(this.rightCount);
        dest.writeInt(this.wrongCount);
        dest.writeString(this.commentCount);
        dest.writeString(this.uncommentCount);
        dest.writeString(this.remark);
        dest.writeInt(this.choiceCount);
        dest.writeString(this.choiceScore);
        dest.writeString(this.subjectiveScore);
        dest.writeString(this.subjectiveCount);
    }

    /**
     * Mirrors writeToParcel field for field, with ints and strings at the same positions.
     */
    protected ScoreSheet(Parcel in) {
        this.allScore = in.readString();
        this.score = in.readString();
        this.paperScore = in.readString();
        this.allCount = in.readString();
        this.rightCount = in.readInt();
        this.wrongCount = in.readInt();
        this.commentCount = in.readString();
        this.uncommentCount = in.readString();
        this.remark = in.readString();
        this.choiceCount=in.readInt();
        this.choiceScore=in.readString();
        this.subjectiveScore=in.readString();
        this.subjectiveCount=in.readString();
    }
}
