/*
 * Holds one message-service entry: the group, the term's start and end, a count, one overall
 * switch and four branch switches, each switch decoded from a 0/1 JSON flag. It can be built from
 * JSON or carried through a Parcel. The Parcel form writes the group and the switches as nested
 * Parcelables, and the scalars as longs and an int. Read and write order must stay identical,
 * because a Parcel holds no field names.
 */
package com.drarotix.qun.activity.messageservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.messageservice.servicefill.bean.Qun;

import org.json.JSONObject;

public final class MessageServiceInfo implements Parcelable {
    private Qun qun;
    private long timeA;
    private long timeB;
    private long timeC;
    private int count;
    private GeneralSwitcherLabel generalSwitcher;
    private BranchSwitcherLabel switcherA;
    private BranchSwitcherLabel switcherB;
    private BranchSwitcherLabel switcherC;

    private BranchSwitcherLabel switcherD;


    /**
     * Used by Parcel reads and Intent extras to rebuild entries and to size typed arrays.
     */
    public static final Creator<MessageServiceInfo> CREATOR = new Creator<MessageServiceInfo>() {
        @Override
        public MessageServiceInfo createFromParcel(Parcel parcel) {
            return new MessageServiceInfo(parcel);
        }

        @Override
        public MessageServiceInfo[] newArray(int i) {
            return new MessageServiceInfo[i];
        }
    };

    /**
     * One entry of /v1/sms/get_my_service_list (ServiceListPresenter). The keys are guesses: the
     * school group as "qun" (id, name, as Qun reads it), the service's term "start_time" /
     * "end_time" (seconds, as MsgFee's), "count", and the switches by the keys of the status reply's
     * "service_info" (SettingItemController), A..D in its branch order notify, work, exam,
     * attendance. timeC stays 0 (nothing tells what it holds).
     */
    public MessageServiceInfo(JSONObject json) {
        qun = new Qun(json.optJSONObject("qun"));
        // optLong and optInt return 0 for missing keys, so an absent start, end or count becomes 0
        // rather than throwing.
        timeA = json.optLong("start_time");
        timeB = json.optLong("end_time");
        count = json.optInt("count");
        generalSwitcher = new GeneralSwitcherLabel();
        // Only the value 1 turns the overall switch on; 0, 2 or a missing key leave it off.
        generalSwitcher.setChecked(json.optInt("global_enable") == 1);
        switcherA = newBranch(json, "notify_enable");
        switcherB = newBranch(json, "work_enable");
        switcherC = newBranch(json, "exam_enable");
        switcherD = newBranch(json, "attendance_enable");
    }

    /**
     * Shared decoder for the four branch switches: 1 means checked, and anything else or a missing
     * key means unchecked; e.g. "work_enable":1 gives a checked switcherB.
     */
    private static BranchSwitcherLabel newBranch(JSONObject json, String key) {
        BranchSwitcherLabel label = new BranchSwitcherLabel();
        label.setChecked(json.optInt(key) == 1);
        return label;
    }

    /** Start of the service's term, in seconds. */
    public long getTimeA() {
        return timeA;
    }

    /** End of the service's term, in seconds. */
    public long getTimeB() {
        return timeB;
    }

    public BranchSwitcherLabel getSwitcherD() {
        return switcherD;
    }

    public BranchSwitcherLabel getSwitcherC() {
        return switcherC;
    }

    public GeneralSwitcherLabel getGeneralSwitcher() {
        return generalSwitcher;
    }


    public BranchSwitcherLabel getSwitcherA() {
        return this.switcherA;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public Qun getQun() {
        return qun;
    }

    public BranchSwitcherLabel getSwitcherB() {
        return switcherB;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Nested objects go through writeParcelable, which records their class so that
        // readParcelable can rebuild them; the flags i are passed on unchanged.
        parcel.writeParcelable(this.qun, i);
        parcel.writeLong(this.timeA);
        parcel.writeLong(this.timeB);
        // timeC keeps its slot in the layout, so the fields written after it line up on read.
        parcel.writeLong(this.timeC);
        parcel.writeInt(this.count);
        parcel.writeParcelable(this.generalSwitcher, i);
        parcel.writeParcelable(this.switcherA, i);
        parcel.writeParcelable(this.switcherB, i);
        parcel.writeParcelable(this.switcherC, i);
        parcel.writeParcelable(this.switcherD, i);
    }

    protected MessageServiceInfo(Parcel parcel) {
        // Each readParcelable gets the class loader of the expected type so the framework can load
        // that class; the casts rely on writeToParcel's order.
        this.qun = (Qun) parcel.readParcelable(Qun.class.getClassLoader());
        this.timeA = parcel.readLong();
        this.timeB = parcel.readLong();
        this.timeC = parcel.readLong();
        // count sits between the three longs and the switches; reading it anywhere else would
        // shift every field after it.
        this.count = parcel.readInt();
        this.generalSwitcher = (GeneralSwitcherLabel) parcel.readParcelable(GeneralSwitcherLabel.class.getClassLoader());
        this.switcherA = (BranchSwitcherLabel) parcel.readParcelable(BranchSwitcherLabel.class.getClassLoader());
        this.switcherB = (BranchSwitcherLabel) parcel.readParcelable(BranchSwitcherLabel.class.getClassLoader());
        this.switcherC = (BranchSwitcherLabel) parcel.readParcelable(BranchSwitcherLabel.class.getClassLoader());
        this.switcherD = (BranchSwitcherLabel) parcel.readParcelable(BranchSwitcherLabel.class.getClassLoader());
    }
}
