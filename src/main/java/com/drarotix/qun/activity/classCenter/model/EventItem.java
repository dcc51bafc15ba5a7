/*
 * Models an event entry parsed from JSON or a Parcel, and can also carry a second event for a
 * two-column row. The two-object constructor parses both with the double UI type and attaches the
 * partner through setSecondItem, which sets its isSecond flag. Parcel writing nests the partner
 * item recursively before the own fields, and the Parcel constructor must read in that same order.
 */
package com.drarotix.qun.activity.classCenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

/**
 * 赛事
 */
public final class EventItem extends ItemBase implements Parcelable {
    /**
     * True only on an item that was attached as another item's partner.
     */
    private boolean isSecond = false;
    private EventItem secondItem = null;
    private String id;
    private String name;
    private String icon;
    private int paidCount;
    /**
     * Kept as the raw string from JSON, not parsed as a number.
     */
    private String price;
    private long startTime;
    private long endTime;
    private String scope;
    private int suitableMin;
    private int suitableMax;

    public static final Creator<EventItem> CREATOR = new Creator<EventItem>() {
        @Override
        public EventItem createFromParcel(Parcel in) {
            return new EventItem(in);
        }

        @Override
        public EventItem[] newArray(int size) {
            return new EventItem[size];
        }
    };

    /**
     * Private so only setSecondItem can mark an item as a partner.
     */
    private void setSecond(boolean second) {
        isSecond = second;
    }

    public EventItem(@NonNull JSONObject json, @Nullable JSONObject second) {
        this(json, UI_TYPE_EVENT_DOUBLE);
        // A partner item is constructed here whatever second holds, so the null check in
        // setSecondItem never skips it in this path.
        setSecondItem(new EventItem(second, UI_TYPE_EVENT_DOUBLE));
    }

    /**
     * Poster becomes icon and reg_count becomes paidCount; the partner fields stay at their
     * defaults.
     */
    public EventItem(@Nullable JSONObject json, int type) {
        id = SJ.getString(json, "id");
        name = SJ.getString(json, "name");
        icon = SJ.getString(json, "poster");
        price = SJ.getString(json, "price");
        startTime = SJ.getLong(json, "start_time");
        endTime = SJ.getLong(json, "end_time");
        scope = SJ.getString(json, "scope");
        suitableMin = SJ.getInt(json, "suitable_min");
        suitableMax = SJ.getInt(json, "suitable_max");
        paidCount = SJ.getInt(json, "reg_count");
        setUiType(type);
    }

    /**
     * secondItem is read first and recursively, matching writeToParcel; a field reordered in one
     * method must be reordered in the other.
     */
    protected EventItem(Parcel in) {
        isSecond = in.readByte() != 0;
        secondItem = in.readParcelable(EventItem.class.getClassLoader());
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        paidCount = in.readInt();
        price = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        scope = in.readString();
        suitableMin = in.readInt();
        suitableMax = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSecond ? 1 : 0));
        // Writes the partner, possibly null, as a nested Parcelable before this item's own fields.
        dest.writeParcelable(secondItem, flags);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(paidCount);
        dest.writeString(price);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(scope);
        dest.writeInt(suitableMin);
        dest.writeInt(suitableMax);
    }

    public String getPrice() {
        return price;
    }

    public int getPaidCount() {
        return paidCount;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSuitableMax() {
        return suitableMax;
    }

    public int getSuitableMin() {
        return suitableMin;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaidCount(int paidCount) {
        this.paidCount = paidCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSuitableMax(int suitableMax) {
        this.suitableMax = suitableMax;
    }

    public void setSuitableMin(int suitableMin) {
        this.suitableMin = suitableMin;
    }

    public EventItem getSecondItem() {
        return secondItem;
    }

    public boolean isSecond() {
        return isSecond;
    }

    /**
     * Setting a non-null partner also flags it as second; passing null clears the partner without
     * touching the previous partner's flag.
     */
    public void setSecondItem(EventItem secondItem) {
        this.secondItem = secondItem;
        if (null != this.secondItem) {
            this.secondItem.setSecond(true);
        }
    }
}
