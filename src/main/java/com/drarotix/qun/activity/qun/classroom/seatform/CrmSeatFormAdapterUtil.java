/*
 * Sets the visible flag on every seat in a grid so that it shows either all seats or only the
 * seats with a given score.
 */
package com.drarotix.qun.activity.qun.classroom.seatform;

import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

public final class CrmSeatFormAdapterUtil {

    public static void markMatchedSeats(ArrayList<ArrayList<SeatFromData>> seats, int looked_score_index) {
        if (ValueUtil.isNonEmptyArrayList(seats) && seats.size() != 0
                && seats.get(0).size() != 0) {
            int rowCount = seats.size();
            for (int row_index = 0; row_index < rowCount; ++row_index) {
                ArrayList<SeatFromData> row = seats.get(row_index);
                int columnCount = row.size();
                for (int column_index = 0; column_index < columnCount; ++column_index) {
                    SeatFromData seat = row.get(column_index);
                    // An index of 0 shows every seat. Otherwise a seat is shown only when it has a
                    // non-empty uid and a score equal to the index, so with index 3 a student seat
                    // scored 3 is shown and seats without a uid are hidden.
                    if (looked_score_index == 0
                            || looked_score_index == 0
                            || (ValueUtil.isNotEmpty(seat.uid)
                            && seat.score == looked_score_index)) {
                        seat.visible = true;
                    } else {
                        seat.visible = false;
                    }
                }
            }
        }
    }
}
