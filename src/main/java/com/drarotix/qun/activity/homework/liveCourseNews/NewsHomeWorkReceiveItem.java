/*
 * Turns a received-homework feed entry, held as a JSONObject, into a list row and applies update
 * flags back onto that entry. isForViewType claims weibo type 3 entries that isManageableQunMember
 * rejects, and getItemViewLayoutId supplies the row layout. convert fills in the author, the
 * content or a deletion label, the time and a submit/score badge, then sets the click handlers.
 * onUpdateItem edits the JSON in place when a HomeworkFlag with the same id arrives, returning
 * 1002 on a match and 1000 otherwise. The mContext field is shared: convert overwrites it and the
 * click listeners read it later.
 */
package com.drarotix.qun.activity.homework.liveCourseNews;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.drarotix.qun.view.FontSizeTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到的作业
 */

public final class NewsHomeWorkReceiveItem implements IWeiboItemKernal<JSONObject> {
    /**
     * Reassigned on every convert call from the holder's root view. Listeners created in any bind
     * read this shared field at click time, so they use the context from the most recent bind
     * rather than one captured for their own row.
     */
    private Context mContext;

    @Override
    public void convert(WeiboTypeViewHolder holder, final JSONObject o, int pos) {
        mContext = holder.getRootView().getContext();
        final AsyncImageView iv = (AsyncImageView) holder.getViewById(com.drarotix.qun.R.id.usericon);
        final TextView usernick = (TextView) holder.getViewById(com.drarotix.qun.R.id.usernick);
        final TextView tvCtime = (TextView) holder.getViewById(com.drarotix.qun.R.id.tv_ctime);
        final TextView tvContent = (TextView) holder.getViewById(com.drarotix.qun.R.id.tv_content);
        final FontSizeTextView tvCommit = (FontSizeTextView) holder.getViewById(com.drarotix.qun.R.id.bt_commit);
        try {
            final long uid = AppUtils.getLoginUid();
            // A positive localid marks an entry created on this device. That branch shows the
            // logged-in user's own name and avatar and clears the icon listener. It sets only
            // those two views, so content, time and badge keep whatever they already show.
            if (o.optLong("localid") > 0) {
                usernick.setText(DisplayNameUtil.getDisplayName(mContext, uid));
                String url = AppUtils.getMyAccountInfo(mContext, uid);
                iv.setImageUrl(url, com.drarotix.qun.R.drawable.user_default);
                iv.setOnClickListener(null);
            } else {
                JSONObject user = o.optJSONObject("user");
                String id = "";
                String nick = "";
                String icon = "";
                // The name falls back from nickname to nick to account. If the user object is
                // missing or empty, id, nick and icon all stay "", and the blank id later makes
                // the icon click do nothing.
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
                // The deletion label replaces the content only when NoticeHelper reports the entry
                // deleted and a status key is present. Otherwise the normal content path runs.
                boolean isHomeworkDeleteOrCancel = NoticeHelper.isDeleted(o) && o.has("status");//作业被删除
                if (isHomeworkDeleteOrCancel) {
                    tvContent.setText(getStatusText(o));
                } else {
                    String content = SafeJson.getString(o, "content");
                    String title = SafeJson.getString(o, "title");
                    if (ValueUtil.isNotEmpty(title)) {
                        // Here the title is appended straight after the content, while the
                        // sent-homework row uses the title instead. For example, content "Read"
                        // and title "Ch.3" give "ReadCh.3", with no separator.
                        content = content + title;
                    }
                    if (ValueUtil.isNotEmpty(content)) {
                        // The row text is the tip_homework string, a space, then the linkified
                        // content. If content is empty, only the tip string is shown.
                        SpannableStringBuilder homework = new SpannableStringBuilder(mContext.getResources().getString(com.drarotix.qun.R.string.tip_homework));
                        homework.append(" ");
                        CharSequence cs = TextUtil.linkifyWithOptions(content, mContext, false, false, true);
                        homework.append(cs);
                        tvContent.setText(homework);
                    } else {
                        tvContent.setText(com.drarotix.qun.R.string.tip_homework);
                    }
                }
                tvCtime.setText(TimeUtil.formatTime(SafeJson.getLong(o, "ctime")));
                // Missing keys default to -1, so neither badge branch below matches. The badge
                // then keeps its earlier text and colours unless status hides it.
                int commit = o.optInt("committed", -1);
                int needCommit = o.optInt("need_commit", -1);

                /**作业提交状态**/
                int bt_commit_text = com.drarotix.qun.R.string.to_submit;
                // Without a status key the badge's visibility is untouched. Status other than 1
                // hides it. Status 1 shows it: a grey done label if committed, the highlighted
                // to_submit prompt if not. need_commit other than 1 shows the badge without
                // setting any text.
                if (o.has("status")) {
                    if (o.optInt("status") != 1) {
                        tvCommit.setVisibility(View.GONE);
                    } else {
                        tvCommit.setVisibility(View.VISIBLE);
                        if (needCommit == 1 && commit == 1) {
                            tvCommit.setText(mContext.getString(com.drarotix.qun.R.string.XNW_HomeworkRecvBarHolder_1));
                            tvCommit.setTextColor(ContextCompat.getColor(mContext, com.drarotix.qun.R.color.find4_gray));
                            tvCommit.setBackgroundResource(com.drarotix.qun.R.drawable.vote_tv_bg_normal);
                        } else if (needCommit == 1 && commit != 1) {
                            tvCommit.setText(mContext.getString(bt_commit_text));
                            tvCommit.setTextColor(ContextCompat.getColor(mContext, com.drarotix.qun.R.color.color_ffcc83));
                            tvCommit.setBackgroundResource(com.drarotix.qun.R.drawable.vote_tv_bg);
                        }
                    }
                }

                /**作业评语状态**/
                JSONObject comment = SafeJson.getJSONObject(o, "comment");
                String text = getScoreText(comment);
                // A non-empty score label (score_type 401–404) overwrites whatever the status
                // block set. Visibility is not changed here, so a badge hidden above stays hidden
                // with the score text.
                if (ValueUtil.isNonEmptyJsonObject(comment) && ValueUtil.isNotEmpty(text)) {
                    tvCommit.setText(text);
                    tvCommit.setTextColor(ContextCompat.getColor(mContext, com.drarotix.qun.R.color.color_ffcc83));
                    tvCommit.setBackgroundResource(com.drarotix.qun.R.drawable.vote_tv_bg);
                }

                // A weibo_type of 1 gets no icon listener; one set in an earlier bind is cleared.
                if (o.optInt("weibo_type", 0) != 1) {
                    // Effectively final copies, so the anonymous listener can capture values that
                    // were reassigned above.
                    String finalId = id;
                    String finalNick = nick;
                    String finalIcon = icon;
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing opens when no one is logged in (uid 0), when the id is
                            // empty, or when the author is the current user. An icon tagged
                            // "to_homepage" opens the author's home page; any other tag opens user
                            // details.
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
            // Set in both branches. A row click opens the receive detail with the entry's id and
            // ruid, both read through SafeJson.getLong.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkUtils.openReceiveDetail(mContext, SafeJson.getLong(o, "id"), SafeJson.getLong(o, "ruid"));
                }
            });
        } catch (Exception e) {
            // Any exception stops binding at that point; views set before it keep their new
            // values.
            e.printStackTrace();
        }

    }

    /**
     * Builds the deleted/cancelled label as a base string, plus a noun chosen by type, plus a
     * suffix chosen by status; an unmatched value adds nothing. For example, type 4 and status -2
     * give XNW_JournalDetailActivity_58 + _54 + XNW_WeiboItem_18.
     */
    private String getStatusText(JSONObject o) {
        String label = ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_58);
        // optInt returns 0 for a missing type, which lands in the -1/0 case.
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
        // The send item claims the same weibo type 3 only when isManageableQunMember is true. So
        // these two row kinds split type 3 entries between them by that check.
        int weiboType = WeiboViewHolderUtils.getWeiboType(item);
        return weiboType == 3 && !WeiboViewHolderUtils.isManageableQunMember(item);
    }

    /**
     * Maps score_type 401–404 to their marked-score strings. Any other value yields "", which
     * makes convert leave the badge as the status block set it.
     */
    private String getScoreText(JSONObject comment) {
        int score_type = SafeJson.getInt(comment, "score_type");
        String s = "";
        switch (score_type) {
            case 401:
                s = ValueUtil.getStringById(R.string.zp_marked_score_401);
                break;
            case 402:
                s = ValueUtil.getStringById(R.string.zp_marked_score_402);
                break;
            case 403:
                s = ValueUtil.getStringById(R.string.zp_marked_score_403);
                break;
            case 404:
                s = ValueUtil.getStringById(R.string.zp_marked_score_404);
                break;
        }
        return s;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.news_homework_receive_item;
    }

    @Override
    public int onUpdateItem(JSONObject item, Object update) {
        // Only a HomeworkFlag whose id equals the entry's "id" changes anything. Type 1 sets
        // signed. Type 3 sets committed and need_commit to 1, so the next convert shows the
        // submitted badge. Other types return 1002 without edits, and a JSONException falls
        // through to 1000.
        if (update instanceof HomeworkFlag) {
            HomeworkFlag flag = (HomeworkFlag) update;
            long thisId = flag.id;
            long itemId = SafeJson.getLong(item, "id");
            if (thisId == itemId) {
                try {
                    int flagType = flag.type;
                    switch (flagType) {
                        case 1:
                            item.put("signed", 1);
                            break;
                        case 3:
                            item.put("committed", 1);
                            item.put("need_commit", 1);
                            item.put("committed", 1);
                            break;
                    }
                    return 1002;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return 1000;
    }


}
