package com.drarotix.qun.activity.qun.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parcelable category of an evaluation scheme, holding its evaluation items.
 */
public final class EvaluationCategory implements Parcelable {

    private String id;
    private String name;
    private String schemeId;
    private ArrayList<EvaluationItem> items;

    /**
     * Reads id, name and the scheme_item_list; non-object entries of the list are skipped.
     */
    public static EvaluationCategory parseJSON(JSONObject jsonObject) {
        EvaluationCategory category = new EvaluationCategory();
        category.setId(jsonObject.optString("id", ""));
        category.setName(jsonObject.optString("name", ""));
        ArrayList<EvaluationItem> items = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("scheme_item_list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(EvaluationItem.parseJSON(item));
                }
            }
        }
        category.setItems(items);
        return category;
    }

    public EvaluationCategory() {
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

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public ArrayList<EvaluationItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<EvaluationItem> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.schemeId);
        dest.writeTypedList(this.items);
    }

    protected EvaluationCategory(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.schemeId = in.readString();
        this.items = in.createTypedArrayList(EvaluationItem.CREATOR);
    }

    public static final Creator<EvaluationCategory> CREATOR = new Creator<EvaluationCategory>() {
        @Override
        public EvaluationCategory createFromParcel(Parcel source) {
            return new EvaluationCategory(source);
        }

        @Override
        public EvaluationCategory[] newArray(int size) {
            return new EvaluationCategory[size];
        }
    };
}
