/*
 * Binds and fills a feed row for a received homework, adding a deadline line and a course name to
 * the extended item header and the receive action bar. bindViews fixes the layout version passed
 * to bindExHolder at 6, then stores the extra views and binds the bar. fillData, run after it on
 * the same holder, writes the item's fields and finally refreshes the bar through
 * HomeworkRecvBarHolder.updateBar.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.HomeworkHolderUtils;

import org.json.JSONObject;

public final class HomeworkRecvItem extends WeiboItemEx {

    public static void bindViews(View view, HomeworkRecvItem.Holder holder, View.OnClickListener listener) {
        bindViewsInternal(view, holder, listener, 6);
    }

    private static void bindViewsInternal(View view, HomeworkRecvItem.Holder holder, View.OnClickListener listener, int ver) {
        bindExHolder(view, holder, ver);
        Holder.setDeadlineView(holder, (TextView) view.findViewById(R.id.tv_commit_prompt));
        Holder.setDeadlineText(holder, (TextView) view.findViewById(R.id.tv_commit_time));
        Holder.setCourseText(holder, (TextView) view.findViewById(R.id.tv_course));

        // The bar holder is created on the first bind and reused on later binds of the same
        // holder.
        if (holder.barHolder == null) {
            holder.barHolder = new HomeworkRecvBarHolder.Holder();
        }
        HomeworkRecvBarHolder.bindHolder(view, holder.barHolder, listener);
    }

    public static void fillData(Context context, HomeworkRecvItem.Holder holder, JSONObject item) {
        try {
            bindWeiboItem(context, holder, item);
            long deadline = item.optLong("deadline");
            String course = item.optString("course");

            // INVISIBLE rather than GONE keeps the prompt's space in the layout when there is no
            // deadline.
            Holder.getDeadlineView(holder).setVisibility(deadline > 0 ? View.VISIBLE : View.INVISIBLE);
            Holder.getDeadlineText(holder).setText(deadline > 0 ? HomeworkHolderUtils.formatSubmitTime(context, deadline) : "");
            int color;
            // The deadline is scaled by 1000 to compare with the millisecond clock, so it is
            // treated as seconds. A missing deadline of 0 counts as past and takes the first
            // color, while its text stays empty.
            if (deadline * 1000 < System.currentTimeMillis()) {
                color = ContextCompat.getColor(context, R.color.bg_ffaa33);
            } else {
                color = ContextCompat.getColor(context, R.color.user_name_color);
            }
            Holder.getDeadlineText(holder).setTextColor(color);
            Holder.getCourseText(holder).setText(course);
            // The bar refresh runs last, so a null-pointer failure in an earlier step skips it.
            HomeworkRecvBarHolder.updateBar(holder.barHolder, item);
        } catch (NullPointerException e) {
        }
    }

    public static class Holder extends WeiboItemEx.ExHolder {
        public HomeworkRecvBarHolder.Holder barHolder;

        private TextView deadlineView;
        private TextView deadlineText;
        private TextView courseText;

        static TextView getDeadlineView(HomeworkRecvItem.Holder holder) {
            return holder.deadlineView;
        }

        static TextView getDeadlineText(HomeworkRecvItem.Holder holder) {
            return holder.deadlineText;
        }

        static TextView getCourseText(HomeworkRecvItem.Holder holder) {
            return holder.courseText;
        }

        static void setDeadlineView(HomeworkRecvItem.Holder holder, TextView textView) {
            holder.deadlineView = textView;
        }

        static void setDeadlineText(HomeworkRecvItem.Holder holder, TextView textView) {
            holder.deadlineText = textView;
        }

        static void setCourseText(HomeworkRecvItem.Holder holder, TextView textView) {
            holder.courseText = textView;
        }
    }
}
