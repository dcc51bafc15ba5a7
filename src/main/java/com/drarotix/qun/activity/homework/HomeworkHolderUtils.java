package com.drarotix.qun.activity.homework;

import android.content.Context;

import com.drarotix.qun.activity.homework.model.CommitHomeworkParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts and the homework commit screen for the homework list items and detail pages.
 */
public final class HomeworkHolderUtils {

    private HomeworkHolderUtils() {
    }

    /** A time in seconds as "yyyy-MM-dd HH:mm". */
    public static String formatSubmitTime(Context context, long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** A deadline in seconds, written the same way as a submit time. */
    public static String formatDeadline(Context context, long seconds) {
        return formatSubmitTime(context, seconds);
    }

    /** Opens the commit screen of a homework for one receiver (and child). */
    public static void startWriteHomework(Context context, long homeworkId, long ruid, String childId,
                                          boolean needSelfComment, int startType) {
        WriteHomeworkActivity.launch(context,
                new CommitHomeworkParams(homeworkId, needSelfComment, ruid, childId, startType, 0));
    }

    public static void startSubmit(Context context, long homeworkId, long ruid, String childId,
                                   boolean needSelfComment) {
        startWriteHomework(context, homeworkId, ruid, childId, needSelfComment, 0);
    }
}
