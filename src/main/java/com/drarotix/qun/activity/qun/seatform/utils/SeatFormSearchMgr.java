/*
 * Looks up a student's name by id in the list held by the seat dialog's adapter. It scans in
 * order, stops at the first match and marks that student as found.
 */
package com.drarotix.qun.activity.qun.seatform.utils;

import com.drarotix.qun.activity.qun.seatform.SeatFormDialogMgr;
import com.drarotix.qun.activity.qun.seatform.adapter.SeatFormDialogAdapter;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;

import java.util.List;

/**
 * 搜索逻辑委托
 */
public final class SeatFormSearchMgr {

    /**
     * 根据id获取该成员的名字
     * @param id id
     * @param mSeatFormDialogMgr 对话框管理类
     * @return 该id对应的name
     */
    public static String findNameById(String id, SeatFormDialogMgr mSeatFormDialogMgr) {
        // mSeatFormDialogMgr must be non-null; a null adapter gives null.
        SeatFormDialogAdapter adapter = mSeatFormDialogMgr.getAdapter();
        if (adapter!=null) {
            List<SeatFromData> list = adapter.getData();
            for (int i = 0, len = list.size(); i < len; i++) {
                SeatFromData student = list.get(i);
                // id must be non-null, since equals is called on it.
                if (id.equals(student.id)) {
                    student.found = true;
                    return student.name;
                }
            }
        }
        // null means there is no adapter or no matching student.
        return null;
    }

}
