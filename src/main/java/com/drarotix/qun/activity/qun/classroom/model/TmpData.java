/*
 * Pairs one record with one seat. update replaces both together, and clear sets both to null.
 */
package com.drarotix.qun.activity.qun.classroom.model;

import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;

public final class TmpData {

    public CrmRecord record;
    public SeatFromData seat;

    public void clear() {
        this.record = null;
        this.seat = null;
    }

    public void update(CrmRecord record, SeatFromData seat) {
        clear();
        this.record = record;
        this.seat = seat;
    }
}
