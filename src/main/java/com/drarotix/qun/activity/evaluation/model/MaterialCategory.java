package com.drarotix.qun.activity.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 测评点下的资料分类（展评方式）
 */
public final class MaterialCategory implements Parcelable, IParentId {

    public MaterialCategory(String materialCategoryId, String measurePointId, String name, int type) {
        this.materialCategoryId = materialCategoryId;
        this.measurePointId = measurePointId;
        this.name = name;
        this.type = type;
    }

    public MaterialCategory() {
    }

    @SerializedName("id")
    private String materialCategoryId = "0";
    /**
     * Not in the JSON; the owning measure point's id, set through assignParentId.
     */
    private String measurePointId = "0";
    @SerializedName("name")
    private String name = "";
    /** The category's kind from the server (MeasureMaterialActivity: 1 asks is_specific_student first, 0 does not). */
    @SerializedName("type")
    private int type;

    @Override
    public void assignParentId(String pid) {
        setMeasurePointId(pid);
    }

    public String getMaterialCategoryId() {
        return materialCategoryId;
    }

    public String getMeasurePointId() {
        return measurePointId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setMaterialCategoryId(String materialCategoryId) {
        this.materialCategoryId = materialCategoryId;
    }

    public void setMeasurePointId(String measurePointId) {
        this.measurePointId = measurePointId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.materialCategoryId);
        dest.writeString(this.measurePointId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }

    protected MaterialCategory(Parcel in) {
        this.materialCategoryId = in.readString();
        this.measurePointId = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<MaterialCategory> CREATOR = new Creator<MaterialCategory>() {
        public MaterialCategory createFromParcel(Parcel source) {
            return new MaterialCategory(source);
        }

        public MaterialCategory[] newArray(int size) {
            return new MaterialCategory[size];
        }
    };
}
