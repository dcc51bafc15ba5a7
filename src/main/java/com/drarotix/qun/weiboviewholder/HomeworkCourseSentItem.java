/*
 * Binds and fills a feed row for a course homework the user sent, using the sent action bar and no
 * attention row. bindViews stores the row's text views in a Holder and prepares the bar. fillData,
 * which needs that holder, writes one JSON item into the views and then hands the item to
 * HomeworkSentBarHolder.bindBarData. Text views absent from the layout are skipped through
 * setTextIfPresent instead of ending the fill.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.HomeworkHolderUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public final class HomeworkCourseSentItem extends WeiboItem {

    /**
     * Nothing here catches exceptions, so a failure in header or bar binding reaches the caller.
     * The bar holder is created only on the first bind of a holder.
     */
    public static void bindViews(View view, HomeworkCourseSentItem.Holder holder, View.OnClickListener listener) {
        initHeaderViews(view, holder);
        Holder.setNameText(holder, (TextView) view.findViewById(R.id.tv_homework_name));
        Holder.setTimeText(holder, (TextView) view.findViewById(R.id.tv_commit_time));
        Holder.setFormatText(holder, (TextView) view.findViewById(R.id.tv_homework_format));
        Holder.setPermissionText(holder, (TextView) view.findViewById(R.id.tv_weibo_item_privacy_permission));
        Holder.setContentText(holder, (TextView) view.findViewById(R.id.tv_content));
        if (holder.barHolder == null) {
            holder.barHolder = new HomeworkSentBarHolder.Holder();
        }
        HomeworkSentBarHolder.initBarViews(view, holder.barHolder, listener);
    }

    /**
     * A missing summary object or view leaves the affected fields empty while the rest are
     * still filled.
     */
    public static void fillData(Context context, HomeworkCourseSentItem.Holder holder, JSONObject item) {
        try {
            WeiboItem.bindUserHeader(context, holder, item);
            JSONObject workJson = item.optJSONObject("xcourse_work_summary");
            String name = workJson != null ? workJson.optString("name") : "";
            // Without the summary object, name is empty and commitFormat is 0, and the format
            // label below is left empty.
            int commitFormat = workJson != null ? SJ.getInt(workJson, "commit_format") : 0;
            long deadline = item.optLong("deadline");
            String content = item.optString("content");
            // Each write goes through setTextIfPresent, so a layout lacking one of these views
            // still fills the others.
            setTextIfPresent(Holder.getNameText(holder), name);
            setTextIfPresent(Holder.getTimeText(holder), deadline > 0 ? HomeworkHolderUtils.formatSubmitTime(context, deadline) : "");
            String formatName;
            if (workJson == null) {
                formatName = "";
            } else if (commitFormat == 1) {
                formatName = context.getResources().getString(R.string.commited_format_picture);
            } else {
                formatName = context.getResources().getString(R.string.commited_format_video);
            }
            setTextIfPresent(Holder.getFormatText(holder), formatName);
            setTextIfPresent(Holder.getContentText(holder), content);

            // Presence of the key, not its value, decides whether the permission label is shown.
            boolean hasSend2All = item.has("is_send2all");
            if (Holder.getPermissionText(holder) != null) {
                if (hasSend2All) {
                    Holder.getPermissionText(holder).setVisibility(View.VISIBLE);
                    // 0 selects the first string and the closed-eye icon; any other value selects
                    // the second string and the open-eye icon.
                    int sendall = SJ.getInt(item, "is_send2all", 0);
                    Holder.getPermissionText(holder).setText(sendall == 0 ? T.getStringById(R.string.XNW_WeiboItem_4) : T.getStringById(R.string.XNW_WeiboItem_5));
                    Holder.getPermissionText(holder).setCompoundDrawablesWithIntrinsicBounds(sendall == 0 ? R.drawable.weibo_item_eye_dont : R.drawable.weibo_item_eye_ok, 0, 0, 0);
                } else {
                    Holder.getPermissionText(holder).setVisibility(View.GONE);
                }
            }

            // Bar data is bound last, so a null-pointer failure earlier in the fill skips it.
            HomeworkSentBarHolder.bindBarData(context, holder.barHolder, item);
        } catch (NullPointerException e) {
        }
    }

    /**
     * A null view is ignored rather than throwing, which lets fillData continue with the remaining
     * fields.
     */
    private static void setTextIfPresent(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Stores the views found by bindViews; barHolder is created on first bind and shared with the
     * sent bar binding.
     */
    public static class Holder extends WeiboItem.BaseHolder {
        HomeworkSentBarHolder.Holder barHolder;
        private TextView nameText;
        private TextView timeText;
        private TextView formatText;
        private TextView permissionText;
        private TextView contentText;

        static TextView getTimeText(HomeworkCourseSentItem.Holder holder) {
            return holder.timeText;
        }

        static TextView getContentText(HomeworkCourseSentItem.Holder holder) {
            return holder.contentText;
        }

        static TextView getFormatText(HomeworkCourseSentItem.Holder holder) {
            return holder.formatText;
        }

        static TextView getNameText(HomeworkCourseSentItem.Holder holder) {
            return holder.nameText;
        }

        static TextView getPermissionText(HomeworkCourseSentItem.Holder holder) {
            return holder.permissionText;
        }

        static void setTimeText(HomeworkCourseSentItem.Holder holder, TextView textView) {
            holder.timeText = textView;
        }

        static void setContentText(HomeworkCourseSentItem.Holder holder, TextView textView) {
            holder.contentText = textView;
        }

        static void setFormatText(HomeworkCourseSentItem.Holder holder, TextView textView) {
            holder.formatText = textView;
        }

        static void setNameText(HomeworkCourseSentItem.Holder holder, TextView textView) {
            holder.nameText = textView;
        }

        static void setPermissionText(HomeworkCourseSentItem.Holder holder, TextView textView) {
            holder.permissionText = textView;
        }
    }
}
