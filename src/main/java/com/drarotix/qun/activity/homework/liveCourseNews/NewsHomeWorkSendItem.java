/*
 * Turns a sent-homework feed entry, held as a JSONObject, into a list row. isForViewType claims
 * weibo type 3 entries for which isManageableQunMember is true, the complement of the
 * received-homework row. convert fills in the author, the content or a deletion label, the
 * committed count and the time, then sets an icon listener and a row click that opens the send
 * detail. onUpdateItem never edits the JSON: for a HomeworkFlag with a matching id it returns 1001
 * when the flag type is 5 and 1002 for any other type, and 1000 otherwise.
 */
package com.drarotix.qun.activity.homework.liveCourseNews;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

/**
 * 发送的作业
 */

public final class NewsHomeWorkSendItem implements IWeiboItemKernal<JSONObject> {
    @Override
    public void convert(WeiboTypeViewHolder holder, final JSONObject o, int pos) {
        // A local captured per bind, so each listener keeps the context of its own bind.
        final Context mContext = holder.getRootView().getContext();
        final AsyncImageView iv = (AsyncImageView) holder.getViewById(com.drarotix.qun.R.id.usericon);
        final TextView usernick = (TextView) holder.getViewById(com.drarotix.qun.R.id.usernick);
        final TextView tvCtime = (TextView) holder.getViewById(com.drarotix.qun.R.id.tv_ctime);
        final TextView tvContent = (TextView) holder.getViewById(com.drarotix.qun.R.id.tv_content);
        final TextView tv_commit_num = (TextView) holder.getViewById(com.drarotix.qun.R.id.tv_commit_num);
        try {
            final long uid = AppUtils.getLoginUid();
            // For a locally created entry (positive localid), the row shows the current user's
            // name and avatar. Its text is tip_homework, a space and the raw content as a plain
            // string, with no linkify and no title.
            if (o.optLong("localid") > 0) {
                usernick.setText(DisplayNameUtil.getDisplayName(mContext, uid));
                String url = AppUtils.getMyAccountInfo(mContext, uid);
                iv.setImageUrl(url, com.drarotix.qun.R.drawable.user_default);
                iv.setOnClickListener(null);
                tvContent.setText(mContext.getResources().getString(com.drarotix.qun.R.string.tip_homework) + " " + SafeJson.getString(o, "content"));
            } else {
                JSONObject user = o.optJSONObject("user");
                String id = "";
                String nick = "";
                String icon = "";
                // The name falls back from nickname to nick to account. A missing user object
                // leaves id, nick and icon as "", so the icon click does nothing.
                if (ValueUtil.isNonEmptyJsonObject(user)) {
                    id = user.optString("id");
                    nick = user.optString("nickname");
                    if (!ValueUtil.isNotEmpty(nick)) {
                        nick = user.optString("nick");
                    }
                    if (!ValueUtil.isNotEmpty(nick)) {
                        nick = user.optString("account");
                    }
                    icon = user.optString("icon");
                }
                usernick.setText(nick);
                iv.setImageUrl(icon, com.drarotix.qun.R.drawable.user_default);
                // The deletion label is used only when NoticeHelper reports the entry deleted and
                // a status key exists.
                boolean isHomeworkDeleteOrCancel = NoticeHelper.isDeleted(o) && o.has("status");//作业被删除
                if (isHomeworkDeleteOrCancel) {
                    tvContent.setText(getStatusText(o));
                } else {
                    String content = SafeJson.getString(o, "content");
                    String title = SafeJson.getString(o, "title");
                    // A non-empty title replaces the content entirely, unlike the received row,
                    // which appends it. For example, content "Read" and title "Ch.3" show only
                    // "Ch.3".
                    if (ValueUtil.isNotEmpty(title)) {
                        content = title;
                    }
                    // The row text is the tip string, a space and the linkified text. Empty text
                    // shows the tip string alone.
                    if (ValueUtil.isNotEmpty(content)) {
                        SpannableStringBuilder homework = new SpannableStringBuilder(mContext.getResources().getString(com.drarotix.qun.R.string.tip_homework));
                        homework.append(" ");
                        CharSequence cs = TextUtil.linkifyWithOptions(content, mContext, false, false, true);
                        homework.append(cs);
                        tvContent.setText(homework);
                    } else {
                        tvContent.setText(com.drarotix.qun.R.string.tip_homework);
                    }
                }
                // A weibo_type of 1 gets no icon listener; one set in an earlier bind is cleared.
                if (o.optInt("weibo_type", 0) != 1) {
                    String finalId = id;
                    String finalNick = nick;
                    String finalIcon = icon;
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No navigation when logged out, when the id is empty, or when the
                            // author is the current user. An icon tagged "to_homepage" opens the
                            // home page; otherwise user details open.
                            if (uid > 0 && ValueUtil.isNotEmpty(finalId) && uid != Long.parseLong(finalId)) {
                                if ("to_homepage".equals(v.getTag(R.id.tag_user_icon))) {
                                    StartActivityUtils.openOtherHomePage(mContext, finalId, finalNick, finalIcon);
                                } else {
                                    StartActivityUtils.openUserDetailIfNotSelf(mContext, finalId);
                                }
                            }
                        }
                    });
                } else {
                    iv.setOnClickListener(null);
                }
            }
            // A missing committed_total reads as 0. Unlike the received row, the count, time and
            // row click here are set for local entries as well.
            int committedTotal = o.optInt("committed_total");
            // The commited_count resource is used as a format string, with the count as its only
            // argument.
            tv_commit_num.setText(String.format(mContext.getResources().getString(R.string.commited_count), committedTotal));
            tvCtime.setText(TimeUtil.formatTime(SafeJson.getLong(o, "ctime")));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the id as a string, together with fixed false and 0 arguments, unlike
                    // the receive detail, which takes numeric id and ruid.
                    HomeworkUtils.openSendDetail(mContext, SafeJson.getString(o, "id"),false,0);
                }
            });
        } catch (Exception e) {
            // Any exception ends binding; views already updated keep their values.
            e.printStackTrace();
        }
    }

    /**
     * Same label logic as the received row: base string, then a type noun, then a status suffix;
     * unmatched values add nothing. A missing type reads as 0 and gets the XNW_WeiboItem_15 noun.
     */
    private String getStatusText(JSONObject o) {
        String label = ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_58);
        int type = o.optInt("type");
        switch (type) {
            case 1:
                label = label + ValueUtil.getStringById(R.string.XNW_WeiboEditUtils_6);
                break;
            case 4:
            case 5:
                label = label + ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_54);
                break;
            case 6:
                label = label + ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_53);
                break;
            case 7:
                label = label + ValueUtil.getStringById(R.string.str_activity);
                break;
            case 2:
            case 8:
                label = label + ValueUtil.getStringById(R.string.XNW_PublicChannelActivity_1);
                break;
            case -1:
            case 0:
                label = label + ValueUtil.getStringById(R.string.XNW_WeiboItem_15);
                break;
        }

        int status = SafeJson.getInt(o, "status");
        switch (status) {
            case 0:
                label = label + ValueUtil.getStringById(R.string.XNW_WeiboItem_16);
                break;
            case -1:
                label = label + ValueUtil.getStringById(R.string.XNW_WeiboItem_17);
                break;
            case -2:
                label = label + ValueUtil.getStringById(R.string.XNW_WeiboItem_18);
                break;
            case -3:
                label = label + ValueUtil.getStringById(R.string.XNW_WeiboItem_19);
                break;
            case -4:
                label = label + ValueUtil.getStringById(R.string.XNW_WeiboItem_20);
                break;
        }
        return label;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        int weiboType = WeiboViewHolderUtils.getWeiboType(item);
        // The complement of the received row's check, so a type 3 entry goes to this row only when
        // isManageableQunMember returns true.
        return weiboType == 3 && WeiboViewHolderUtils.isManageableQunMember(item) ;
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.news_homework_send_item;
    }

    @Override
    public int onUpdateItem(JSONObject item, Object update) {
        // The entry is only inspected, never changed. The caller learns from the code: 1001 for a
        // matching flag of type 5, 1002 for any other matching type, 1000 for a non-matching id or
        // a non-HomeworkFlag update.
        if (update instanceof HomeworkFlag) {
            HomeworkFlag flag = (HomeworkFlag) update;
            long thisId = flag.id;
            long itemId = SafeJson.getLong(item, "id");
            if (thisId == itemId) {
                int flagType = flag.type;
                switch (flagType) {
                    case 5:
                        return 1001;
                    default:
                        return 1002;
                }
            }
        }
        return 1000;
    }
}
