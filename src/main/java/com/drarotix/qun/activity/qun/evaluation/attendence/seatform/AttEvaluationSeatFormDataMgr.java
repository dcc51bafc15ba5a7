/*
 * Turns a seat-layout JSON string plus a list of student attendance records into a table of
 * SeatFromData rows for display. parseSeatForm builds an empty grid with initSeatGrid and copies
 * each student named in the layout into its cell. It then trims empty rows from the top and empty
 * columns from both sides, and pads the rows with CrmSeatFormDataMgr. A cell counts as occupied
 * only when it has a non-empty uid. The table passed in is filled in place and is the method's
 * output.
 */
package com.drarotix.qun.activity.qun.evaluation.attendence.seatform;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.qun.classroom.seatform.CrmSeatFormDataMgr;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.domain.StudentAttendanceRecord;
import com.drarotix.qun.utils.EmptyCheckUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; all state lives in the tables passed to its methods.
 */
public class AttEvaluationSeatFormDataMgr {

    /**
     * 删除首部空行
     *
     * @param showTable seatForm数据表格
     */
    private static void removeEmptyLeadingRows(ArrayList<ArrayList<SeatFromData>> showTable) {
        // Only leading rows are removed; empty rows below the first occupied row stay and keep
        // gaps inside the chart.
        while (showTable.size() > 0) {
            ArrayList<SeatFromData> list = showTable.get(0);
            int count = list.size();
            boolean isNotNullItem = false;
            for (int i = 0; i < count; i++) {
                SeatFromData bean = list.get(i);
                if (EmptyCheckUtil.isNotEmpty(bean.uid)) {
                    isNotNullItem = true;
                    break;
                }
            }
            if (!isNotNullItem) {
                showTable.remove(0);
            } else {
                break;
            }
        }
    }

    /**
     * 删除左侧部空列（左->右）
     *
     * @param showTable seatForm数据表格
     */
    private static void removeEmptyLeadingColumns(ArrayList<ArrayList<SeatFromData>> showTable) {
        if (showTable.size() <= 0) {
            return;
        }
        // Checks column 0 of every row, so all rows must be the same length; the loop stops at the
        // first column that holds a uid, or when row 0 runs out of cells.
        while (showTable.get(0).size() > 0) {
            boolean isNotNullItem = false;
            int count = showTable.size();
            for (int i = 0; i < count; i++) {
                SeatFromData bean = showTable.get(i).get(0);
                if (EmptyCheckUtil.isNotEmpty(bean.uid)) {
                    isNotNullItem = true;
                    break;
                }
            }
            if (!isNotNullItem) {
                int rowTotal = showTable.size();
                for (int i = 0; i < rowTotal; i++) {
                    // Removing index 0 shifts the next column into place for the next pass.
                    showTable.get(i).remove(0);
                }
            } else {
                break;
            }
        }
    }

    /**
     * 删除右侧部空列（右->左）
     *
     * @param showTable seatForm数据表格
     */
    private static void removeEmptyTrailingColumns(ArrayList<ArrayList<SeatFromData>> showTable) {
        if (showTable.size() <= 0) {
            return;
        }
        // Works like the left trim but from the last column inward; for example, in a 5-column
        // table whose columns 3 and 4 are empty, two passes remove column 4 and then column 3.
        while (showTable.get(0).size() >= 1) {
            boolean isNotNullItem = false;
            int colIndex = showTable.get(0).size() - 1;
            for (int j = showTable.size() - 1; j >= 0; j--) {
                SeatFromData bean = showTable.get(j).get(colIndex);
                if (EmptyCheckUtil.isNotEmpty(bean.uid)) {
                    isNotNullItem = true;
                    break;
                }
            }
            if (!isNotNullItem) {
                for (int i = 0; i < showTable.size(); i++) {
                    showTable.get(i).remove(colIndex);
                }
            } else {
                break;
            }
        }
    }

