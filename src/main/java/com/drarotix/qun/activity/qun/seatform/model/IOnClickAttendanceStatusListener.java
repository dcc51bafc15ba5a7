/*
 * Callback for a seat's attendance choice (attend, late, leave or absent), each given an int.
 */
package com.drarotix.qun.activity.qun.seatform.model;

public interface IOnClickAttendanceStatusListener {
    void onStatusAttend(int i);
    void onStatusLate(int i);
    void onStatusLeave(int i);
    void onStatusAbsent(int i);
}
