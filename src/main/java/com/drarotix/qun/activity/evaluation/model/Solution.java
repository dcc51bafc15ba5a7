/*
 * Holds one assessment scheme: owner ids, a name, a time window in Unix seconds, a total score
 * kept as text, a status, grade labels, and a list of subjects. querySubjects loads the subject
 * list lazily by solutionId through the session passed to attachDaoSession. It throws a
 * DaoException if no session is attached and the list is unset. isOngoing combines the time window
 * with status 1 to decide whether the scheme is live at this moment. The Parcel layout is fixed by
 * writeToParcel and mirrored by the Parcel constructor.
 */
package com.drarotix.qun.activity.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.greendao.DaoSession;
import com.drarotix.qun.greendao.SolutionDao;
import com.drarotix.qun.greendao.SubjectDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 考核方案
 */
public final class Solution implements Parcelable {

    public Solution(int solutionId, int schoolQid, int uid, String name, int startTime, int endTime,
                    String totalScore, int status, List gradeList) {
        this.solutionId = solutionId;
        this.schoolQid = schoolQid;
        this.uid = uid;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalScore = totalScore;
        this.status = status;
        this.gradeList = gradeList;
    }

    @SerializedName("id")
    private int solutionId;
    @SerializedName("school_qid")
    private int schoolQid;
    @SerializedName("uid")
    private int uid;
    @SerializedName("name")
    private String name = "";
    @SerializedName("start_time")
    private int startTime;
    @SerializedName("end_time")
    private int endTime;
    @SerializedName("total_score")
    private String totalScore = "";
    @SerializedName("status")
    @SolutionStatus.Value
    private int status = 1;
    @SerializedName("grade_list")
    private List<String> gradeList;
    @SerializedName("subject_list")
    private List<Subject> subjectList;
    private transient SolutionDao solutionDao;
    private transient DaoSession daoSession;

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Null detaches the entity, so querySubjects then throws unless subjectList is already
        // set.
        this.solutionDao = daoSession != null ? daoSession.getSolutionDao() : null;
    }

    public int getEndTime() {
        return this.endTime;
    }

    /**
     * A null list yields a fresh empty ArrayList that is not stored, so additions to it do not
     * reach this object.
     */
    public List getGradeList() {
        return gradeList == null ? new ArrayList() : this.gradeList;
    }

    public int getSolutionId() {
        return this.solutionId;
    }

    public int describeContents() {
        return 0;
    }

    public String getName() {
        return this.name;
    }

    public int getSchoolQid() {
        return this.schoolQid;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public int getStatus() {
        return this.status;
    }

    public List<Subject> querySubjects() {
        // A list already set by Gson or by an earlier query is returned with no database access.
        if (this.subjectList == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            SubjectDao targetDao = daoSession.getSubjectDao();
            List<Subject> subjectListNew = targetDao._querySolution_SubjectList(this.solutionId);
            // The query runs outside the lock. If threads race, the first to enter stores its list
            // and the later results are dropped.
            synchronized (this) {
                if (this.subjectList == null) {
                    this.subjectList = subjectListNew;
                }
            }
        }

        return this.subjectList;
    }

    public String getTotalScore() {
        return this.totalScore;
    }

    public int getUid() {
        return this.uid;
    }

    /**
     * Both bounds are strict and compared in Unix seconds, with the int fields widened to long.
     * With startTime 100, endTime 200 and status 1, a now of 150 gives true, while a now of 100 or
     * 200 gives false. Any status other than 1 also gives false.
     */
    public boolean isOngoing() {
        long now = System.currentTimeMillis() / 1000L;
        return this.startTime < now && this.endTime > now && this.status == 1;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setGradeList(List gradeList) {
        this.gradeList = gradeList;
    }

    public void setSolutionId(int solutionId) {
        this.solutionId = solutionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchoolQid(int schoolQid) {
        this.schoolQid = schoolQid;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.solutionId);
        dest.writeInt(this.schoolQid);
        dest.writeInt(this.uid);
        dest.writeString(this.name);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeString(this.totalScore);
        dest.writeInt(this.status);
        // Grade labels are written as a string list and read back by createStringArrayList, so a
        // null list stays null.
        dest.writeStringList(this.gradeList);
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * The reads overwrite the presets in writeToParcel order: id, schoolQid, uid, name, startTime,
     * endTime, totalScore, status, then grades.
     */
    protected Solution(Parcel in) {
        this.name = "";
        this.totalScore = "";
        this.status = 1;
        this.solutionId = in.readInt();
        this.schoolQid = in.readInt();
        this.uid = in.readInt();
        this.name = in.readString();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.totalScore = in.readString();
        this.status = in.readInt();
        this.gradeList = in.createStringArrayList();
    }

    public static final Creator<Solution> CREATOR = new Creator<Solution>() {
        public Solution createFromParcel(Parcel source) {
            return new Solution(source);
        }

        public Solution[] newArray(int size) {
            return new Solution[size];
        }
    };
}
