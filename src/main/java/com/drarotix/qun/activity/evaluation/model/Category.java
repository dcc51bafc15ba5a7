/*
 * Holds one assessment category, filled from JSON by Gson, from a greenDAO row through the public
 * constructor, or from a Parcel. Its measure-point list is loaded lazily: queryMeasurePoints
 * returns a list that is already set, or else fetches the rows keyed by categoryId through the
 * DaoSession given to attachDaoSession. A session must therefore be attached before the first
 * query on an entity whose list is unset. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.drarotix.qun.activity.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.greendao.CategoryDao;
import com.drarotix.qun.greendao.DaoSession;
import com.drarotix.qun.greendao.MeasurePointDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 技术能力考核分类
 */
public final class Category implements Parcelable, IParentId {

    public Category(String categoryId, String parentId, int schemeId, String name) {
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.schemeId = schemeId;
        this.name = name;
    }

    @SerializedName("id")
    private String categoryId = "0";
    private String parentId = "0";
    @SerializedName("scheme_id")
    private int schemeId;
    @SerializedName("name")
    private String name = "";
    @SerializedName("scheme_item_list")
    private List<MeasurePoint> schemeItemList;
    private transient CategoryDao categoryDao;
    private transient DaoSession daoSession;

    @Override
    public void assignParentId(String pid) {
        setParentId(pid);
    }

    /**
     * Passing null detaches the entity, and queryMeasurePoints then throws unless the list is
     * already set.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.categoryDao = daoSession != null ? daoSession.getCategoryDao() : null;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    /**
     * A null list yields a fresh empty ArrayList that is not stored, so items added to the
     * returned list are lost. A non-null list is returned directly.
     */
    public List getSchemeItemList() {
        return schemeItemList == null ? new ArrayList() : this.schemeItemList;
    }

    public int describeContents() {
        return 0;
    }

    public List<MeasurePoint> queryMeasurePoints() {
        // A list set by Gson, by the Parcel constructor or by setSchemeItemList skips the database
        // read entirely.
        if (this.schemeItemList == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            MeasurePointDao targetDao = daoSession.getMeasurePointDao();
            List<MeasurePoint> schemeItemListNew = targetDao._queryCategory_MeasurePointList(this.categoryId);
            // The query runs outside the lock. If two threads race, the first to enter keeps its
            // list and the other result is dropped, so every caller sees the same list instance.
            synchronized (this) {
                if (this.schemeItemList == null) {
                    this.schemeItemList = schemeItemListNew;
                }
            }
        }

        return this.schemeItemList;
    }

    public String getName() {
        return this.name;
    }

    public int getSchemeId() {
        return this.schemeId;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSchemeItemList(List schemeItemList) {
        this.schemeItemList = schemeItemList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchemeId(int schemeId) {
        this.schemeId = schemeId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.parentId);
        dest.writeInt(this.schemeId);
        dest.writeString(this.name);
        dest.writeTypedList(this.schemeItemList);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, parentId, schemeId,
     * name, items. The preset defaults are overwritten by these reads, so a null that was written
     * comes back as null.
     */
    protected Category(Parcel in) {
        this.categoryId = "0";
        this.parentId = "0";
        this.name = "";
        this.categoryId = in.readString();
        this.parentId = in.readString();
        this.schemeId = in.readInt();
        this.name = in.readString();
        this.schemeItemList = in.createTypedArrayList(MeasurePoint.CREATOR);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
