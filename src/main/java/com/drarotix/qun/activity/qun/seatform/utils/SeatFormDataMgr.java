/*
 * Converts the seat chart between its in-memory grid and the JSON sent to the server. The grid is
 * a list of rows of SeatFromData, as built by buildEmptySeats. In it, the first column holds row
 * labels and the last row holds column numbers. parseSeatMap fills such a grid from a seat_map
 * object and looks names up through the dialog's student list. toJson strips the label row and
 * column and writes the remaining seat ids under r<i> and c<j> keys, so the indexes it writes
 * match the ones parseSeatMap reads.
 */
package com.drarotix.qun.activity.qun.seatform.utils;

import com.drarotix.qun.activity.qun.seatform.SeatFormDialogMgr;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 座位表数据的中间类
 */

public final class SeatFormDataMgr {

    /**
     * 封装json字符串，用于提交给服务器的
     *
     * @return {"row_count":3,"column_count":3,
     * "rows":{
     * "r0":{"c0":"3364013","c1":"3364014","c2":"3364015"},
     * "r1":{"c1":"3364016"}}}<br/>
     * 没有学生的行不存放
     */
    public static String toJson(ArrayList<ArrayList<SeatFromData>> arrList) {
        // Stays empty until a row with a seat id is written; the fallback below relies on that.
        String jsonStr = "";
        ArrayList<ArrayList<SeatFromData>> listFinal = new ArrayList<>();
        // Stops one short of the last row, which holds the column numbers; for example, a 4-row
        // grid writes rows 0 to 2.
        for (int i = 0, len0 = arrList.size() - 1; i < len0; i++) {//去掉尾部最后一行多余的数据
            ArrayList<SeatFromData> listRows = new ArrayList<>();
            ArrayList<SeatFromData> arrList0 = arrList.get(i);
            // The column count comes from row 0, so every row must be at least that long. Each
            // cell is copied so that removing the label column below leaves the caller's grid
            // untouched.
            for (int j = 0, len1 = arrList.get(0).size(); j < len1; j++) {
                // 拷贝一份
                SeatFromData tmpData = new SeatFromData();
                copyData(tmpData, arrList0.get(j));
                listRows.add(tmpData);
            }
            listFinal.add(listRows);
        }
        // After this step, index 0 is the first seat column, so c0 matches the j + 1 offset that
        // parseSeatMap reads with.
        removeEmptyFirstColumn(listFinal);
        try {
            JSONObject obj = new JSONObject();
            obj.put("row_count", listFinal.size());
            // listFinal.get(0) throws IndexOutOfBoundsException when arrList has fewer than two
            // rows; only JSONException is caught here.
            obj.put("column_count", listFinal.get(0).size());
            JSONObject objRows = new JSONObject();
            obj.put("rows", objRows);
            for (int i = 0, len0 = listFinal.size(); i < len0; i++) {
                ArrayList<SeatFromData> listRows = listFinal.get(i);
                JSONObject objRl = new JSONObject();
                for (int j = 0, len1 = listRows.size(); j < len1; j++) {
                    SeatFromData listData = listRows.get(j);
                    if (T.isNotEmpty(listData.id)) {
                        // Keys use the column index within the row, so empty seats leave gaps: ids
                        // at columns 0 and 2 produce only the keys c0 and c2.
                        objRl.put("c" + j, listData.id);
                    }
                }
                // Rows without any id are left out, but r<i> keeps the original row index, so
                // later rows do not shift up.
                if (objRl.length() > 0) {
                    objRows.put("r" + i, objRl);
                }
            }
            if (objRows.length() > 0) {
                jsonStr = obj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when no seat had an id or the first build failed; the result still carries both
        // counts, with an empty rows object.
        if (!T.isNotEmpty(jsonStr)) {
            JSONObject objEmpty = new JSONObject();
            try {
                objEmpty.put("row_count", listFinal.size());
                objEmpty.put("column_count", listFinal.get(0).size());
                objEmpty.put("rows", new JSONObject());
                jsonStr = objEmpty.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    /**
     * 创建空数据
     *
     * @param listTables  用于显示的空数据
     * @param listTblTmp  用于临时存储的空数据
     * @param countRow    表格的行数（包含了最后一行横向坐标）
     * @param countColumn 表格的列数（不含第一列纵向坐标）
     */
    public static void buildEmptySeats(ArrayList<String> listTables, ArrayList<ArrayList<SeatFromData>> listTblTmp, int countRow, int countColumn) {
        listTables.clear();
        listTblTmp.clear();
        // 横向坐标
        listTables.add(String.valueOf(countColumn + 1));
        for (int j = 0; j < countColumn; j++) {
            listTables.add("");
        }
        // 空数据
        for (int i = 0; i < countRow; i++) {
            ArrayList<SeatFromData> listRow = new ArrayList<>();
            SeatFromData data = new SeatFromData();
            if (i == countRow - 1) {
                data.name = "";
            } else {
                data.name = String.valueOf(countRow - 1 - i);
            }
            listRow.add(data);
            if (i == countRow - 1) {
                for (int k = 0; k < countColumn; k++) {
                    data = new SeatFromData();
                    data.name = "" + (k + 1);
                    listRow.add(data);
                }
            } else {
                for (int k = 0; k < countColumn; k++) {
                    data = new SeatFromData();
                    listRow.add(data);
                }
            }
            listTblTmp.add(listRow);
        }
    }

    /**
     * 解析座位表
     *
     * @param objJsn             json数据
     * @param listTables         存储到集合 用于显示的表头数据
     * @param listTblTmp         存储到集合 用于显示的座位数据
     * @param mSeatFormDialogMgr 学生列表
     * @return true：成功解析，false：解析失败
     */
    public static boolean parseSeatMap(SeatFormDialogMgr mSeatFormDialogMgr,
                                       JSONObject objJsn,
                                       ArrayList<String> listTables,
                                       ArrayList<ArrayList<SeatFromData>> listTblTmp) {
        boolean flag = false;
        try {
            JSONObject seatMap = objJsn.optJSONObject("seat_map");
            if (T.isNonEmptyJsonObject(seatMap)) {
                // optInt gives 0 when a count is missing. A missing or non-positive row count
                // becomes 10, and any column count below 10 is raised to 10, so the grid always
                // has at least 10 columns.
                int countRow = seatMap.optInt("row_count");
                int countColumn = seatMap.optInt("column_count");
                if (countRow <= 0) {
                    countRow = 10;
                }
                if (countColumn < 10) {
                    countColumn = 10;
                }
                JSONObject jsonRows = seatMap.optJSONObject("rows");
                if (T.isNonEmptyJsonObject(jsonRows)) {
                    // 创建空数据
                    buildEmptySeats(listTables, listTblTmp, countRow + 1, countColumn);
                    for (int i = 0; i < countRow; i++) {
                        String strRow = "r" + i;
                        if (jsonRows.has(strRow)) {
                            // optJSONObject returns null when the value is not an object. The
                            // NullPointerException that follows is caught, and false is returned
                            // with the grid only partly filled.
                            JSONObject jsonRl = jsonRows.optJSONObject(strRow);
                            // Only columns below the possibly raised countColumn are read, so
                            // higher c keys are ignored, as are rows r<countRow> and above.
                            for (int j = 0; j < countColumn; j++) {
                                String userId = jsonRl.optString("c" + j);
                                if (T.isNotEmpty(userId)) {
                                    // 把准备显示的数据替换为解析后的数据
                                    SeatFromData listData = listTblTmp.get(i).get(j + 1);
                                    listData.id = userId;
                                    // The lookup also sets found on the matching student in the
                                    // dialog list. The name is null when the student is not there,
                                    // but found on the seat is set true either way.
                                    listData.name = SeatFormSearchMgr.findNameById(userId, mSeatFormDialogMgr);
                                    listData.found = true;
                                }
                            }
                        }
                    }
                    flag = true;//解析成功
                }
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 判断并移除座位数据中首个数据为空的纵向坐标
     *
     * @param arrList 数据集合
     */
    private static void removeEmptyFirstColumn(ArrayList<ArrayList<SeatFromData>> arrList) {
        // Only the first cell of row 0 is checked; when it has no id, the whole first column is
        // dropped from every row.
        if (arrList.size() != 0 && arrList.get(0).size() != 0
                && !T.isNotEmpty(arrList.get(0).get(0).id)) {
            for (int i = 0; i < arrList.size(); i++) {
                arrList.get(i).remove(0);
            }
        }
    }

    /**
     * 拷贝座位表数据
     *
     * @param data 新数据
     * @param src  被拷贝的数据
     */
    public static void copyData(SeatFromData data, SeatFromData src) {
        data.visible = src.visible;
        data.groupId = src.groupId;
        data.pinyin = src.pinyin;
        data.selected = src.selected;
        data.icon = src.icon;
        data.seatIcon = src.seatIcon;
        data.found = src.found;
        data.duty = src.duty;
        data.id = src.id;
        data.status = src.status;
        data.name = src.name;
        data.studentNumber = src.studentNumber;
    }

}
