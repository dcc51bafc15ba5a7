/*
 * Binds and fills a feed row for a received course homework. bindViews looks up the row's text
 * views into a Holder and attaches the receive action bar. fillData then writes one JSON item into
 * those views and passes the same bar holder to HomeworkRecvBarHolder.updateBar, so bindViews must
 * run on a holder first. Work name, format and attention come from the nested
 * "xcourse_work_summary" object, while deadline, content and the send-to-all flag come from the
 * item itself. A null-pointer failure in either method ends that method early instead of crashing.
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

public final class HomeworkCourseRecvItem extends WeiboItemEx {

    /**
     * Header views are bound first. The bar holder is created only on the first bind and reused
     * when the same holder is bound again. Bar binding attaches the given listener to the bar's
     * action button.
     */
    public static void bindViews(View view, HomeworkCourseRecvItem.Holder holder, View.OnClickListener listener) {
        try {
            initHeaderViews(view, holder);
            Holder.setNameText(holder, (TextView) view.findViewById(R.id.tv_homework_name));
            Holder.setTimeText(holder, (TextView) view.findViewById(R.id.tv_commit_time));
            Holder.setFormatText(holder, (TextView) view.findViewById(R.id.tv_homework_format));
            Holder.setPermissionText(holder, (TextView) view.findViewById(R.id.tv_weibo_item_privacy_permission));
            Holder.setContentText(holder, (TextView) view.findViewById(R.id.tv_content));
            Holder.setAttentionText(holder, (TextView) view.findViewById(R.id.tv_attention));
            if (holder.barHolder == null) {
                holder.barHolder = new HomeworkRecvBarHolder.Holder();
            }
            HomeworkRecvBarHolder.bindHolder(view, holder.barHolder, listener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * A missing "xcourse_work_summary" leaves its fields empty while the rest are still filled; a
     * view absent from the layout ends the fill silently.
     */
    public static void fillData(Context context, HomeworkCourseRecvItem.Holder holder, JSONObject item) {
        try {
            bindUserHeader(context, holder, item);
            JSONObject workJson = item.optJSONObject("xcourse_work_summary");
            // With no summary object, name is empty and commitFormat is 0; the format branch below
            // checks the summary itself, so that case gets an empty label rather than the video
            // label.
            String name = workJson != null ? workJson.optString("name") : "";
            int commitFormat = workJson != null ? SJ.getInt(workJson, "commit_format") : 0;
            long deadline = item.optLong("deadline");
            String content = item.optString("content");
            String attention = workJson != null ? workJson.optString("attention") : "";
            Holder.getNameText(holder).setText(name);
            // A deadline of 0 or below, which includes a missing key that optLong reads as 0,
            // leaves the time text blank.
            Holder.getTimeText(holder).setText(deadline > 0 ? HomeworkHolderUtils.formatSubmitTime(context, deadline) : "");
            String formatName;
            if (workJson == null) {
                formatName = "";
            } else if (commitFormat == 1) {
                formatName = context.getResources().getString(R.string.commited_format_picture);
            } else {
                formatName = context.getResources().getString(R.string.commited_format_video);
            }
            Holder.getFormatText(holder).setText(formatName);
            Holder.getContentText(holder).setText(content);
            // The attention view is optional in the layout; when the text is empty its parent row
            // is hidden, and it is shown again when the text is present.
            if (Holder.getAttentionText(holder) != null) {
                if (T.isNotEmpty(attention)) {
                    Holder.getAttentionText(holder).setText(attention);
                    ((View) Holder.getAttentionText(holder).getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) Holder.getAttentionText(holder).getParent()).setVisibility(View.GONE);
                }
            }

            // Whether the key exists, not its value, decides if the permission label is shown at
            // all.
            boolean hasSend2All = item.has("is_send2all");
            if (Holder.getPermissionText(holder) != null) {
                if (hasSend2All) {
                    Holder.getPermissionText(holder).setVisibility(View.VISIBLE);
                    // A value of 0 picks the first string and the closed-eye icon; any other value
                    // picks the second string and the open-eye icon.
                    int sendall = SJ.getInt(item, "is_send2all", 0);
                    Holder.getPermissionText(holder).setText(sendall == 0 ? T.getStringById(R.string.XNW_WeiboItem_4) : T.getStringById(R.string.XNW_WeiboItem_5));
                    Holder.getPermissionText(holder).setCompoundDrawablesWithIntrinsicBounds(sendall == 0 ? R.drawable.weibo_item_eye_dont : R.drawable.weibo_item_eye_ok, 0, 0, 0);
                } else {
                    Holder.getPermissionText(holder).setVisibility(View.GONE);
                }
            }
            // The bar update runs last, so a null-pointer failure in any earlier step skips it.
            HomeworkRecvBarHolder.updateBar(holder.barHolder, item);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Holds the views found by bindViews, with static accessors keeping the text fields private to
     * the package. barHolder is created lazily by bindViews.
     */
    public static class Holder extends WeiboItemEx.ExHolder {
        private TextView nameText;
        private TextView timeText;
        private TextView formatText;
        private TextView permissionText;
        private TextView contentText;
        public HomeworkRecvBarHolder.Holder barHolder;
        private TextView attentionText;

        static TextView getAttentionText(HomeworkCourseRecvItem.Holder holder) {
            return holder.attentionText;
        }

        static TextView getTimeText(HomeworkCourseRecvItem.Holder holder) {
            return holder.timeText;
        }

        static TextView getContentText(HomeworkCourseRecvItem.Holder holder) {
            return holder.contentText;
        }

        static TextView getFormatText(HomeworkCourseRecvItem.Holder holder) {
            return holder.formatText;
        }

        static TextView getNameText(HomeworkCourseRecvItem.Holder holder) {
            return holder.nameText;
        }

        static TextView getPermissionText(HomeworkCourseRecvItem.Holder holder) {
            return holder.permissionText;
        }

        static void setAttentionText(HomeworkCourseRecvItem.Holder holder, TextView textView) {
            holder.attentionText = textView;
        }

        static void setTimeText(HomeworkCourseRecvItem.Holder holder, TextView textView) {
            holder.timeText = textView;
        }

        static void setContentText(HomeworkCourseRecvItem.Holder holder, TextView textView) {
            holder.contentText = textView;
        }

        static void setFormatText(HomeworkCourseRecvItem.Holder holder, TextView textView) {
            holder.formatText = textView;
        }

        static void setNameText(HomeworkCourseRecvItem.Holder holder, TextView textView) {
            holder.nameText = textView;
        }

        static void setPermissionText(HomeworkCourseRecvItem.Holder holder, TextView textView) {
            holder.permissionText = textView;
        }
    }
}
