/*
 * Holds one group's id, name and member-id array, and moves lists of them to and from JSON array
 * text, and single objects across an Android Parcel. toJson writes each entry as {"qid": id as a
 * string, "uid_list": [ids]}, and fromJson/fromJsonArray read that shape back. Neither qunName nor
 * selectedFlag goes into the JSON, so objects read from it have a null name and a flag of 0. The
 * Parcel path keeps all four fields, and every build path points members at the same array as
 * uidList.
 */
package com.drarotix.qun.datadefine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QunWithSelectedMember implements Parcelable {
    public long qunId;
    public String qunName;
    public long[] uidList;
    public long selectedFlag;
    /**
     * The same array as uidList when the object is built (constructor, JSON, Parcel); a caller
     * that later assigns uidList must assign this too.
     */
    public long[] members;

    public QunWithSelectedMember(long qunId, String qunName, long[] uidList) {
        this.qunId = qunId;
        this.qunName = qunName;
        this.uidList = uidList;
        this.members = uidList;
        // selectedFlag starts at 0 here; only the Parcel constructor restores a different value.
        this.selectedFlag = 0;
    }

    /** The selected member ids (uidList). */
    public long[] getMemberIds() {
        return uidList;
    }

    public static String toJson(List<QunWithSelectedMember> selectedQunMemberList) {
        try {
            JSONArray arr = new JSONArray();
            for (QunWithSelectedMember selectedMember : selectedQunMemberList) {
                JSONObject object = new JSONObject();
                // The id is written as a quoted string, e.g. 12 becomes "12"; getLong in
                // fromJsonArray accepts that quoted form and reads it back as a long.
                object.put("qid", "" + selectedMember.qunId);
                JSONArray selectedUidArray = new JSONArray();
                // A null uidList gives an empty "uid_list" array rather than a missing key, so
                // fromJsonArray can still read the entry.
                if (null != selectedMember.uidList) {
                    for (long uid : selectedMember.uidList) {
                        selectedUidArray.put(uid);
                    }
                }
                object.put("uid_list", selectedUidArray);
                arr.put(object);
            }
            return arr.toString();
        } catch (NullPointerException | JSONException e) {
            return null;
        }
    }

    public static List<QunWithSelectedMember> fromJson(String data) {
        try {
            JSONArray arr = new JSONArray(data);
            return fromJsonArray(arr);
        } catch (NullPointerException | JSONException e) {
            return null;
        }
    }

    public static List<QunWithSelectedMember> fromJsonArray(JSONArray arr) {
        try {
            List<QunWithSelectedMember> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                long qunId = object.getLong("qid");
                // getJSONArray throws JSONException when "uid_list" is absent or not an array, so
                // one such entry makes the whole call return null rather than being skipped.
                JSONArray selectedUidArray = object.getJSONArray("uid_list");
                if (null != selectedUidArray) {
                    long[] selectedUidArr = new long[selectedUidArray.length()];
                    for (int j = 0; j < selectedUidArray.length(); j++) {
                        long uid = selectedUidArray.getLong(j);
                        selectedUidArr[j] = uid;
                    }
                    list.add(new QunWithSelectedMember(qunId, null, selectedUidArr));
                }
            }
            return list;
        } catch (NullPointerException | JSONException e) {
            return null;
        }
    }

    public static final Creator<QunWithSelectedMember> CREATOR = new Creator<QunWithSelectedMember>() {
        @Override
        public QunWithSelectedMember createFromParcel(Parcel in) {
            return new QunWithSelectedMember(in);
        }

        @Override
        public QunWithSelectedMember[] newArray(int size) {
            return new QunWithSelectedMember[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.qunId);
        dest.writeString(this.qunName);
        dest.writeLongArray(this.uidList);
        dest.writeLong(this.selectedFlag);
    }

    protected QunWithSelectedMember(Parcel in) {
        this.qunId = in.readLong();
        this.qunName = in.readString();
        // createLongArray gives null when a null array was written, so a null uidList survives the
        // round trip.
        this.uidList = in.createLongArray();
        this.members = this.uidList;
        this.selectedFlag = in.readLong();
    }
}
