/*
 * Binds a sent homework entry in a weibo list: WeiboItem fills the common fields, this class adds
 * the deadline prompt, deadline time and course, and HomeworkSentBarHolder handles the count bar.
 * bindSentViews runs once per row view to look up views and wire the bar; bindSentData then runs
 * for each JSON item shown in that row.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.HomeworkHolderUtils;

import org.json.JSONObject;

public final class HomeworkSentItem extends WeiboItem {

    /**
     * Extends the shared holder with the bar's own holder and three private deadline and course
     * views, which the rest of the class reaches only through the static accessors below.
     */
    public static class Holder extends BaseHolder {
        HomeworkSentBarHolder.Holder barHolder;
        private TextView promptView;
        private TextView commitTimeView;
        private TextView courseView;

        static TextView getPromptView(Holder holder) {
            return holder.promptView;
        }

        static TextView getCommitTimeView(Holder holder) {
            return holder.commitTimeView;
        }

        static TextView getCourseView(Holder holder) {
            return holder.courseView;
        }

        static void setPromptView(Holder holder, TextView promptView) {
            holder.promptView = promptView;
        }

        static void setCommitTimeView(Holder holder, TextView commitTimeView) {
            holder.commitTimeView = commitTimeView;
        }

        static void setCourseView(Holder holder, TextView courseView) {
            holder.courseView = courseView;
        }
    }

    /**
     * JSON keys read by HomeworkSentBarHolder.bindBarData for the receipted, unreceipted, commit
     * flag and commit totals.
     */
    public static final String
            SIGNED_TOTAL = "signed_total", UNSIGNED_TOTAL = "unsigned_total",
            NEED_COMMIT = "need_commit", COMMITTED = "committed",
            COMMITTED_TOTAL = "committed_total", UNCOMMITTED_TOTAL = "uncommitted_total";

    public static void bindSentViews(View convertView, Holder holder, View.OnClickListener clickListener) {
        initViews(convertView, holder, 5);

        Holder.setPromptView(holder, (TextView) convertView.findViewById(R.id.tv_commit_prompt));
        Holder.setCommitTimeView(holder, (TextView) convertView.findViewById(R.id.tv_commit_time));
        Holder.setCourseView(holder, (TextView) convertView.findViewById(R.id.tv_course));

        // Created only once, so a repeated call for the same holder reuses the existing bar holder
        // and only repeats its view lookups.
        if (holder.barHolder == null) {
            holder.barHolder = new HomeworkSentBarHolder.Holder();
        }
        HomeworkSentBarHolder.initBarViews(convertView, holder.barHolder, clickListener);
    }

    public static void bindSentData(Context context, Holder holder, JSONObject base) {
        try {
            bindWeiboItem(context, holder, base);
            long commitTime = base.optLong("deadline");
            String course = base.optString("course");

            // The deadline is in seconds; 0 or a missing key hides the prompt and clears the time
            // text.
            Holder.getPromptView(holder).setVisibility(commitTime > 0 ? View.VISIBLE : View.INVISIBLE);
            Holder.getCommitTimeView(holder).setText(commitTime > 0 ? HomeworkHolderUtils.formatSubmitTime(context, commitTime) : "");
            // Seconds times 1000 is compared with the millisecond clock. Example: deadline 1000 is
            // 1,000,000 ms, long past, so bg_ffaa33 is used; a missing deadline (0) takes the same
            // color, while a future one uses user_name_color.
            int colorResId = (commitTime * 1000 < System.currentTimeMillis()) ? R.color.bg_ffaa33 : R.color.user_name_color;
            Holder.getCommitTimeView(holder).setTextColor(ContextCompat.getColor(context, colorResId));
            Holder.getCourseView(holder).setText(course);
            HomeworkSentBarHolder.bindBarData(context, holder.barHolder, base);
        } catch (NullPointerException e) {
        }
    }
}
