/*
 * Turns seating JSON plus a list of records into a grid of seat rows for display. parseSeatJson
 * builds a blank table with initSeatTable and binds each user id found under keys made of "r" plus
 * the row index and "c" plus the column index to its record through bindStudent. It then shrinks
 * the grid with trimEmptyRows, trimLeftColumns and trimRightColumns and widens narrow results with
 * padRows. These steps share only the rows list passed in, which is cleared and rebuilt in place.
 */
package com.drarotix.qun.activity.qun.classroom.seatform;

import com.drarotix.qun.activity.qun.classroom.model.CrmRecord;
import com.drarotix.qun.activity.qun.classroom.model.StudentUserData;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrmSeatFormDataMgr {

    /* narrow tables get placeholder seats on both sides (marked selected: seat cells without a uid
     * that are selected are drawn INVISIBLE, so they only take up width) */
    public static void padRows(ArrayList<ArrayList<SeatFromData>> seats) {
        // Only the width of the first row is checked; the rows built by parseSeatJson all share
        // that width.
        if (seats.size() == 0 || seats.get(0).size() == 0) {
            return;
        }
        // Widths 3 or 4 get one placeholder on each side and widths 1 or 2 get two, so a 2-seat
        // row and a 4-seat row both become 6 cells. Widths of 5 or more are left as they are.
        if (seats.get(0).size() < 5) {
            if (seats.get(0).size() == 4 || seats.get(0).size() == 3) {
                int rowCount = seats.size();
                for (int i = 0; i < rowCount; ++i) {
                    ArrayList<SeatFromData> row = seats.get(i);
                    /* left */
                    SeatFromData virtualSeat = new SeatFromData();
                    virtualSeat.selected = true;
                    row.add(0, virtualSeat);
                    /* right */
                    virtualSeat = new SeatFromData();
                    virtualSeat.selected = true;
                    row.add(row.size(), virtualSeat);
                }
            } else if (seats.get(0).size() == 2 || seats.get(0).size() == 1) {
                int rowCount = seats.size();
                for (int i = 0; i < rowCount; ++i) {
                    ArrayList<SeatFromData> row = seats.get(i);
                    SeatFromData virtualSeat;
                    /* left */
                    virtualSeat = new SeatFromData();
                    virtualSeat.selected = true;
                    row.add(0, virtualSeat);

                    virtualSeat = new SeatFromData();
                    virtualSeat.selected = true;
                    row.add(0, virtualSeat);

                    /* right */
                    virtualSeat = new SeatFromData();
                    virtualSeat.selected = true;
                    row.add(row.size(), virtualSeat);

                    virtualSeat = new SeatFromData();
                    virtualSeat.selected = true;
                    row.add(row.size(), virtualSeat);
                }
            }
        }
    }

    /**
     * Clears both lists, then builds rowCount rows, each a label cell followed by columnCount
     * blank seats. With columnCount 10 the columns list holds "11" followed by ten empty strings.
     */
    public static void initSeatTable(ArrayList<String> columns,
                              ArrayList<ArrayList<SeatFromData>> rows,
                              int rowCount,
                              int columnCount) {
        columns.clear();
        rows.clear();
        /* first item of columns is the column count including the row label column */
        columns.add(String.valueOf(columnCount + 1));
        for (int i = 0; i < columnCount; ++i) {
            columns.add("");
        }

        /* row labels are numbered in reverse order */
        for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            ArrayList<SeatFromData> row = new ArrayList<>();
            SeatFromData rowLabel = new SeatFromData();
            // With rowCount 3 the labels are 3, 2, 1 from the first row down.
            rowLabel.name = String.valueOf(rowCount - rowIndex);
            row.add(rowLabel);

            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                row.add(new SeatFromData());
            }
            rows.add(row);
        }
    }

    public static boolean parseSeatJson(List<CrmRecord> records,
                                        String json,
                                        ArrayList<ArrayList<SeatFromData>> rows) {
        try {
            // Malformed text raises a JSONException, and a row key whose value is not an object
            // raises a NullPointerException; both are caught below and give false.
            JSONObject seatingData = new JSONObject(json);
            ArrayList<String> columns = new ArrayList<>();
            // optInt gives 0 for a missing key, so a missing or non-positive count falls back to
            // 10.
            int rowCount = seatingData.optInt("row_count");
            int columnCount = seatingData.optInt("column_count");

            if (rowCount <= 0) {
                //设置默认值
                rowCount = 10;
            }

            if (columnCount <= 0) {
                columnCount = 10;
            }

            JSONObject jsonRows = seatingData.optJSONObject("rows");
            // A missing or empty rows object returns false before the lists are touched. Once
            // initSeatTable has run, a later false leaves rows holding a partly built table.
            if (ValueUtil.isNonEmptyJsonObject(jsonRows)) {
                initSeatTable(columns, rows, rowCount, columnCount);
                for (int i = 0; i < rowCount; ++i) {
                    String rowKey = "r" + i;
                    if (jsonRows.has(rowKey)) {
                        JSONObject jsonRow = jsonRows.optJSONObject(rowKey);
                        for (int j = 0; j < columnCount; ++j) {
                            String columnKey = "c" + j;
                            String userId = jsonRow.optString(columnKey);
                            if (ValueUtil.isNotEmpty(userId)) {
                                // The +1 skips the label cell, so key c0 fills the first real
                                // seat. A user id with no matching record leaves the seat blank,
                                // and the trims below treat a blank seat as empty.
                                bindStudent(userId, records, rows.get(i).get(j + 1));
                            }
                        }
                    }
                }
            } else {
                return false;
            }

            // Only leading empty rows are removed; empty rows below the first occupied row stay. A
            // grid with no bound student ends with no rows and returns false.
            trimEmptyRows(rows);
            if (rows.size() == 0) {
                return false;
            }

            // The label cells hold no uid, so trimLeftColumns removes the label column along with
            // any empty seat columns on the left. Because the first remaining row holds a student,
            // both column trims stop before any row becomes empty.
            trimLeftColumns(rows);
            trimRightColumns(rows);
            padRows(rows);
            return true;
        } catch (NullPointerException | IndexOutOfBoundsException | JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void trimLeftColumns(ArrayList<ArrayList<SeatFromData>> rows) {
        if (rows.size() == 0) {
            return;
        }
        // Each pass checks column 0 of every row and removes it from all rows only when none of
        // them has a uid, so all rows keep the same width.
        while (rows.get(0).size() > 0) {
            /* check if first column is empty */
            boolean isEmpty = true;
            int rowCount = rows.size();
            for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                if (ValueUtil.isNotEmpty(rows.get(rowIndex).get(0).uid)) {
                    isEmpty = false;
                    break;
                }
            }
            if (isEmpty) {
                /* remove first column */
                rowCount = rows.size();
                for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                    rows.get(rowIndex).remove(0);
                }
            } else {
                break;
            }
        }
    }

    private static void trimRightColumns(ArrayList<ArrayList<SeatFromData>> rows) {
        if (rows.size() == 0) {
            return;
        }
        while (rows.get(0).size() >= 1) {
            int lastColumnIndex = rows.get(0).size() - 1;
            /* check if last column is empty */
            boolean isEmpty = true;
            for (int rowIndex = rows.size() - 1; rowIndex >= 0; --rowIndex) {
                if (ValueUtil.isNotEmpty(rows.get(rowIndex).get(lastColumnIndex).uid)) {
                    isEmpty = false;
                    break;
                }
            }
            if (isEmpty) {
                /* remove last column */
                for (int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
                    rows.get(rowIndex).remove(lastColumnIndex);
                }
            } else {
                break;
            }
        }

    }

    private static void trimEmptyRows(ArrayList<ArrayList<SeatFromData>> rows) {
        // Removes the top row while it has no seat with a uid, and stops at the first occupied row
        // or when no rows are left.
        while (rows.size() > 0) {
            /* check if first row is empty */
            ArrayList<SeatFromData> row = rows.get(0);
            boolean isEmpty = true;
            int columnCount = row.size();
            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                if (ValueUtil.isNotEmpty(row.get(columnIndex).uid)) {
                    isEmpty = false;
                    break;
                }
            }
            if (isEmpty) {
                rows.remove(0);
            } else {
                break;
            }
        }
    }

    /**
     * Copies the student's details and the record id from the first record whose student id equals
     * userId, plus the score when that record has an evaluation. Later duplicates are ignored, and
     * with no match the seat stays unchanged.
     */
    private static void bindStudent(String userId, List<CrmRecord> records, SeatFromData item) {
        if (ValueUtil.isNonEmptyList(records)) {
            for (CrmRecord record : records) {
                if (record.student != null
                        && userId.equals(record.student.userId)) {
                    StudentUserData student = record.student;
                    item.uid = student.userId;
                    item.nickname = student.nickname;
                    item.avatarUrl = student.avatar;
                    item.name = student.name;
                    item.id = record.recordId;
                    if (record.evaluate != null) {
                        item.score = record.evaluate.score;
                    }

                    return;
                }
            }
        }
    }
}
