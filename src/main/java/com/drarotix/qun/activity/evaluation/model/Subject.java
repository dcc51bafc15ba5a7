/*
 * Holds one assessment subject under a scheme: a name, a subject tid, a maximum score kept as
 * text, create and update times, and a list of categories. queryCategories loads that list lazily
 * through the attached DaoSession, using both subjectTid and schemeId as the key, so both must be
 * set before the first query. The Parcel constructor reads the fields in the order writeToParcel
 * writes them and builds the nested categories with Category.CREATOR.
 */
package com.drarotix.qun.activity.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.greendao.CategoryDao;
import com.drarotix.qun.greendao.DaoSession;
import com.drarotix.qun.greendao.SubjectDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 技术能力考核类型
 */
public final class Subject implements Parcelable {

    public Subject(Long localId, String subjectName, int schemeId, String subjectTid, String maxScore, long createTime, long updateTime) {
        this.localId = localId;
        this.subjectName = subjectName;
        this.schemeId = schemeId;
        this.subjectTid = subjectTid;
        this.maxScore = maxScore;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    private Long localId;
    @SerializedName("subject_name")
    private String subjectName = "";
    @SerializedName("scheme_id")
    private int schemeId;
    @SerializedName("subject_tid")
    private String subjectTid = "";
    @SerializedName("max_score")
    private String maxScore = "";
    @SerializedName("ctime")
    private long createTime;
    @SerializedName("utime")
    private long updateTime;
    /**
     * 分类
     */
    @SerializedName("category_list")
    private List<Category> categoryList;
    private transient SubjectDao subjectDao;
    private transient DaoSession daoSession;

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Null detaches the entity, and queryCategories then throws unless categoryList is already
        // set.
        this.subjectDao = daoSession != null ? daoSession.getSubjectDao() : null;
    }

    public List<Category> queryCategories() {
        // A list set by Gson, by the Parcel constructor or by an earlier query is returned without
        // touching the database.
        if (this.categoryList == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            List<Category> categoryListNew = targetDao._querySubject_CategoryList(this.subjectTid, this.schemeId);
            // The query runs unlocked. On a race, the first thread to enter keeps its list and the
            // others discard theirs, so every caller sees one instance.
            synchronized (this) {
                if (this.categoryList == null) {
                    this.categoryList = categoryListNew;
                }
            }
        }

        return this.categoryList;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public Long getLocalId() {
        return localId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns the field as it is. Unlike queryCategories, it never loads from the database and
     * returns null when no list has been set.
     */
    public List getCategoryList() {
        return this.categoryList;
    }

    public String getMaxScore() {
        return this.maxScore;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public int getSchemeId() {
        return this.schemeId;
    }

    public String getSubjectTid() {
        return this.subjectTid;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSchemeId(int schemeId) {
        this.schemeId = schemeId;
    }

    public void setSubjectTid(String subjectTid) {
        this.subjectTid = subjectTid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * This field order is the contract the Parcel constructor reads back. The nested categories
     * are written by Category's own writeToParcel through writeTypedList.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subjectName);
        dest.writeInt(this.schemeId);
        dest.writeString(this.subjectTid);
        dest.writeString(this.maxScore);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeTypedList(this.categoryList);
    }

    /**
     * The reads mirror writeToParcel: name, schemeId, tid, maxScore, the two long times, then the
     * typed category list.
     */
    protected Subject(Parcel in) {
        this.subjectName = "";
        this.subjectTid = "";
        this.maxScore = "";
        this.subjectName = in.readString();
        this.schemeId = in.readInt();
        this.subjectTid = in.readString();
        this.maxScore = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.categoryList = in.createTypedArrayList(Category.CREATOR);
    }

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        public Subject createFromParcel(Parcel source) {
            return new Subject(source);
        }

        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
