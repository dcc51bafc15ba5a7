package com.drarotix.qun.activity.qun.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Parcelable evaluation item (a measure point of a scheme category); parcel field order in
 * writeToParcel must match the Parcel constructor.
 */
public final class EvaluationItem implements Parcelable {

    private String id;
    private String name;
    private int type;
    private String typeName;
    private int preTrail;
    private ScoreDetail scoreDetail;
    private ArrayList<SubjectItem> subjectItems;

    public static EvaluationItem parseJSON(JSONObject jsonObject) {
        EvaluationItem item = new EvaluationItem();
        item.setId(jsonObject.optString("id", ""));
        item.setName(jsonObject.optString("name", ""));
        item.setType(jsonObject.optInt("type"));
        item.setTypeName(jsonObject.optString("type_name", ""));
        item.setPreTrail(jsonObject.optInt("pre_trial"));
        return item;
    }

    public EvaluationItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getPreTrail() {
        return preTrail;
    }

    public void setPreTrail(int preTrail) {
        this.preTrail = preTrail;
    }

    public ScoreDetail getScoreDetail() {
        return scoreDetail;
    }

    public void setScoreDetail(ScoreDetail scoreDetail) {
        this.scoreDetail = scoreDetail;
    }

    public ArrayList<SubjectItem> getSubjectItems() {
        return subjectItems;
    }

    public void setSubjectItems(ArrayList<SubjectItem> subjectItems) {
        this.subjectItems = subjectItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeInt(this.preTrail);
        dest.writeParcelable(this.scoreDetail, flags);
        dest.writeTypedList(this.subjectItems);
    }

    protected EvaluationItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.preTrail = in.readInt();
        this.scoreDetail = in.readParcelable(ScoreDetail.class.getClassLoader());
        this.subjectItems = in.createTypedArrayList(SubjectItem.CREATOR);
    }

    public static final Creator<EvaluationItem> CREATOR = new Creator<EvaluationItem>() {
        @Override
        public EvaluationItem createFromParcel(Parcel source) {
            return new EvaluationItem(source);
        }

        @Override
        public EvaluationItem[] newArray(int size) {
            return new EvaluationItem[size];
        }
    };
}
