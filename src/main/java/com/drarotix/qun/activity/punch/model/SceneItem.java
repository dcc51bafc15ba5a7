/*
 * Describes one punch scene, built either from a server JSON object or back from a Parcel. The
 * JSON constructor parses ids, times, count and flags, then derives displayName from name and
 * count. writeToParcel and the Parcel constructor move 13 fields in one fixed order that both must
 * keep. The no-argument constructor leaves every field at its default for callers to fill.
 */
package com.drarotix.qun.activity.punch.model;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import com.drarotix.qun.utils.JsonFieldUtil;

import org.json.JSONObject;

public class SceneItem extends SceneBaseItem implements Parcelable {

    public boolean enabled;
    public long  itemId;
    public String name;
    public int    count;
    public String displayName;
    public long   qunId;
    public long   schoolQunId;
    public long   userId;
    public long   createTime;
    public long   updateTime;
    public int    remindType;
    public String remindText;
    public int    status;

    public SceneItem(@NonNull JSONObject object) {
        super();
        // A scene is enabled only when is_using is exactly 1; a missing key reads as 0 and gives
        // false.
        enabled = object.optInt("is_using") == 1;
        remindType = object.optInt("remind_type", 0);
        itemId = object.optLong("id");
        name = object.optString("name");
        userId = JsonFieldUtil.getLong(object, "uid");
        qunId = JsonFieldUtil.getLong(object, "qid");
        schoolQunId = JsonFieldUtil.getLong(object, "school_qid");
        createTime = JsonFieldUtil.getLong(object, "ctime");
        updateTime = JsonFieldUtil.getLong(object, "utime");
        count = JsonFieldUtil.getInt(object, "count");
        // Runs last because it needs name and count already parsed. remindText and status are not
        // read from JSON, so they stay null and 0.
        updateDisplayName(name, count);
    }

    public SceneItem() {
        super();
    }

    // The base view type is not part of the parcel.
    public SceneItem(Parcel in) {
        // Reads in exactly the order writeToParcel writes. A field added to one must be added at
        // the same spot in the other, or every later field is misread.
        name = in.readString();
        itemId = in.readLong();
        remindType = in.readInt();
        remindText = in.readString();
        status = in.readInt();
        enabled = in.readByte() != 0;
        userId = in.readLong();
        qunId = in.readLong();
        schoolQunId = in.readLong();
        createTime = in.readLong();
        updateTime = in.readLong();
        count = in.readInt();
        displayName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(itemId);
        dest.writeInt(remindType);
        dest.writeString(remindText);
        dest.writeInt(status);
        // The boolean travels as one byte, 1 for true and 0 for false, which the reader turns back
        // with != 0.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeLong(userId);
        dest.writeLong(qunId);
        dest.writeLong(schoolQunId);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(count);
        dest.writeString(displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneItem> CREATOR = new Creator<SceneItem>() {
        @Override
        public SceneItem createFromParcel(Parcel in) {
            return new SceneItem(in);
        }

        @Override
        public SceneItem[] newArray(int size) {
            return new SceneItem[size];
        }
    };

    public void updateDisplayName(String name, int count) {
        // For name "Gate" and count 3 this gives "Gate(3)"; a null name becomes "null(3)" by
        // string concatenation.
        displayName = name + "(" + count + ")";

    }

}
