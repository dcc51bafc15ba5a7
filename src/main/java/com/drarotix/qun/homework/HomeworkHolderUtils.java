/*
 * Helpers for homework data whose server timestamps are in seconds: a check for whether an item
 * was created today, a formatter for the completion time, and a launcher for the quick-log screen
 * that writes an entry for a given homework.
 */
package com.drarotix.qun.homework;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.drarotix.qun.activity.AddQuickLogActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class HomeworkHolderUtils {

    // 获取是否是今日作业
    // @param homework_json (时间是以秒为单位)
    public boolean afterTime(JSONObject homework_json) {
        long ctime = homework_json.optLong("ctime");
        Calendar calendar = Calendar.getInstance();
        Time today = new Time();
        // Builds local midnight of the current day; Time.set takes second, minute, hour, day,
        // month, year, and like Calendar it counts months from zero.
        today.set(0, 0, 0, calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.YEAR));
        long todayMillis = today.toMillis(true);
        // ctime is in seconds, so it is scaled to milliseconds before the comparison; a missing
        // ctime reads as 0 and gives false.
        return ctime * 1000 > todayMillis;
    }

    // 获取作业完成时间 (时间是以秒为单位)
    public static String commit_time_Str(long commit_time) {
        String commit_time_str;
        // Values below 1000000 seconds, about 11.5 days after the epoch, count as unset and yield
        // a single space so the layout keeps its line.
        if (commit_time < 1000000) {
            commit_time_str = " ";
        } else {
            // Multiplying by 1000 turns seconds into milliseconds; e.g. 1600000000 becomes
            // 1600000000000 and is printed in the device's default time zone.
            Date date = new Date(commit_time * 1000);
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            commit_time_str = sDateFormat.format(date);
        }
        return commit_time_str;
    }

    public static void writeHomework(Context context, long homework_id, boolean jump_detail_page) {
        Intent addlog = new Intent(context, AddQuickLogActivity.class);
        addlog.putExtra("wid", homework_id);
        addlog.putExtra("jump_detail_page", jump_detail_page);
        addlog.putExtra("operation_type", 0);
        addlog.putExtra("weibo_type", 6);
        context.startActivity(addlog);
    }
}
