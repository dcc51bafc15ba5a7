/*
 * Builds a seat grid from a seat-form JSON and a list of evaluation records. parseSeatForm lays
 * out row_count rows, each with a label cell plus column_count seats. It fills every seat named
 * under rows.rN.cM with the matching record's student fields. It then trims empty rows at the top
 * and empty columns at the left and right, and hands the grid to CrmSeatFormDataMgr.padRows. A
 * cell counts as filled only when its uid is not empty. dataList is changed in place, and the
 * boolean result says whether a usable grid remains.
 */
package com.drarotix.qun.activity.qun.evaluation.classroom.seatform;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.qun.classroom.seatform.CrmSeatFormDataMgr;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCrmRecord;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.utils.EmptyCheckUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmEvaluationSeatFormDataMgr {

    /**
     * Removes rows from the top until one has a cell with a uid; for example, if rows 0 to 2 have
     * no uid and row 3 has one, three rows go and the old row 3 becomes row 0. An all-empty grid
     * ends up with no rows.
     */
    private static void trimLeadingEmptyRows(ArrayList<ArrayList<SeatFromData>> dataList) {
        ArrayList<SeatFromData> list;
        boolean flag;
        SeatFromData each;
        int count;
        while (dataList.size() > 0) {
            list = dataList.get(0);
            flag = false;
            count = list.size();

            for (int i = 0; i < count; i++) {
                each = list.get(i);
                if (EmptyCheckUtil.isNotEmpty(each.uid)) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                break;
            }
            dataList.remove(0);
        }
    }

    /**
     * Removes column 0 from every row while no row has a uid there, stopping once the first row is
     * empty. It reads index 0 of every row, so a row shorter than the first throws, and
     * parseSeatForm catches that.
     */
    private static void trimLeadingEmptyColumns(ArrayList<ArrayList<SeatFromData>> dataList) {
        ArrayList<SeatFromData> list;
        boolean flag;
        SeatFromData first;
        int count;
        while (dataList.size() > 0) {
            if (dataList.get(0).size() <= 0) {
                break;
            }
            flag = false;

            count = dataList.size();
            for (int i = 0; i < count; i++) {
                list = dataList.get(i);
                first = list.get(0);
                if (EmptyCheckUtil.isNotEmpty(first.uid)) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                break;
            }

            count = dataList.size();
            for (int i = 0; i < count; i++) {
                list = dataList.get(i);
                list.remove(0);
            }
        }
    }

    /**
     * Works like the leading trim but on the last column, whose index comes from the first row;
     * rows keep equal length because each pass removes the same index from all of them.
     */
    private static void trimTrailingEmptyColumns(ArrayList<ArrayList<SeatFromData>> dataList) {
        ArrayList<SeatFromData> list;
        boolean flag;
        SeatFromData last;
        while (dataList.size() > 0) {

            if (dataList.get(0).size() < 1) {
                break;
            }

            flag = false;
            int index = dataList.get(0).size() - 1;

            for (int i = dataList.size() - 1; i >= 0; i--) {
                list = dataList.get(i);
                last = list.get(index);
                if (EmptyCheckUtil.isNotEmpty(last.uid)) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                break;
            }

            for (int i = 0; i < dataList.size(); i++) {
                list = dataList.get(i);
                list.remove(index);
            }
        }
    }

    /**
     * Returns false when the JSON cannot be parsed, "rows" is missing or empty, a row is
     * malformed, or no row has a uid after filling; dataList may be left partly built in those
     * cases.
     */
    public static boolean parseSeatForm(List<EvaluationCrmRecord> records, @NonNull String informationJSON,
            @NonNull ArrayList<ArrayList<SeatFromData>> dataList) {

        boolean success = false;

        try {
            JSONObject jsonObject = new JSONObject(informationJSON);
            ArrayList<String> headerList = new ArrayList<>();

            int row_count = jsonObject.optInt("row_count");
            int column_count = jsonObject.optInt("column_count");

            // A missing or non-positive row_count or column_count becomes 10.
            if (row_count <= 0) {
                row_count = 10;
            }
            if (column_count <= 0) {
                column_count = 10;
            }

            JSONObject rowsJsonObject = jsonObject.optJSONObject("rows");

            if (EmptyCheckUtil.isNotEmpty(rowsJsonObject)) {
                initSeatGrid(headerList, dataList, row_count, column_count);
            } else {
                return success;
            }

            for (int i = 0; i < row_count; i++) {

                String rowKey = "r" + i;

                // Row keys run from "r0" to "r" + (row_count - 1), and absent rows keep their
                // empty seats. A row value that is not an object gives null from optJSONObject,
                // and the resulting NullPointerException is caught below, so the result is false.
                if (!rowsJsonObject.has(rowKey)) {
                    continue;
                }
                JSONObject jsonRow = rowsJsonObject.optJSONObject(rowKey);

                for (int seatIndex = 0; seatIndex < column_count; seatIndex++) {
                    String seatKey = "c" + seatIndex;
                    String uid = jsonRow.optString(seatKey);
                    if (!EmptyCheckUtil.isNotEmpty(uid)) {
                        continue;
                    }
                    int row = i;
                    // 第 0 列为行号
                    int column = seatIndex + 1;

                    // Seat key "c0" maps to column 1; for example, "r2" with "c3" fills
                    // dataList.get(2).get(4).
                    SeatFromData data = dataList.get(row).get(column);
                    fillSeatData(uid, records, data);
                }
            }

            trimLeadingEmptyRows(dataList);
            // An all-empty grid returns false before any column trimming.
            if (dataList.size() <= 0) {
                return success;
            }
            trimLeadingEmptyColumns(dataList);
            trimTrailingEmptyColumns(dataList);
            // Trimming runs only after every seat is filled, since it removes cells whose uid is
            // still empty.
            CrmSeatFormDataMgr.padRows(dataList);
            success = true;
        } catch (NullPointerException | IndexOutOfBoundsException | JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    private static void fillSeatData(String uid, List<EvaluationCrmRecord> records, SeatFromData data) {
        // With no records, seats stay empty even when the form names a uid.
        if (!EmptyCheckUtil.isNotEmpty(records)) {
            return;
        }

        for (EvaluationCrmRecord record : records) {

            // The first record with an equal uid wins; a uid with no matching record leaves the
            // seat empty.
            if (uid.equals(record.uid)) {
                // 学生名称 学生编号 学生的状态 学生的图标
                data.uid = record.uid;
                data.studentName = record.studentName;
                data.attendanceStatus = record.status;
                data.studentNumber = record.studentNumber;
                data.icon = record.icon;
                data.duty = record.duty;
                data.studentPinYinName = record.studentPinYinName;
                data.detailId = record.detailId;

                break;
            }
        }
    }

    public static void initSeatGrid(@NonNull ArrayList<String> titleList, @NonNull ArrayList<ArrayList<SeatFromData>> dataList,
            int rowSize, int seatSize) {

        // Both lists are cleared first, so a second call rebuilds the grid from scratch.
        titleList.clear();
        dataList.clear();

        // The first title is seatSize + 1; for example, 10 seats give "11" followed by ten empty
        // titles.
        titleList.add(String.valueOf(seatSize + 1));

        for (int seatIndex = 0; seatIndex < seatSize; seatIndex++) {
            titleList.add("");
        }

        for (int i = 0; i < rowSize; i++) {
            ArrayList<SeatFromData> temp = new ArrayList<>();
            SeatFromData data = new SeatFromData();
            // Rows are labelled in reverse; with rowSize 10, row 0 is labelled "10" and row 9 is
            // labelled "1".
            data.studentName = String.valueOf(rowSize - i);

            temp.add(data);

            for (int seatIndex = 0; seatIndex < seatSize; seatIndex++) {
                data = new SeatFromData();
                temp.add(data);
            }

            dataList.add(temp);
        }
    }
}
