/*
 * Styles one row of a lesson list for a given lesson state by setting label text, text colours, a
 * rounded background and view visibility on a ListItemVH. Each public static method covers one
 * state, and the caller has already picked that state; no method chooses one itself. Methods that
 * take a Lesson build a start-end range from its second-based times (multiplied by 1000 and
 * formatted as HH:mm), then show the time view and hide the duration view. Methods without a
 * Lesson hide the time view and leave its text as it was.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Lesson;
import com.drarotix.qun.utils.TimeUtil;

/**
 * Only static binders; all state lives in the holder and context passed in.
 */
public final class LiveStatusUtil {

    /**
     * Greys every text, including the lesson title, and puts the absence label on the grey rounded
     * background, showing the time range in place of the duration.
     */
    public static void bindAbsent(Context context, ListItemVH holder, Lesson lesson) {
        // getStartTime returns a long, so the multiplication stays in long arithmetic and cannot
        // overflow int; for example, 1,000,000 seconds becomes 1,000,000,000 ms before formatting.
        holder.timeText.setText(TimeUtil.formatTime(lesson.getStartTime() * 1000, "HH:mm") + "-" + TimeUtil.formatTime(lesson.getEndTime() * 1000, "HH:mm"));
        holder.lessonText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.dateText.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.VISIBLE);
        holder.durationText.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText(context.getString(R.string.str_class_absence));
        holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.statusText.setBackgroundResource(R.drawable.shape_round_rect_bbbbbb);
    }

    /**
     * Keeps the title dark and marks the row with the playback label in bg_ffaa33 on the matching
     * ffaa33 background. The duration view replaces the time range, so no Lesson is needed.
     */
    public static void bindPlayback(Context context, ListItemVH holder) {
        holder.lessonText.setTextColor(ContextCompat.getColor(context, R.color.black_31));
        holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.statusText.setText(context.getString(R.string.str_play_back));
        holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.bg_ffaa33));
        holder.statusText.setBackgroundResource(R.drawable.shape_round_rect_ffaa33);
        holder.dateText.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.GONE);
        holder.durationText.setVisibility(View.VISIBLE);
        holder.statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Produces the same colours and visibility as bindPlayLive: dark title, grey date and time,
     * and the 80c334 colour and background. Only the label string and the point where visibility
     * is set differ, and that order does not change the result.
     */
    public static void bindComingSoon(Context context, ListItemVH holder, Lesson lesson) {
        holder.timeText.setText(TimeUtil.formatTime(lesson.getStartTime() * 1000, "HH:mm") + "-" + TimeUtil.formatTime(lesson.getEndTime() * 1000, "HH:mm"));
        holder.lessonText.setTextColor(ContextCompat.getColor(context, R.color.black_31));
        holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.dateText.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.VISIBLE);
        holder.durationText.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText(context.getString(R.string.str_coming_soon));
        holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color80c334));
        holder.statusText.setBackgroundResource(R.drawable.shape_round_rect_80c334);
    }

    /**
     * Greys the title, date and label and shows the duration instead of the time range, matching
     * bindPlayback's layout with different colours and the over label.
     */
    public static void bindOver(Context context, ListItemVH holder) {
        holder.lessonText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.statusText.setText(context.getString(R.string.str_over));
        holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.statusText.setBackgroundResource(R.drawable.shape_round_rect_bbbbbb);
        holder.dateText.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.GONE);
        holder.durationText.setVisibility(View.VISIBLE);
        holder.statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Dark title with the live label in the 80c334 colour and background, plus the formatted time
     * range.
     */
    public static void bindPlayLive(Context context, ListItemVH holder, Lesson lesson) {
        holder.timeText.setText(TimeUtil.formatTime(lesson.getStartTime() * 1000, "HH:mm") + "-" + TimeUtil.formatTime(lesson.getEndTime() * 1000, "HH:mm"));
        holder.lessonText.setTextColor(ContextCompat.getColor(context, R.color.black_31));
        holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.statusText.setText(context.getString(R.string.str_play_live));
        holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color80c334));
        holder.statusText.setBackgroundResource(R.drawable.shape_round_rect_80c334);
        holder.dateText.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.VISIBLE);
        holder.durationText.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Greys the title as bindAbsent does and shows the not-started label on the grey background
     * next to the time range.
     */
    public static void bindNotStarted(Context context, ListItemVH holder, Lesson lesson) {
        holder.timeText.setText(TimeUtil.formatTime(lesson.getStartTime() * 1000, "HH:mm") + "-" + TimeUtil.formatTime(lesson.getEndTime() * 1000, "HH:mm"));
        holder.lessonText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.dateText.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.VISIBLE);
        holder.durationText.setVisibility(View.GONE);
        holder.statusText.setText(context.getString(R.string.str_not_start));
        holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.statusText.setBackgroundResource(R.drawable.shape_round_rect_bbbbbb);
    }

    /**
     * Hides both the time range and the duration, leaving only the date and the wait label, with
     * the title kept dark as in bindPlayback.
     */
    public static void bindPlaybackWait(Context context, ListItemVH holder) {
        holder.lessonText.setTextColor(ContextCompat.getColor(context, R.color.black_31));
        holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.statusText.setText(context.getString(R.string.str_play_back_wait));
        holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.btn_bbbbbb));
        holder.statusText.setBackgroundResource(R.drawable.shape_round_rect_bbbbbb);
        holder.dateText.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.GONE);
        holder.durationText.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.VISIBLE);
    }
}
