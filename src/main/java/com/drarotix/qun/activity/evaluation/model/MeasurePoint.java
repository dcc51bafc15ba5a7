/*
 * Holds one measure point inside a category: a numeric type and its label, a pre-trial value, and
 * a lazily loaded list of material categories. That list comes from JSON or a Parcel; otherwise
 * queryMaterialCategories reads it by measurePointId through the DaoSession passed to
 * attachDaoSession. The type predicates test type against the values 1 through 5. localId travels
 * through the Parcel as a nullable value, while the other fields are written and read in one fixed
 * order.
 */
package com.drarotix.qun.activity.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.greendao.DaoSession;
import com.drarotix.qun.greendao.MaterialCategoryDao;
import com.drarotix.qun.greendao.MeasurePointDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public final class MeasurePoint implements Parcelable, IParentId {

    public MeasurePoint(Long localId, String measurePointId, String parentId, String name, int type, String typeName, int preTrial) {
        this.localId = localId;
        this.measurePointId = measurePointId;
        this.parentId = parentId;
        this.name = name;
        this.type = type;
        this.typeName = typeName;
        this.preTrial = preTrial;
    }

    /**
     * Boxed so it can be null, which writeValue and readValue keep intact across a Parcel. It has
     * no SerializedName, so Gson maps it by its field name.
     */
    private Long localId;

    @SerializedName("id")
    private String measurePointId = "0";
    private String parentId = "0";
    @SerializedName("name")
    private String name = "";
    @SerializedName("type")
    private int type;
    @SerializedName("type_name")
    private String typeName = "";
    @SerializedName("pre_trial")
    private int preTrial;
    @SerializedName("material_category_list")
    private List<MaterialCategory> materialCategoryList;
    private transient MeasurePointDao measurePointDao;
    private transient DaoSession daoSession;

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public void assignParentId(String pid) {
        setParentId(pid);
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Null detaches the entity, and queryMaterialCategories then throws unless its list is
        // already set.
        this.measurePointDao = daoSession != null ? daoSession.getMeasurePointDao() : null;
    }

    public String getParentId() {
        return this.parentId;
    }

    public Long getLocalId() {
        return localId;
    }

    public int describeContents() {
        return 0;
    }

    public String getMeasurePointId() {
        return this.measurePointId;
    }

    /**
     * A null list yields a fresh empty ArrayList that is not stored, so additions to it are lost.
     */
    public List getMaterialCategoryList() {
        return this.materialCategoryList == null ? new ArrayList() : this.materialCategoryList;
    }

    public List<MaterialCategory> queryMaterialCategories() {
        // Once the list is set by Gson, by the Parcel constructor or by an earlier query, it is
        // returned without touching the database.
        if (this.materialCategoryList == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            MaterialCategoryDao targetDao = daoSession.getMaterialCategoryDao();
            List<MaterialCategory> materialCategoryListNew = targetDao._queryMeasurePoint_MaterialCategoryList(this.measurePointId);
            // The query runs unlocked. On a race, the first thread to enter keeps its result and
            // later results are discarded, so all callers share one list.
            synchronized (this) {
                if (this.materialCategoryList == null) {
                    this.materialCategoryList = materialCategoryListNew;
                }
            }
        }

        return this.materialCategoryList;
    }

    public String getName() {
        return this.name;
    }

    public int getPreTrial() {
        return this.preTrial;
    }

    public int getType() {
        return this.type;
    }

    public String getTypeName() {
        return this.typeName;
    }

    /**
     * Each type predicate is an exact match. A type outside 1 to 5, such as 0 when JSON omits the
     * key, makes all five return false.
     */
    public boolean isTypeThree() {
        return this.type == 3;
    }

    public boolean isTypeFour() {
        return this.type == 4;
    }

    public boolean isTypeTwo() {
        return this.type == 2;
    }

    public boolean isTypeOne() {
        return this.type == 1;
    }

    public boolean isTypeFive() {
        return this.type == 5;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * The primitive overload autoboxes, so a caller holding a long needs no cast. The Long
     * overload below also accepts null.
     */
    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setMeasurePointId(String measurePointId) {
        this.measurePointId = measurePointId;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value so that a null localId survives. The Parcel constructor must
        // read it first, with readValue.
        dest.writeValue(this.localId);
        dest.writeString(this.measurePointId);
        dest.writeString(this.parentId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeInt(this.preTrial);
        dest.writeTypedList(this.materialCategoryList);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreTrial(int preTrial) {
        this.preTrial = preTrial;
    }

    public void setType(int type) {
        this.type = type;
    }

    protected MeasurePoint(Parcel in) {
        this.measurePointId = "0";
        this.parentId = "0";
        this.name = "";
        this.typeName = "";
        // The cast expects a Long or null. The reads below mirror writeToParcel field for field
        // and end with the typed list built by MaterialCategory.CREATOR.
        this.localId = (Long) in.readValue(Long.class.getClassLoader());
        this.measurePointId = in.readString();
        this.parentId = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.preTrial = in.readInt();
        this.materialCategoryList = in.createTypedArrayList(MaterialCategory.CREATOR);
    }

    public static final Creator<MeasurePoint> CREATOR = new Creator<MeasurePoint>() {
        public MeasurePoint createFromParcel(Parcel source) {
            return new MeasurePoint(source);
        }

        public MeasurePoint[] newArray(int size) {
            return new MeasurePoint[size];
        }
    };
}
