/*
 * Parcelable record of a reusable text template: its id, owner id, text, usage count, last-use
 * time and creation time. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order. CREATOR rebuilds instances and arrays through that constructor. toString prints
 * every field for logging.
 */
package com.drarotix.qun.activity.notify.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class TempletItem implements Parcelable {

    /**
     * Used by the Android framework to rebuild instances that were sent through a Parcel, for
     * example in Intent extras or Bundles.
     */
    public static final Creator<TempletItem> CREATOR = new Creator<TempletItem>() {
        @Override
        public TempletItem createFromParcel(Parcel in) {
            return new TempletItem(in);
        }

        @Override
        public TempletItem[] newArray(int size) {
            return new TempletItem[size];
        }
    };

    private String itemId;      // 模板ID
    private String uid;         // 用户ID
    private String text;        // 模板内容
    private long usageTotal;     // 使用次数
    private long lastTime;    // 最后使用时间
    private long createTime;    // 创建时间


    /**
     * Reads the three strings and then the three longs in exactly the order writeToParcel writes
     * them; changing the order on only one side would shift every later field into the wrong
     * member.
     */
    protected TempletItem(Parcel in) {
        itemId = in.readString();
        uid = in.readString();
        text = in.readString();
        usageTotal = in.readLong();
        lastTime = in.readLong();
        createTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and longs are written and no file descriptors are placed
        // in the parcel.
        return 0;
    }

    @Override
    public String toString() {
        return "TempletItem{"
                + "id='" + itemId + '\''
                + ", uid='" + uid + '\''
                + ", text='" + text + '\''
                + ", usageTotal='" + usageTotal + '\''
                + ", lastTime='" + lastTime + '\''
                + ", ctime='" + createTime + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(uid);
        dest.writeString(text);
        dest.writeLong(usageTotal);
        dest.writeLong(lastTime);
        dest.writeLong(createTime);
    }
}
