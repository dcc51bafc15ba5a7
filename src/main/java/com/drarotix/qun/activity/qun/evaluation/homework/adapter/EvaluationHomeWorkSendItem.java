/*
 * Binds a sent-homework row for type-8 items whose viewer is a manageable group member. It shows
 * the deadline, course and author, plus tallies of who has signed, not signed, committed and not
 * committed. The row and each tally label open the send detail through openHomework with a
 * different index: 0 for the row and 1 to 4 for the tallies. onUpdateItem never changes the item
 * and only reports type-5 flags for this row as needing a refresh.
 */
package com.drarotix.qun.activity.qun.evaluation.homework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.HomeworkHolderUtils;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.homework.view.ItemContentView;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class EvaluationHomeWorkSendItem implements IWeiboItemKernal<JSONObject> {

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject data, int position) {
        final Context context = holder.getRootView().getContext();
        ItemContentView mContentView = (ItemContentView) holder.getViewById(R.id.wb_contentView);
        mContentView.setData(data);
        AsyncImageView avatarView = (AsyncImageView) holder.getViewById(R.id.usericon);
        ImageView usericonTHtips = (ImageView) holder.getViewById(R.id.iv_identify_teacher);
        TextView usernameView = (TextView) holder.getViewById(R.id.usernick);
        TextView accountView = (TextView) holder.getViewById(R.id.account);
        TextView sendTimeView = (TextView) holder.getViewById(R.id.send_time);
        TextView qunSrcView = (TextView) holder.getViewById(R.id.user_qun_src);

        TextView tvCommitPrompt = (TextView) holder.getViewById(R.id.tv_commit_prompt);
        TextView tvCommitTime = (TextView) holder.getViewById(R.id.tv_commit_time);
        TextView tvCourse = (TextView) holder.getViewById(R.id.tv_course);
        TextView tvReceiptedTip = (TextView) holder.getViewById(R.id.tv_receipted_tip);
        TextView tvUnreceiptedTip = (TextView) holder.getViewById(R.id.tv_unreceipted_tip);
        TextView tvCommitedTip = (TextView) holder.getViewById(R.id.tv_commited_tip);
        View vDep2 = holder.getViewById(R.id.v_dep2);
        TextView tvUncommitedTip = (TextView) holder.getViewById(R.id.tv_uncommited_tip);
        View vDep3 = holder.getViewById(R.id.v_dep3);
        try {
            // deadline is in seconds, hence the multiply by 1000. A missing deadline (0) hides the
            // prompt, empties the time and takes the first color.
            final long deadline = data.optLong("deadline");
            String course = data.optString("course");

            tvCommitPrompt.setVisibility(deadline > 0 ? View.VISIBLE : View.INVISIBLE);
            tvCommitTime.setText(deadline > 0 ? HomeworkHolderUtils.formatSubmitTime(context, deadline) : "");
            tvCommitTime.setTextColor(ContextCompat.getColor(context, deadline * 1000 < System.currentTimeMillis() ? R.color.bg_ffaa33 : R.color.user_name_color));
            tvCourse.setText(course);

            // Missing totals read as 0 and are passed straight to the tip text helpers.
            int signed_total = data.optInt("signed_total");
            int unsigned_total = data.optInt("unsigned_total");
            tvReceiptedTip.setText(WeiboViewHolderUtils.getReceiptedTipText(context, signed_total));
            tvUnreceiptedTip.setText(WeiboViewHolderUtils.getUnreceiptedTipText(context, unsigned_total));

            int need_commit = data.optInt("need_commit", 0);
            int committed = data.optInt("committed", -1);

            // The committed tallies and their separators show when need_commit is 1 or committed
            // is not -1, and an absent committed counts as -1. For example, need_commit 0 with
            // committed 0 still shows them, while need_commit 0 with no committed key hides them
            // with GONE.
            boolean needCommitHomework = need_commit == 1 || committed != -1;
            if (needCommitHomework) {
                vDep2.setVisibility(View.VISIBLE);
                vDep3.setVisibility(View.VISIBLE);
                tvCommitedTip.setVisibility(View.VISIBLE);
                tvUncommitedTip.setVisibility(View.VISIBLE);
                int committed_total = data.optInt("committed_total");
                int uncommitted_total = data.optInt("uncommitted_total");
                tvCommitedTip.setText(WeiboViewHolderUtils.getCommittedTipText(context, committed_total));
                tvUncommitedTip.setText(WeiboViewHolderUtils.getUncommittedTipText(context, uncommitted_total));
            } else {
                vDep2.setVisibility(View.GONE);
                vDep3.setVisibility(View.GONE);
                tvCommitedTip.setVisibility(View.GONE);
                tvUncommitedTip.setVisibility(View.GONE);
            }

            // Listeners are reattached on every bind so each captures this row's data and context.
            // The clicked view is passed on, but the open methods do not use it.
            tvReceiptedTip.setOnClickListener(v -> openReceiptedList(context, data, v));
            tvUnreceiptedTip.setOnClickListener(v -> openUnreceiptedList(context, data, v));
            tvCommitedTip.setOnClickListener(v -> openCommittedList(context, data, v));
            tvUncommitedTip.setOnClickListener(v -> openUncommittedList(context, data, v));

            long loginUid = AppUtils.getLoginUid();
            // A positive localid shows the logged-in user's own name and avatar with no avatar
            // click, the same as in the receive item.
            if (data.optLong("localid") > 0) {
                usernameView.setText(DisplayNameUtil.getDisplayName(context, loginUid));
                avatarView.setImageUrl(AppUtils.getMyAccountInfo(context, loginUid), R.drawable.user_default);
                avatarView.setOnClickListener(null);
                accountView.setText("");
                usericonTHtips.setVisibility(View.GONE);
                qunSrcView.setText(SafeJson.getString(data.optJSONObject("qun"), "full_name"));
            } else {
                JSONObject user = data.optJSONObject("user");
                JSONObject qun = data.optJSONObject("qun");
                String uid = "", nick = "", account = "", icon = "", remark = "";
                if (user != null) {
                    uid = user.optString("id");
                    remark = user.optString("remark");
                    nick = ValueUtil.isNotEmpty(remark) ? remark : user.optString("nickname");
                    account = user.optString("account");
                    icon = user.optString("icon");
                }
                // The account is cleared when it equals the shown name; otherwise it is prefixed
                // with @ when not empty, so account bob gives @bob.
                account = ValueUtil.isNotEmpty(nick) && nick.equals(account)
                        ? "" : ValueUtil.isNotEmpty(account) ? "@" + account : account;
                usernameView.setText(nick);
                accountView.setText(account);
                avatarView.setImageUrl(icon, R.drawable.user_default);
                usericonTHtips.setVisibility(View.GONE);
                if (user != null && user.has("role")) {
                    if (SafeJson.getInt(user, "role", 0) == 1) {
                        usericonTHtips.setVisibility(View.VISIBLE);
                    } else {
                        usericonTHtips.setVisibility(View.GONE);
                    }
                }
                qunSrcView.setText(SafeJson.getString(qun, "full_name"));
                // weibo_type 1 removes the avatar click. Otherwise clicks on an empty or own uid
                // do nothing, and a to_homepage tag picks the homepage over the user detail.
                if (data.optInt("weibo_type", 0) != 1) {
                    final String uidTemp = uid;
                    final String nicknameTemp = nick;
                    final String iconTemp = icon;
                    avatarView.setOnClickListener(v -> {
                        if (loginUid > 0 && ValueUtil.isNotEmpty(uidTemp)
                                && loginUid != Long.parseLong(uidTemp)) {
                            if ("to_homepage".equals(v.getTag(R.id.tag_user_icon))) { // 进入个人主页
                                StartActivityUtils.openOtherHomePage(context, uidTemp, nicknameTemp, iconTemp);
                            } else {
                                StartActivityUtils.openUserDetailIfNotSelf(
                                        context, uidTemp);
                            }
                        }
                    });
                } else {
                    avatarView.setOnClickListener(null);
                }
            }
            sendTimeView.setText(TimeUtil.formatTime(SafeJson.getLong(data, "ctime")));


        } catch (Exception e) {
            // Binding failures are only logged. The row click is set after the try, so it is
            // attached even when binding fails partway.
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(v -> openDetail(context, data, v));
    }

    private void openReceiptedList(Context context, JSONObject data, View v) {
        openHomework(context, data, 1);
    }

    private void openUnreceiptedList(Context context, JSONObject data, View v) {
        openHomework(context, data, 2);
    }

    private void openCommittedList(Context context, JSONObject data, View v) {
        openHomework(context, data, 3);
    }

    private void openUncommittedList(Context context, JSONObject data, View v) {
        openHomework(context, data, 4);
    }

    private void openDetail(Context context, JSONObject data, View v) {
        openHomework(context, data, 0);
    }

    /**
     * Forwards the row id as a string, false, and the index from its caller: 0 for the row, then 1
     * signed, 2 unsigned, 3 committed and 4 uncommitted.
     */
    private void openHomework(Context context, JSONObject data, int position) {
        String homeworkId = SafeJson.getString(data, "id");
        HomeworkUtils.openSendDetail(context, homeworkId, false, position);
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        // This is the complement of the receive item's test, so every type-8 item is bound by
        // exactly one of the two.
        return WeiboViewHolderUtils.getWeiboType(item) == 8
                && WeiboViewHolderUtils.isManageableQunMember(item);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.homework_send_item;
    }

    /**
     * 用于作业列表有变化时，触发更新
     * @param item      作业数据
     * @param payload   参数
     * @return  1000 无变化，1001 需要刷新
     */
    @Override
    public int onUpdateItem(JSONObject item, Object payload) {
        // The item is never modified here. Only a type 5 flag with this row's id returns 1001;
        // every other case returns 1000, including the types 1 and 3 that the receive item writes
        // into its row.
        if (WeiboViewHolderUtils.getWeiboType(item) != 8) {
            return 1000;
        }
        if (payload instanceof HomeworkFlag) {
            HomeworkFlag flag = (HomeworkFlag) payload;
            if (flag.id == SafeJson.getLong(item, "id")) {
                if (flag.type == 5) {
                    return 1001;
                }
            }
        }
        return 1000;
    }
}
