package com.drarotix.qun.datadefine;

import android.os.Parcel;

/**
 * A picked group with one more number, selectedCount: the school-wide picker stores the group's
 * member count there (the whole group is addressed), the class picker the group's send type.
 * WeiboEditTargetsHelper shows it as the number of receivers of such an entry. Parcelled after the
 * parent's fields.
 */
public class QunWithSelectedType extends QunWithSelectedMember {
    public int selectedCount;

    public QunWithSelectedType(long qunId, String qunName, long[] uidList, int selectedCount) {
        super(qunId, qunName, uidList);
        this.selectedCount = selectedCount;
    }

    protected QunWithSelectedType(Parcel in) {
        super(in);
        this.selectedCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.selectedCount);
    }

    public static final Creator<QunWithSelectedType> CREATOR = new Creator<QunWithSelectedType>() {
        @Override
        public QunWithSelectedType createFromParcel(Parcel in) {
            return new QunWithSelectedType(in);
        }

        @Override
        public QunWithSelectedType[] newArray(int size) {
            return new QunWithSelectedType[size];
        }
    };
}
