/*
 * Keeps the display strings for the chosen receivers, joins them into one comma-separated line,
 * and saves or restores them in SharedPreferences under "receiver_show_str".
 */
package com.drarotix.qun.activity.weibo.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

public final class WriteTargetShowModel extends BaseWriteModel {

    private final List receiverShows = new ArrayList();

    public String getShowString() {
        String str = "";
        for (String s : (List<String>) getReceiverShows()) {
            // Entries that fail T.isNotEmpty are skipped and add no comma, so ["A", "B"] gives
            // "A,B".
            if (!T.isNotEmpty(s)) {
                continue;
            }
            if (!str.isEmpty()) {
                str += ",";
            }
            str += s;
        }
        return str;
    }

    public List getReceiverShows() {
        return receiverShows;
    }

    public void restoreState(SharedPreferences sp) {
        getReceiverShows().clear();
        String receiverShowStr = sp.getString("receiver_show_str", "");
        if (T.isNotEmpty(receiverShowStr)) {
            // An entry that itself contained a comma comes back as two separate entries.
            String[] arr = receiverShowStr.split(",");
            for (String str : arr) {
                if (T.isNotEmpty(str)) {
                    getReceiverShows().add(str);
                }
            }
        }
    }

    public void saveState(SharedPreferences.Editor editor) {
        // Stored comma-separated so that restoreState can parse it back.
        editor.putString("receiver_show_str", TextUtils.join(",", getReceiverShows()));
    }

    public void setReceiverShows(List receiverShows) {
        // The elements are copied into the owned list, which stays cleared when the input fails
        // T.isNonEmptyList.
        this.receiverShows.clear();
        if (T.isNonEmptyList(receiverShows)) {
            this.receiverShows.addAll(receiverShows);
        }
    }
}
