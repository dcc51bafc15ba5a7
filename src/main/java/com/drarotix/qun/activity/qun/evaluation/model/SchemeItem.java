package com.drarotix.qun.activity.qun.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parcelable model of one evaluation scheme with its categories; the parcel order of fields in writeToParcel and the
 * Parcel constructor must stay identical.
 */
public final class SchemeItem implements Parcelable {

    private String id;
    private String name;
    private long start_time;
    private long end_time;
    private boolean is_using;
    private boolean not_start;
    private ArrayList<EvaluationCategory> list;

    /**
     * Missing keys fall back to empty strings, zero times and false flags, so the result never
     * holds null id or name.
     */
    public static SchemeItem parseJSON(JSONObject jsonObject) {
        SchemeItem item = new SchemeItem();
        item.setId(jsonObject.optString("id", ""));
        item.setName(jsonObject.optString("name", ""));
        item.setStart_time(jsonObject.optLong("start_time", 0));
        item.setEnd_time(jsonObject.optLong("end_time", 0));
        item.setIs_using(jsonObject.optBoolean("is_using", false));
        item.setNot_start(jsonObject.optBoolean("not_start", false));

        ArrayList<EvaluationCategory> categoryList = new ArrayList<>();
        JSONArray categoryArray = jsonObject.optJSONArray("category_list");
        if(categoryArray != null){
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject categoryItem = categoryArray.optJSONObject(i);
                // Non-object entries in category_list are skipped rather than failing the parse.
                if(categoryItem != null){
                    categoryList.add(EvaluationCategory.parseJSON(categoryItem));
                }
            }
        }
        item.setList(categoryList);
        return item;
    }

    public SchemeItem(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans travel as one byte
     * each, nonzero meaning true.
     */
    protected SchemeItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        start_time = in.readLong();
        end_time = in.readLong();
        is_using = in.readByte() != 0;
        not_start = in.readByte() != 0;
        list = in.createTypedArrayList(EvaluationCategory.CREATOR);
    }

    public static final Creator<SchemeItem> CREATOR = new Creator<SchemeItem>() {
        @Override
        public SchemeItem createFromParcel(Parcel in) {
            return new SchemeItem(in);
        }

        @Override
        public SchemeItem[] newArray(int size) {
            return new SchemeItem[size];
        }
    };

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

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public boolean is_using() {
        return is_using;
    }

    public void setIs_using(boolean is_using) {
        this.is_using = is_using;
    }

    public boolean isNot_start() {
        return not_start;
    }

    public void setNot_start(boolean not_start) {
        this.not_start = not_start;
    }

    public ArrayList<EvaluationCategory> getList() {
        return list;
    }

    public void setList(ArrayList<EvaluationCategory> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeByte((byte) (is_using ? 1 : 0));
        dest.writeByte((byte) (not_start ? 1 : 0));
        // A null list is written as a null marker, and createTypedArrayList then yields null, not
        // an empty list.
        dest.writeTypedList(list);
    }
}