    /**
     * 解析出座位布局
     *
     * @param checkList 考勤记录
     * @param layout 座位布局数据
     * @param showTable seatForm 用于显示的数据表
     */
    public static boolean parseSeatForm(List<StudentAttendanceRecord> checkList, @NonNull String layout, @NonNull ArrayList<ArrayList<SeatFromData>> showTable) {
        try {
            JSONObject json = new JSONObject(layout);
            ArrayList<String> colHead = new ArrayList<>();
            int rowCount = json.optInt("row_count");
            int colCount = json.optInt("column_count");
            // Missing or non-positive sizes fall back to a 10 by 10 grid.
            if (rowCount <= 0) {
                rowCount = 10;
            }
            if (colCount <= 0) {
                colCount = 10;
            }
            JSONObject obj = json.optJSONObject("rows");
            if (EmptyCheckUtil.isNotEmpty(obj)) {
                // 初始化空表格
                initSeatGrid(colHead, showTable, rowCount, colCount);
                // 添加学生信息
                for (int i = 0; i < rowCount; i++) {
                    // Row keys are r0, r1 and so on, and cell keys are c0, c1 and so on; each cell
                    // value is passed on as a uid.
                    String rowKey = "r" + i;
                    String k = String.valueOf(rowKey);
                    if (obj.has(k)) {
                        JSONObject rowNum = obj.optJSONObject(k);
                        for (int j = 0; j < colCount; j++) {
                            String str = j + "";
                            String cKey = "c" + str;
                            String key = String.valueOf(cKey);
                            String value = rowNum.optString(key);
                            if (EmptyCheckUtil.isNotEmpty(value)) {
                                // Layout column j lands at index j + 1 because index 0 of every
                                // row is the row-label cell from initSeatGrid; for example, r2.c0
                                // fills row 2, cell 1.
                                fillStudentFromRecord(value, checkList, showTable.get(i).get(j + 1));
                            }
                        }
                    }
                }
                // Trimming runs after all students are placed, because only cells that received a
                // uid count as occupied.
                removeEmptyLeadingRows(showTable);
                if (showTable.size() <= 0) {
                    // A layout that names no matching student leaves no rows and reports false.
                    return false;
                }
                removeEmptyLeadingColumns(showTable);
                removeEmptyTrailingColumns(showTable);

                CrmSeatFormDataMgr.padRows(showTable);
                return true;
            }
        } catch (NullPointerException | IndexOutOfBoundsException | JSONException ne) {
            ne.printStackTrace();
        }
        // Also reached when the layout has no rows object, in which case showTable is left
        // untouched.
        return false;
    }

    /**
     * 填充座位表格数据
     *
     * @param uid       从布局获取到的uid
     * @param list      从记录获取到的studentList
     * @param seatData  用于显示的数据元素
     */
    private static void fillStudentFromRecord(String uid, List<StudentAttendanceRecord> list, SeatFromData seatData) {
        // The first record whose uid matches wins; a uid with no record leaves the cell without a
        // uid, so it counts as empty when trimming.
        if (EmptyCheckUtil.isNotEmpty(list)) {
            for (StudentAttendanceRecord sar : list) {
                if (uid.equals(sar.uid)) {
                    seatData.uid = sar.uid;
                    seatData.studentName = sar.studentName;
                    seatData.attendanceStatus = sar.attendanceStatus;
                    seatData.studentNumber = sar.studentNumber;
                    seatData.icon = sar.icon;
                    seatData.duty = sar.duty;
                    seatData.studentPinYinName = sar.studentPinYinName;
                    break;
                }
            }
        }
    }

    /**
     * 构建结构布局
     *
     * @param colHead          表格列头数据
     * @param showTable 用于显示的数据表
     * @param rowCount         行数量
     * @param colCount         列数量
     */
    public static void initSeatGrid(@NonNull ArrayList<String> colHead, @NonNull ArrayList<ArrayList<SeatFromData>> showTable,
                                    int rowCount, int colCount) {
        // Both lists are cleared first, so any previous contents are replaced.
        colHead.clear();
        showTable.clear();
        // 列头第一个数为列数
        colHead.add(String.valueOf(colCount + 1));
        // 添加列数据，列头
        for (int i = 0; i < colCount; i++) {
            colHead.add("");
        }
        // 创建对应行列data
        for (int i = 0; i < rowCount; i++) {
            ArrayList<SeatFromData> list = new ArrayList<>();
            SeatFromData b = new SeatFromData();
            // Row labels count down, so with rowCount 10 the first row is labelled 10 and the last
            // is labelled 1.
            b.studentName = String.valueOf(rowCount - i);
            list.add(b);
            // Each row ends up with colCount + 1 cells: the label plus one cell per seat column.
            for (int j = 0; j < colCount; j++) {
                SeatFromData data = new SeatFromData();
                list.add(data);
            }
            showTable.add(list);
        }
    }

}
