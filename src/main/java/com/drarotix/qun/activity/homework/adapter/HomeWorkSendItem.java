/*
 * Binds one feed row for a homework post sent by the logged-in user, and reports how that row
 * reacts to update flags. isForViewType claims a JSON item for this layout. convert then reads the
 * item's fields and fills the header, deadline, course, privacy label, and receipt and commit
 * counters. Each counter and the row itself are wired to openHomework with a different redirect
 * code. onUpdateItem is called separately with an incoming object and returns a command code for
 * the same item.
 */
package com.drarotix.qun.activity.homework.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * 老师端-我的发布列表
 */
public final class HomeWorkSendItem implements IWeiboItemKernal<JSONObject> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.homework_send_item;
    }

    /**
     * A row is claimed only when the message type is 3 and the item is marked as sent by the
     * current user; both checks go through WeiboViewHolderUtils.
     */
    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return WeiboViewHolderUtils.getMsgType(item) == 3
                && WeiboViewHolderUtils.isSentByMe(item);
    }

    @Override
    public void convert(final WeiboTypeViewHolder holder, final JSONObject jsonObject, final int position) {
        Context context = holder.getRootView().getContext();
        ItemContentView contentView = (ItemContentView) holder.getViewById(R.id.wb_contentView);
        contentView.setData(jsonObject);
        final AsyncImageView ivIcon = (AsyncImageView) holder.getViewById(R.id.usericon);
        ImageView ivTeacher = (ImageView) holder.getViewById(R.id.iv_identify_teacher);
        TextView tvName = (TextView) holder.getViewById(R.id.usernick);
        TextView tvNickname = (TextView) holder.getViewById(R.id.account);
        TextView tvTime = (TextView) holder.getViewById(R.id.send_time);
        final TextView tvSrc = (TextView) holder.getViewById(R.id.user_qun_src);
        View vSpace = holder.getViewById(R.id.user_qun_src_1);
        View tvEvaluation = holder.getViewById(R.id.tvEvaluation);
        TextView tvCommitPrompt = (TextView) holder.getViewById(R.id.tv_commit_prompt);
        TextView tvCommitTime = (TextView) holder.getViewById(R.id.tv_commit_time);
        TextView tvCourse = (TextView) holder.getViewById(R.id.tv_course);
        TextView tvPrivacy = (TextView) holder.getViewById(R.id.tv_homework_item_privacy_permission);
        TextView tvReceipted = (TextView) holder.getViewById(R.id.tv_receipted_tip);
        TextView tvUnReceipted = (TextView) holder.getViewById(R.id.tv_unreceipted_tip);
        TextView tvCommited = (TextView) holder.getViewById(R.id.tv_commited_tip);
        View vDep2 = holder.getViewById(R.id.v_dep2);
        TextView tvUnCommited = (TextView) holder.getViewById(R.id.tv_uncommited_tip);
        View vDep3 = holder.getViewById(R.id.v_dep3);

        try {
            // is_zp defaults to 0 when absent, so the evaluation marker shows only for an explicit
            // 1.
            int isS = SafeJson.getInt(jsonObject, "is_zp", 0);
            tvEvaluation.setVisibility(isS == 1 ? View.VISIBLE : View.GONE);
            String receiverType = SafeJson.getString(jsonObject, "receiver_type");
            // Only receiver_type "part" shows the privacy label; a null or any other value hides
            // it.
            if (TextUtils.equals(receiverType, "part")) {
                tvPrivacy.setVisibility(View.VISIBLE);
            } else {
                tvPrivacy.setVisibility(View.GONE);
            }
            long deadline = jsonObject.optLong("deadline");
            String course = jsonObject.optString("course");
            // deadline is treated as seconds, since it is multiplied by 1000 before being compared
            // with the millisecond clock. A missing deadline reads as 0: the prompt becomes
            // INVISIBLE, so it keeps its space, and the time text is cleared.
            tvCommitPrompt.setVisibility(deadline > 0 ? View.VISIBLE : View.INVISIBLE);
            tvCommitTime.setText(deadline > 0 ? HomeworkHolderUtils.formatSubmitTime(context, deadline) : "");
            // A deadline earlier than now gets the bg_ffaa33 colour. A missing deadline of 0 also
            // counts as earlier, though its text is empty. Example: a deadline of 1000 becomes
            // 1,000,000 ms, far below the current time, so the past colour is used.
            tvCommitTime.setTextColor(ContextCompat.getColor(context, deadline * 1000 < System.currentTimeMillis()
                    ? R.color.bg_ffaa33 : R.color.user_name_color));
            tvCourse.setText(course);
            int signedTotal = jsonObject.optInt("signed_total");
            int unSignedTotal = jsonObject.optInt("unsigned_total");
            tvReceipted.setText(WeiboViewHolderUtils.getReceiptedText(context, signedTotal));
            tvUnReceipted.setText(WeiboViewHolderUtils.getUnreceiptedText(context, unSignedTotal));

            // The commit counters and their dividers appear when need_commit is 1, or when the
            // committed key holds any value other than -1. optInt returns -1 when the key is
            // absent, so a committed value of 0 is enough to show them.
            boolean needSend = jsonObject.optInt("need_commit", 0) == 1;
            boolean noNeedSend = jsonObject.optInt("committed", -1) != -1;
            if (needSend | noNeedSend) {
                vDep2.setVisibility(View.VISIBLE);
                vDep3.setVisibility(View.VISIBLE);
                tvCommited.setVisibility(View.VISIBLE);
                tvUnCommited.setVisibility(View.VISIBLE);
                int commitedTotal = jsonObject.optInt("committed_total");
                int unCommitedTotal = jsonObject.optInt("uncommitted_total");
                tvCommited.setText(WeiboViewHolderUtils.getCommittedText(context, commitedTotal));
                tvUnCommited.setText(WeiboViewHolderUtils.getUncommittedText(context, unCommitedTotal));
            } else {
                vDep2.setVisibility(View.GONE);
                vDep3.setVisibility(View.GONE);
                tvCommited.setVisibility(View.GONE);
                tvUnCommited.setVisibility(View.GONE);
            }


            // openHomework redirect codes: 1 receipted, 2 unreceipted, 3 committed, 4 uncommitted;
            // the whole row uses 0. The listeners capture this item's JSON, and rebinding replaces
            // them.
            tvReceipted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomework(context, jsonObject, 1);
                }
            });
            tvUnReceipted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomework(context, jsonObject, 2);
                }
            });
            tvCommited.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomework(context, jsonObject, 3);
                }
            });
            tvUnCommited.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomework(context, jsonObject, 4);
                }
            });

            long loginUid = AppUtils.getLoginUid();
            long localid = jsonObject.optLong("localid");
            // A positive localid makes the header show the logged-in user's own name and account
            // icon instead of the item's user object. The nickname is cleared, the teacher badge
            // is hidden and the avatar has no click.
            if (localid > 0) {
                tvName.setText(DisplayNameUtil.getNameByUid(context, loginUid));
                ivIcon.setImageUrl(AppUtils.getMyAccountInfo(context, loginUid), R.drawable.user_default);
                ivIcon.setOnClickListener(null);
                tvNickname.setText("");
                ivTeacher.setVisibility(View.GONE);
                tvSrc.setText(SafeJson.getString(jsonObject.optJSONObject("qun"), "full_name"));
            } else {
                String itemName = "";
                String itemNickName = "";
                String itemId = "";
                String itemIcon = "";
                JSONObject userObj = jsonObject.optJSONObject("user");
                JSONObject qun = jsonObject.optJSONObject("qun");
                if (userObj != null) {
                    itemId = userObj.optString("id");
                    // The display name prefers the user's remark and falls back to nickname when
                    // the remark is empty.
                    itemName = userObj.optString("remark");
                    if (!ValueUtil.isNotEmpty(itemName)) {
                        itemName = userObj.optString("nickname");
                    }
                    itemNickName = userObj.optString("account");
                    itemIcon = userObj.optString("icon");
                }
                // The account is hidden when it equals the display name; otherwise it gets an "@"
                // prefix. Example: nickname "Ann" with account "ann01" shows "Ann" and "@ann01",
                // while nickname "ann01" with account "ann01" shows only "ann01".
                if (ValueUtil.isNotEmpty(itemName) && itemName.equals(itemNickName)) {
                    itemNickName = "";
                } else if (ValueUtil.isNotEmpty(itemNickName)) {
                    itemNickName = "@" + itemNickName;
                }
                tvName.setText(itemName != null ? itemName : "");
                tvNickname.setText(itemNickName);
                ivIcon.setImageUrl(itemIcon, R.drawable.user_default);
                ivTeacher.setVisibility(View.GONE);
                // The badge is reset to GONE just above and shown only when role is present and
                // equals 1, so recycled rows never keep it.
                if (userObj != null && userObj.has("role") && SafeJson.getInt(userObj, "role", 0) == 1)
                    ivTeacher.setVisibility(View.VISIBLE);
                tvSrc.setText(SafeJson.getString(qun, "full_name"));

                final String finalName = itemName;
                final String finalIcon = itemIcon;
                final String finalId = itemId;
                // When weibo_type is 1, the avatar listener is cleared so a recycled holder does
                // not keep the listener from an earlier item.
                if (jsonObject.optInt("weibo_type", 0) != 1)
                    ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigation needs a logged-in uid, a non-empty user id and a user
                            // other than the current one, so tapping your own avatar does nothing.
                            // The view tag "to_homepage" opens the home page screen; any other tag
                            // opens the user detail screen.
                            if (loginUid > 0 && ValueUtil.isNotEmpty(finalId) && loginUid != Long.parseLong(finalId)) {
                                final Object tag = v.getTag(R.id.tag_user_icon);
                                if ("to_homepage".equals(tag)) {
                                    StartActivityUtils.openOtherHomePage(context, finalId, finalName, finalIcon);
                                } else {
                                    StartActivityUtils.openUserDetailIfNotSelf(context, finalId);
                                }
                            }
                        }
                    });
                else
                    ivIcon.setOnClickListener(null);
            }
            long ctime = SafeJson.getLong(jsonObject, "ctime");
            tvTime.setText(TimeUtil.formatTime(ctime));
            int type = WeiboViewHolderUtils.getMsgType(jsonObject);
            // Type 0 uses INVISIBLE rather than GONE, so the source label and spacer keep their
            // space in the layout.
            if (type == 0) {
                tvSrc.setVisibility(View.INVISIBLE);
                vSpace.setVisibility(View.INVISIBLE);
            } else {
                tvSrc.setVisibility(View.VISIBLE);
                vSpace.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomework(context, jsonObject, 0);
            }
        });
    }

    /**
     * Only the item's "id" string is forwarded, together with redirectType, which tells the detail
     * screen which section the tap came from.
     */
    private void openHomework(Context context, JSONObject jsonObject, int redirectType) {
        String homeworkId = SafeJson.getString(jsonObject, "id");
        HomeworkUtils.openSendDetail(context, homeworkId, false, redirectType);
    }

    /**
     * Returns 1000 for inputs that are not a HomeworkFlag, for flags whose id differs from the
     * item's id, and for any type other than 5. Example: a flag with id 42 and type 5 returns 1003
     * for item id 42 and 1000 for item id 43.
     */
    @Override
    public int onUpdateItem(JSONObject item, Object in) {
        int command = 1000;
        if (in instanceof HomeworkFlag) {
            HomeworkFlag info = (HomeworkFlag) in;
            if (info.id != SafeJson.getLong(item, "id")) {
                command = 1000;
                return command;
            }
            int key = info.type;
            switch (key) {
                case 5:
                    command = 1003;
                    break;
            }
        }
        return command;
    }
}
