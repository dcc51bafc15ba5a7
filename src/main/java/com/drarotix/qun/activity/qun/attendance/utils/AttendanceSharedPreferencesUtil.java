package com.drarotix.qun.activity.qun.attendance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;

/**
 * 考勤模块：使用SharedPreferences来保存和读取字段内容
 */
public final class AttendanceSharedPreferencesUtil {

    /**
     * isValidMode
     *
     * @param mode 模式
     * @return 检测模型的正确性
     */
    private static boolean isValidMode(int mode) {
        // Only 0 and 1 can be stored; 0 is also what getAttendanceMode returns when nothing is
        // saved.
        return (mode == 0
                || mode == 1);
    }

    /**
     * isValidType
     *
     * @param type type
     * @return 检测模型的正确性
     */
    private static boolean isValidType(String type) {
        return "qun_attendance".equals(type) || "qun_crm".equals(type)
                || "qun_attendance_eva".equals(type) || "qun_crm_eva".equals(type);
    }

    /**
     * 统一的模式的Key前缀
     */
    private static String getModeKeyPrefix() {
        // Includes the current uid so that users on one device do not share modes.
        return "attendance_mode" + AppUtils.getCurrentUid();
    }

    /**
     * get attendance mode
     *
     * @param qunId qun id
     * @param type  类型
     * @return default 0
     */
    public static int getAttendanceMode(String qunId, String type) {
        SharedPreferences mode = Xnw.getInstance().getSharedPreferences("attendance_mode", Context.MODE_PRIVATE);
        // The type is not validated here, so an unknown type just reads the default 0.
        String keyName = getModeKeyPrefix() + "_" + qunId + "_" + type;
        return mode.getInt(keyName, 0);
    }

    /**
     * set attendance mode
     *
     * @param qunId qun id
     * @param type  qun_attendance, qun_crm, qun_attendance_eva or qun_crm_eva
     * @param mode  0 or 1
     */
    public static void setAttendanceMode(String qunId, String type, int mode) {
        // Invalid arguments throw instead of being ignored, so callers must pass one of the four
        // types and a mode of 0 or 1.
        if (!isValidType(type)) {
            throw new IllegalArgumentException("invalid type!");
        }
        if (!isValidMode(mode)) {
            throw new IllegalArgumentException("invalid mode!");
        }
        SharedPreferences sp = Xnw.getInstance().getSharedPreferences("attendance_mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String keyName = getModeKeyPrefix() + "_" + qunId + "_" + type;
        editor.putInt(keyName, mode);
        // apply writes in the background; a read made right afterwards still sees the new value
        // from memory.
        editor.apply();
    }

}
