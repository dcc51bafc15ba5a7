/*
 * Stores whether the seat chart is enabled, per user, in the private seat_form preferences file.
 * The key is seat_form followed by the current user id, and reads default to false.
 */
package com.drarotix.qun.activity.qun.seatform.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;

/**
 * 座位表：sharedPreferences的读写操作
 */
public final class SeatFormSharedPreferencesUtil {

    /**
     * Appending the uid keeps each account's setting separate on the same device.
     */
    private static String getPrefKey() {
        return "seat_form" + AppUtils.getCurrentUid();
    }

    /**
     * 获取"当前用户" 座位表设置 是否启用的状态
     *
     * @return true：本地保存了状态值为true，false：未保存或保存为false
     */
    public static boolean isSeatFormEnabled() {
        SharedPreferences sharedPreferences = Xnw.getInstance().getSharedPreferences("seat_form", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(getPrefKey(), false);
    }

    /**
     * 设置"当前用户" 座位表设置 是否启用的状态
     *
     * @param enabled 座位表是否启用
     */
    public static void setSeatFormEnabled(boolean enabled) {
        SharedPreferences sharedPreferences = Xnw.getInstance().getSharedPreferences("seat_form", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(getPrefKey(), enabled);
        // apply writes to disk in the background, and a read made right after still sees the new
        // value from memory.
        editor.apply();
    }

}
